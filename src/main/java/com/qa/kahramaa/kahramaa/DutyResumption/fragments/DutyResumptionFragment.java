/*
 * Lets an employee pick one of their leaves and request resumption of duty for it, choosing an
 * actual return date where the leave type allows. On view creation it fills employee id and name
 * from the arguments, then getDutyLeaves loads the leaves into a spinner; selecting a leave fills
 * start date, type, planned end date and day count from parallel lists in the stored response.
 * Date picks and radio changes go through calculateDutyResumption, which validates the fields,
 * asks for confirmation when the planned end is not yet past, and then calls
 * checkForDataCollection. That either opens the additional-data fragment (C19 answer yes) or
 * reveals the submit button, whose confirmation dialog calls initiateDutyResumption or
 * initiateDutyResumptionWithAdditionalData. The startDateGreter flag, pos and the stored leave
 * response are shared state read by these callbacks.
 */
package com.qa.kahramaa.kahramaa.DutyResumption.fragments;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.CoordinatorLayout;
import android.support.v7.app.AlertDialog;
import android.support.design.widget.Snackbar;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.gson.Gson;
import com.qa.kahramaa.kahramaa.Base.adapter.ItemTypeSpinnerAdapter;
import com.qa.kahramaa.kahramaa.Base.fragments.abstracts.BaseFragment;
import com.qa.kahramaa.kahramaa.Base.helpers.UIHelper;
import com.qa.kahramaa.kahramaa.Base.retrofit.WebServiceEmployee;
import com.qa.kahramaa.kahramaa.Base.retrofit.WebServiceFactory;
import com.qa.kahramaa.kahramaa.Base.ui.views.AnyEditTextView;
import com.qa.kahramaa.kahramaa.DutyResumption.beans.BeanGetLeavesForDutyRes;
import com.qa.kahramaa.kahramaa.DutyResumption.beans.BeanInitiateDutyResumption;
import com.qa.kahramaa.kahramaa.DutyResumption.beans.BeanInitiateDutyResumptionWithAdditionalData;
import com.qa.kahramaa.kahramaa.DutyResumption.beans.DutyResSubmitWebResponse;
import com.qa.kahramaa.kahramaa.DutyResumption.beans.GetDutyResumWebResponse;
import com.qa.kahramaa.kahramaa.Login.beans.EmpDirInfoWebResponse;
import com.qa.kahramaa.kahramaa.R;
import com.qa.kahramaa.kahramaa.analytics.KMAnalytics;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

import roboguice.inject.InjectView;

/**
 * Fragment for the duty resumption request screen; it is built through newInstance so that the
 * employee list is always present in the arguments when onViewCreated reads it.
 */
public class DutyResumptionFragment extends BaseFragment {

    /**
     * Argument key under which newInstance stores the employee list and onViewCreated reads it
     * back; both sides must use this same key.
     */
    public static String EMP = "EMP";
    @InjectView(R.id.coordinatorLayout)
    private CoordinatorLayout coordinatorLayout;
    @InjectView(R.id.leave_type_spinner)
    private Spinner leave_type_spinner;
    /**
     * Set to true by the spinner listener when the selected leave starts and ends after today;
     * while true, showDates does nothing and calculateDutyResumption only shows the
     * cannotresumebeforestart message. Reset to false on each new leave selection.
     */
    Boolean startDateGreter = false;
    @InjectView(R.id.tv_btn_calculate)
    private TextView tv_btn_calculate;
    @InjectView(R.id.et_emp_id)
    private AnyEditTextView et_emp_id;
    @InjectView(R.id.et_leave_type)
    private AnyEditTextView et_leave_type;
    @InjectView(R.id.et_start_date)
    private AnyEditTextView et_start_date;
    @InjectView(R.id.et_end_date)
    private AnyEditTextView et_end_date;
    @InjectView(R.id.et_act_end_date)
    private AnyEditTextView et_act_end_date;
    @InjectView(R.id.et_day_count)
    private AnyEditTextView et_day_count;
    @InjectView(R.id.et_emp_name)
    private AnyEditTextView et_emp_name;
    @InjectView(R.id.c19_layout)
    private LinearLayout c19_layout;
    @InjectView(R.id.c19_radiogroup)
    private RadioGroup c19_radiogroup;
    private DatePickerDialog fromDatePickerDialog;
    /**
     * Formats the date chosen in the picker into et_act_end_date as dd/MM/yyyy; Locale.US keeps
     * the digits Western so the text can later be split on "/" and parsed with Integer.parseInt
     * even when the app runs in Arabic.
     */
    private SimpleDateFormat dateFormatter;
    /**
     * Employee records passed in through newInstance; only the first element is read, for id and
     * name, so the list must not be empty.
     */
    private ArrayList<EmpDirInfoWebResponse.EmpInfo> empInfos;
    /**
     * Last successful leave response; kept in a field because the spinner listener indexes its
     * parallel start date, type, end date and day count lists by the selected position long after
     * the network callback returns.
     */
    private GetDutyResumWebResponse dutyResumWebResponse;
    /**
     * Survives while the fragment instance lives, so a view recreated after returning from the
     * back stack sees it already true and does not treat the load as a first load.
     */
    private boolean mAlreadyLoaded;
    /**
     * True only for the first view creation with no saved state; getDutyLeaves then selects the
     * hint item instead of restoring the previous position held in pos.
     */
    private boolean fetchData;
    /**
     * Read from the stored customer/employee flag; when true the C19 radio group must be answered
     * before any calculation or submission proceeds.
     */
    private boolean isC19DataCollectionRequired;


    /**
     * Wraps the employee list in a Bundle under EMP; the list is stored with putSerializable, so
     * its element type must be serializable for the arguments to survive recreation.
     */
    public static DutyResumptionFragment newInstance(ArrayList<EmpDirInfoWebResponse.EmpInfo> empInfos) {
        DutyResumptionFragment dutyResumptionFragment = new DutyResumptionFragment();
        Bundle args = new Bundle();
        args.putSerializable(EMP, empInfos);
        dutyResumptionFragment.setArguments(args);
        return dutyResumptionFragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_duty_resume, null);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Example: the first display has no saved state and mAlreadyLoaded false, so fetchData
        // becomes true; coming back to this fragment from the back stack recreates the view with
        // mAlreadyLoaded already true, so fetchData is false and the earlier spinner position is
        // restored.
        if (savedInstanceState == null && !mAlreadyLoaded) {
            mAlreadyLoaded = true;
            fetchData = true;
        } else {
            fetchData = false;
        }
        getTitleBar().setTitleBarBackgroundColor(getResources().getColor(R.color.employee_purple_text_color));
        getTitleBar().showTitleBar();
        getFooterBar().hideFooterBar();
        getTitleBar().showBackButton();
        getTitleBar().setSubHeading(getResources().getString(R.string.dutyrequest));
        getTitleBar().hideHeaderImage();
        getTitleBar().hideSettingBtn();

        // Unchecked cast of the serialized argument; it matches what newInstance stored under EMP.
        empInfos = (ArrayList<EmpDirInfoWebResponse.EmpInfo>) getArguments().getSerializable(EMP);

        // The regex removes a decimal part of zeros that follows a digit, turning a numeric id
        // such as "12345.0" into "12345" and "77.00 x" into "77 x". This must run before
        // getDutyLeaves, which builds its request from this field's text.
        et_emp_id.setText(empInfos.get(0).getYAAN8().replaceAll("([0-9])\\.0+([^0-9]|$)", "$1$2"));

        // Chooses the display name by the stored application language; any language other than
        // "en" gets the Arabic name.
        if (prefHelper.getApplicationLanguage().equalsIgnoreCase("en")) {
            et_emp_name.setText(empInfos.get(0).getENG_NAME());
        } else {
            et_emp_name.setText(empInfos.get(0).getARABIC_NAME());
        }

        dateFormatter = new SimpleDateFormat("dd/MM/yyyy", Locale.US);
        // TYPE_NULL stops the soft keyboard, so the actual end date can only be set through the
        // date picker opened by its click listener.
        et_act_end_date.setInputType(InputType.TYPE_NULL);
        et_act_end_date.requestFocus();

        // Starts the asynchronous leave lookup; the spinner and leave fields stay empty until its
        // success callback runs.
        getDutyLeaves();

        isC19DataCollectionRequired = prefHelper.getCustomerEmployeeFlag().getData().isC19DataCollectionRequired();

        // With C19 collection on, the submit button starts hidden and the radio group is shown;
        // checkForDataCollection makes the button visible again once the answer is no.
        if (isC19DataCollectionRequired) {
            tv_btn_calculate.setVisibility(View.GONE);
            c19_layout.setVisibility(View.VISIBLE);
        }
        // Any change of the C19 answer re-runs the calculation. A change to no selection
        // (checkedId -1, as caused by clearCheck in checkForDataCollection) makes
        // calculateDutyResumption return at once, so clearing the group does not re-trigger the
        // flow.
        c19_radiogroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                calculateDutyResumption();
            }
        });
    }

    @Override
    protected void setListeners() {

        // The click target for the actual end date is also removed and re-added by the spinner
        // listener depending on whether the selected leave is ESL.
        tv_btn_calculate.setOnClickListener(this);
        et_act_end_date.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Opens the picker for the actual end date; showDates itself decides whether a picker
            // is allowed for the current leave.
            case R.id.et_act_end_date:
                showDates();
                break;
            case R.id.tv_btn_calculate:
                // Confirms before submitting; the choice of request depends on the C19 flag and
                // answer checked in the positive handler.
                AlertDialog.Builder builder = new AlertDialog.Builder(getDockActivity(), R.style.CustomDialogTheme);
                String yes = getString(R.string.ok);
                String no = getString(R.string.cancel);
                builder.setTitle(getString(R.string.dutyrequest));
                builder.setMessage(getResources().getString(R.string.are_you_sure_want_to_proceed_q));
                builder.setPositiveButton(yes, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // With C19 collection on, only the no answer submits from here; the yes
                        // answer is handled earlier by checkForDataCollection, which opens the
                        // additional-data fragment instead, so OK with yes checked sends nothing.
                        // Without C19 collection the plain request is sent.
                        if (isC19DataCollectionRequired && c19_radiogroup.getCheckedRadioButtonId() == R.id.rb_no) {
                            initiateDutyResumptionWithAdditionalData();
                        } else if (!isC19DataCollectionRequired) {
                            initiateDutyResumption();
                        }
                    }
                });
                builder.setNegativeButton(no, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                AlertDialog alert = builder.create();
                // Only the buttons can close the dialog, so a stray touch outside cannot skip the
                // choice.
                alert.setCanceledOnTouchOutside(false);
                alert.show();
                break;
        }
    }


    @Override
    public void onResume() {
        super.onResume();

        // Logs a screen view; the employee id is parsed as an int when an employee user is stored,
        // and any failure there, such as a non-numeric id, is caught so that analytics can never
        // break the screen.
        try {
            if (prefHelper.getEmpUser() == null) {
                // Without an employee user, the event uses the duty_res label and 0 in place of an
                // id.
                KMAnalytics.getInstance().logEvent(getDockActivity(), this.getClass().getName(), getString(R.string.duty_res), 0);
            } else {
                KMAnalytics.getInstance().logEvent(getDockActivity(), this.getClass().getName(), getString(R.string.duty_res_notification), Integer.parseInt(prefHelper.getEmpId()));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Enables or disables the submit button; called from the leave lookup callback so a request
     * cannot be started when no leave was loaded.
     */
    private void changeSubmitButtonStatus(boolean isEnable) {
        if (isEnable) {
            tv_btn_calculate.setEnabled(true);
        } else {
            tv_btn_calculate.setEnabled(false);
        }
    }

    /**
     * Spinner position of the last real leave selection; restored when the view is recreated
     * (fetchData false) and used as the index into the response's parallel lists.
     */
    int pos = 0;

    /**
     * Opens a date picker for the actual end date, only when the leave has started, is not ESL and
     * has a planned end date. The picker opens on the planned end date and is bounded from the
     * leave start date to the planned end date.
     */
    private void showDates() {
        if (!startDateGreter) {
            // Starts as the current moment; its fields are later overwritten with the planned end
            // date to set the picker's initial day.
            final Calendar newCalendar = Calendar.getInstance();
            if (!et_leave_type.getText().toString().equalsIgnoreCase("ESL")) {
                if (!(et_end_date.getText().toString()).isEmpty()) {

                    String endate = et_end_date.getText().toString();

                    // Minimum picker date: the leave start date, split from dd/MM/yyyy into parts;
                    // Calendar months are zero-based, so month 3 in the text becomes 2 here. The
                    // time of day stays as now.
                    Calendar calendarMin = Calendar.getInstance();
                    String startdate = et_start_date.getText().toString();
                    String[] startParts = startdate.split("/");
                    calendarMin.set(Integer.parseInt(startParts[2]), Integer.parseInt(startParts[1]) - 1,
                            Integer.parseInt(startParts[0]));


                    // Parsing the date

                    String[] dateParts = endate.split("/");
                    SimpleDateFormat fmt = new SimpleDateFormat("dd/MM/yyyy");
                    // Today's day, month and year are joined without zero padding (day 5 of month
                    // 3 gives 5/3/...), and parsing back with dd/MM/yyyy accepts one-digit fields.
                    // The round trip yields today at midnight, so compareTo below compares
                    // calendar days rather than times.
                    String formattedDateString = newCalendar.get(Calendar.DAY_OF_MONTH) + "/" + (newCalendar.get(Calendar.MONTH) + 1) + "/" + newCalendar.get(Calendar.YEAR); //get current date
                    Date today = null;
                    try {
                        today = fmt.parse(formattedDateString);
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }


                    Date enddate = null;
                    try {
                        // The planned end date, also at midnight, so it compares with today by day
                        // alone.
                        enddate = fmt.parse(endate);
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }

                    // Whether the planned end is before today or not, the picker is set up the
                    // same way: opening on the planned end date, bounded between leave start and
                    // planned end.
                    if (enddate.compareTo(today) < 0) {
                        // Sets the initial picker day from the planned end date parts, again
                        // turning the one-based month into Calendar's zero-based month.
                        newCalendar.set(Integer.parseInt(dateParts[2]), Integer.parseInt(dateParts[1]) - 1,
                                Integer.parseInt(dateParts[0]));

                        fromDatePickerDialog = new DatePickerDialog(getDockActivity(), new DatePickerDialog.OnDateSetListener() {

                            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                                Calendar newDate = Calendar.getInstance();
                                // monthOfYear from the picker is already zero-based, so it goes
                                // into Calendar.set unchanged.
                                newDate.set(year, monthOfYear, dayOfMonth);

                                et_act_end_date.setText(dateFormatter.format(newDate.getTime()));
                                // Every pick immediately re-runs the calculation, which may show
                                // the confirmation dialog and then reveal the submit button.
                                calculateDutyResumption();
                            }

                        }, newCalendar.get(Calendar.YEAR), newCalendar.get(Calendar.MONTH), newCalendar.get(Calendar.DAY_OF_MONTH));

                        fromDatePickerDialog.getDatePicker().setMinDate(calendarMin.getTimeInMillis());
                        // Upper bound is the planned end date, so the actual end can never be
                        // later than planned.
                        fromDatePickerDialog.getDatePicker().setMaxDate(enddate.getTime());

                        fromDatePickerDialog.show();
                    } else {
                        newCalendar.set(Integer.parseInt(dateParts[2]), Integer.parseInt(dateParts[1]) - 1,
                                Integer.parseInt(dateParts[0]));

                        fromDatePickerDialog = new DatePickerDialog(getDockActivity(), new DatePickerDialog.OnDateSetListener() {

                            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                                Calendar newDate = Calendar.getInstance();
                                newDate.set(year, monthOfYear, dayOfMonth);

                                et_act_end_date.setText(dateFormatter.format(newDate.getTime()));
                                calculateDutyResumption();
                            }

                        }, newCalendar.get(Calendar.YEAR), newCalendar.get(Calendar.MONTH), newCalendar.get(Calendar.DAY_OF_MONTH));

                        fromDatePickerDialog.getDatePicker().setMinDate(calendarMin.getTimeInMillis());

                        fromDatePickerDialog.getDatePicker().setMaxDate(enddate.getTime());
                        fromDatePickerDialog.show();
                    }

                }
            }
        }
    }


    /**
     * Validates the form for the selected leave and moves the flow forward. Non-ESL leaves need
     * employee id, type, start and actual end filled; ESL leaves skip the actual end, which is
     * hidden for them. If the planned end is before today, it goes straight to
     * checkForDataCollection; otherwise it first asks for confirmation with the sureduty message.
     */
    private void calculateDutyResumption() {
        final Calendar newCalendar = Calendar.getInstance();
        // When the selected leave has not started, no validation runs and only the
        // cannotresumebeforestart message is shown.
        if (!startDateGreter) {
            if (!et_leave_type.getText().toString().equalsIgnoreCase("ESL")) {
                // With C19 collection on and no answer chosen yet, it returns silently; this is
                // also what keeps clearCheck from restarting the flow.
                if (isC19DataCollectionRequired && c19_radiogroup.getCheckedRadioButtonId() == -1) {
                    return;
                }
                // The actual end date must be filled, either prefilled by the spinner listener or
                // picked in showDates.
                if (!et_emp_id.getText().toString().isEmpty() && !et_leave_type.getText().toString().isEmpty() && !et_start_date.getText().toString().isEmpty() && !et_act_end_date.getText().toString().isEmpty()) {


                    String endate = et_end_date.getText().toString();

                    Calendar calendarMin = Calendar.getInstance();
                    String startdate = et_start_date.getText().toString();
                    String[] startParts = startdate.split("/");
                    calendarMin.set(Integer.parseInt(startParts[2]), Integer.parseInt(startParts[1]) - 1,
                            Integer.parseInt(startParts[0]));


                    // Parsing the date

                    SimpleDateFormat fmt = new SimpleDateFormat("dd/MM/yyyy");
                    String formattedDateString = newCalendar.get(Calendar.DAY_OF_MONTH) + "/" + (newCalendar.get(Calendar.MONTH) + 1) + "/" + newCalendar.get(Calendar.YEAR); //get current date
                    Date today = null;
                    try {
                        today = fmt.parse(formattedDateString);
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }


                    Date enddate = null;
                    try {
                        enddate = fmt.parse(endate);
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                    // A planned end before today needs no confirmation; an end of today or later
                    // asks the user to confirm, and only OK continues to checkForDataCollection.
                    if (enddate.compareTo(today) < 0) {
                        checkForDataCollection();
                    } else {
                        // Cancel just closes the dialog, leaving the submit button in its current
                        // state.
                        AlertDialog.Builder builder = new AlertDialog.Builder(getDockActivity(), R.style.CustomDialogTheme);
                        builder.setTitle(getResources().getString(R.string.attention));
                        builder.setMessage(getResources().getString(R.string.sureduty));
                        builder.setPositiveButton(getString(R.string.dialog_ok), new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                checkForDataCollection();
                            }
                        });
                        builder.setNegativeButton(getString(android.R.string.cancel), new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        });
                        AlertDialog alert = builder.create();
                        alert.setCanceledOnTouchOutside(false);
                        alert.show();

                    }
                } else {
                    // The fragment may be detached by the time this runs from a dialog or
                    // callback; getString needs an attached fragment, so nothing is shown then.
                    if (getDockActivity() == null || !isAdded()) {
                        return;
                    } else {
                        UIHelper.showSnackBar(coordinatorLayout, getString(R.string.fillall), Snackbar.LENGTH_LONG, null, null);
                    }
                }

            } else {
                // ESL branch: same checks as above, except the actual end date is not required
                // because it is hidden for ESL leaves.
                if (isC19DataCollectionRequired && c19_radiogroup.getCheckedRadioButtonId() == -1) {
                    return;
                }
                // For ESL the comparison below still uses the planned end date from et_end_date.
                if (!et_emp_id.getText().toString().isEmpty() && !et_leave_type.getText().toString().isEmpty() && !et_start_date.getText().toString().isEmpty()) {

                    String endate = et_end_date.getText().toString();

                    Calendar calendarMin = Calendar.getInstance();
                    String startdate = et_start_date.getText().toString();
                    String[] startParts = startdate.split("/");
                    calendarMin.set(Integer.parseInt(startParts[2]), Integer.parseInt(startParts[1]) - 1,
                            Integer.parseInt(startParts[0]));


                    // Parsing the date

                    SimpleDateFormat fmt = new SimpleDateFormat("dd/MM/yyyy");
                    String formattedDateString = newCalendar.get(Calendar.DAY_OF_MONTH) + "/" + (newCalendar.get(Calendar.MONTH) + 1) + "/" + newCalendar.get(Calendar.YEAR); //get current date
                    Date today = null;
                    try {
                        today = fmt.parse(formattedDateString);
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }

                    Date enddate = null;
                    try {
                        enddate = fmt.parse(endate);
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                    // Same day-based comparison as in the non-ESL branch: past planned ends
                    // proceed directly, others need confirmation.
                    if (enddate.compareTo(today) < 0) {
                        checkForDataCollection();
                    } else {
                        AlertDialog.Builder builder = new AlertDialog.Builder(getDockActivity(), R.style.CustomDialogTheme);
                        builder.setTitle(getResources().getString(R.string.attention));
                        builder.setMessage(getResources().getString(R.string.sureduty));
                        builder.setPositiveButton(getString(R.string.dialog_ok), new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                checkForDataCollection();
                            }
                        });
                        builder.setNegativeButton(getString(android.R.string.cancel), new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        });
                        AlertDialog alert = builder.create();
                        alert.setCanceledOnTouchOutside(false);
                        alert.show();

                    }
                } else {
                    if (getDockActivity() == null || !isAdded()) {
                        return;
                    } else {
                        UIHelper.showSnackBar(coordinatorLayout, getString(R.string.fillall), Snackbar.LENGTH_LONG, null, null);
                    }
                }

            }
        } else {
            // Reached while startDateGreter is true: the leave has not started yet, so resumption
            // is refused with a message.
            if (getDockActivity() == null || !isAdded()) {
                return;
            } else {

                UIHelper.showSnackBar(coordinatorLayout, getString(R.string.cannotresumebeforestart), Snackbar.LENGTH_LONG, null, null);

            }
        }
    }

    /**
     * Copies the leave labels and appends the localized choose-leave hint as the last item; with
     * three leaves the result has four entries and the hint sits at index 3, equal to the original
     * list size. The labels keep their indexes, so spinner positions match the response's parallel
     * lists.
     */
    private List<String> getLeaveDutiesSpinnerData(ArrayList<String> data) {
        List<String> lstLeaves = new ArrayList<String>();
        int count = data.size();

        for (int i = 0; i < count; i++) {
            lstLeaves.add(data.get(i));
        }

        String chooseLeave = getResources().getString(R.string.chooseleave);
        lstLeaves.add(chooseLeave);
        return lstLeaves;
    }

    /**
     * Fetches the employee's leaves for the id shown in et_emp_id, fills the spinner, and installs
     * the selection listener that copies the chosen leave's details into the form. Errors disable
     * the submit button; a non-zero error code shows the server message and leaves the screen on
     * OK.
     */
    private void getDutyLeaves() {
        loadingStarted();
        BeanGetLeavesForDutyRes beanGetLeavesForDutyRes = new BeanGetLeavesForDutyRes(et_emp_id.getText().toString());
        // The request is built from et_emp_id, so onViewCreated must set that text before calling
        // this.
        WebServiceFactory.createNewService(WebServiceEmployee.class, "", "").getLeavesForDutyRes(beanGetLeavesForDutyRes, new Callback<Object>() {
            @Override
            public void success(Object result, Response response) {
                // Serializing the untyped result back to JSON and parsing it again is how the
                // generic response object becomes a typed GetDutyResumWebResponse.
                Gson gson = new Gson();
                String json = gson.toJson(result);
                // The loading indicator is stopped before any parsing, so it is cleared even when
                // parsing throws.
                loadingFinished();
                dutyResumWebResponse = gson.fromJson(json, GetDutyResumWebResponse.class);
                try {
                    // The error code is parsed as a double and truncated, so both "0" and "0.0"
                    // count as success; a missing or non-numeric code throws and ends in the catch
                    // block below.
                    Double ErrorCode = Double.parseDouble(dutyResumWebResponse.getErrorCode());
                    if (ErrorCode.intValue() == 0) {
                        changeSubmitButtonStatus(true);
                        // An empty or missing leave list disables submission and hides the spinner
                        // instead of showing a list holding only the hint.
                        if (dutyResumWebResponse.getData().getLstLeaves() != null && dutyResumWebResponse.getData().getLstLeaves().size() > 0) {
                            changeSubmitButtonStatus(true);
                            ItemTypeSpinnerAdapter itemTypeSpinnerAdapter = new ItemTypeSpinnerAdapter(getDockActivity());
                            itemTypeSpinnerAdapter.addItems(getLeaveDutiesSpinnerData(dutyResumWebResponse.getData().getLstLeaves()));
                            leave_type_spinner.setAdapter(itemTypeSpinnerAdapter);

                            // On a first load the spinner is set to position getCount(), which the
                            // listener below ignores, so no leave is picked automatically; on a
                            // recreated view the previous position pos is restored, which fires
                            // the listener and refills the form.
                            if (fetchData) {
                                leave_type_spinner.setSelection(leave_type_spinner.getCount());
                            } else {
                                leave_type_spinner.setSelection(pos);
                            }


                            // Listener installed after setSelection; it copies the chosen leave's
                            // values from the response's parallel lists, all indexed by the same
                            // position.
                            leave_type_spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                                @Override
                                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                                    // Ignores the position equal to getCount(); any other position
                                    // becomes the current leave.
                                    if (position != leave_type_spinner.getCount()) {
                                        pos = position;
                                        // A new selection clears the not-yet-started flag before
                                        // it is computed again below for non-ESL leaves.
                                        startDateGreter = false;

                                        et_start_date.setText(dutyResumWebResponse.getData().getStrLeaveStartDates().get(pos));
                                        et_leave_type.setText(dutyResumWebResponse.getData().getStrLVTypes().get(pos));
                                        et_end_date.setText(dutyResumWebResponse.getData().getStrLeaveEndDates().get(pos));
                                        // ESL leaves have no actual end date: the field is hidden
                                        // and its click target removed, and the calculation runs
                                        // at once, since it needs no date pick.
                                        if (dutyResumWebResponse.getData().getStrLVTypes().get(pos).equalsIgnoreCase("ESL")) {
                                            et_act_end_date.setOnClickListener(null);
                                            et_act_end_date.setVisibility(View.GONE);
                                            calculateDutyResumption();
                                        } else {
                                            et_act_end_date.requestFocus();
                                            et_act_end_date.setVisibility(View.VISIBLE);
                                            // Non-ESL leaves re-enable the field's click target,
                                            // which an earlier ESL selection may have removed.
                                            et_act_end_date.setOnClickListener(DutyResumptionFragment.this);
                                            final Calendar newCalendar = Calendar.getInstance();
                                            String endate = et_end_date.getText().toString();
                                            Calendar calendarMin = Calendar.getInstance();
                                            String startdate = et_start_date.getText().toString();
                                            String[] startParts = startdate.split("/");
                                            calendarMin.set(Integer.parseInt(startParts[2]), Integer.parseInt(startParts[1]) - 1,
                                                    Integer.parseInt(startParts[0]));
                                            // Parsing the date
                                            SimpleDateFormat fmt = new SimpleDateFormat("dd/MM/yyyy");
                                            // Same padded-free date string as in showDates, parsed
                                            // back so that today is compared at midnight.
                                            String formattedDateString = newCalendar.get(Calendar.DAY_OF_MONTH) + "/" + (newCalendar.get(Calendar.MONTH) + 1) + "/" + newCalendar.get(Calendar.YEAR); //get current date

                                            Date today = null;
                                            try {
                                                today = fmt.parse(formattedDateString);
                                            } catch (ParseException e) {
                                                e.printStackTrace();
                                            }
                                            Date enddate = null;
                                            try {
                                                enddate = fmt.parse(endate);
                                            } catch (ParseException e) {
                                                e.printStackTrace();
                                            }
                                            Date startDate = null;
                                            try {
                                                // The start date is parsed here too, so that a leave
                                                // that has not begun can be detected.
                                                startDate = fmt.parse(startdate);
                                            } catch (ParseException e) {
                                                e.printStackTrace();
                                            }
                                            /**
                                             * case if start date and end date are both after the current date
                                             * */
                                            if (startDate.compareTo(today) > 0 && enddate.compareTo(today) > 0) {
                                                // Both dates after today means the leave has not
                                                // started. Once this flag is true, showDates does
                                                // nothing and calculateDutyResumption only shows the
                                                // cannotresumebeforestart message until another
                                                // leave is selected.
                                                startDateGreter = true;

                                            }
                                            /**
                                             * case if end date is before the current date
                                             * */
                                            else if (enddate.compareTo(today) < 0) {
                                                // A leave that has already ended is resumed on its
                                                // planned end date by default; the user can still
                                                // change it through the picker.
                                                et_act_end_date.setText(endate);

                                            }
                                            /**
                                             * case if end date is on or after the current date, leave type other than ESL
                                             * */
                                            else {
                                                // For a leave in progress the planned end date is
                                                // also used as the default actual end date.
                                                et_act_end_date.setText(endate);

                                            }

                                        }

                                        // Day count comes from the same position in its own list;
                                        // the lists must have at least as many entries as
                                        // lstLeaves.
                                        et_day_count.setText(dutyResumWebResponse.getData().getStrLeaveDays().get(pos));
                                    }
                                }

                                @Override
                                public void onNothingSelected(AdapterView<?> parent) {


                                }
                            });
                        } else {
                            // Success with no leaves: submission is disabled and, when still
                            // attached, the spinner is hidden and noleavefound is shown.
                            changeSubmitButtonStatus(false);
                            if (getDockActivity() == null || !isAdded()) {
                                return;
                            } else {
                                UIHelper.showSnackBar(coordinatorLayout, getString(R.string.noleavefound), Snackbar.LENGTH_LONG, null, null);
                                leave_type_spinner.setVisibility(View.GONE);
                            }
                        }
                    } else {
                        // Non-zero error code: submission is disabled, the spinner hidden, and the
                        // server's English or Arabic message shown; OK pops this fragment, since
                        // there is nothing to resume.
                        changeSubmitButtonStatus(false);
                        leave_type_spinner.setVisibility(View.GONE);
                        AlertDialog.Builder builder = new AlertDialog.Builder(getDockActivity(), R.style.CustomDialogTheme);
                        String yes = getString(R.string.dialog_ok);
                        builder.setTitle(getString(R.string.dutyrequest));
                        builder.setMessage(prefHelper.getApplicationLanguage().equalsIgnoreCase("en") ? dutyResumWebResponse.getENErrorMessage() : dutyResumWebResponse.getARErrorMessage());
                        builder.setPositiveButton(yes, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                getDockActivity().popFragment();
                            }
                        });

                        AlertDialog alert = builder.create();
                        alert.setCanceledOnTouchOutside(false);
                        alert.show();
                    }
                } catch (Exception e) {
                    // Any exception while reading the response, such as a missing error code or
                    // missing lists, lands here, disabling submission and reporting the request as
                    // unsuccessful.
                    changeSubmitButtonStatus(false);
                    if (getDockActivity() == null || !isAdded()) {
                        return;
                    } else {
                        UIHelper.showSnackBar(coordinatorLayout, getString(R.string.requestunsuccess), Snackbar.LENGTH_LONG, null, null);
                        leave_type_spinner.setVisibility(View.GONE);

                    }
                }


            }

            @Override
            public void failure(RetrofitError error) {
                // Network or HTTP failure: the loading indicator is stopped first, so it is
                // cleared even if the fragment has been detached.
                loadingFinished();
                if (getDockActivity() == null || !isAdded()) {
                    return;
                } else {
                    UIHelper.showSnackBar(coordinatorLayout, getString(R.string.requestunsuccess), Snackbar.LENGTH_LONG, null, null);
                    leave_type_spinner.setVisibility(View.GONE);

                }
            }
        });
    }

    /**
     * Final step before submission. If C19 collection is on and the answer is yes, it clears the
     * radio group and pushes the additional-data fragment with the current form values; otherwise
     * it reveals the submit button, which is hidden at start when C19 collection is on.
     */
    private void checkForDataCollection() {
        if (isC19DataCollectionRequired && c19_radiogroup.getCheckedRadioButtonId() == R.id.rb_yes) {
            // Clearing first leaves the group unanswered when the user returns; the resulting
            // change event carries -1, so calculateDutyResumption returns without acting.
            c19_radiogroup.clearCheck();
            // The third constructor argument is passed as an empty string, matching the request
            // beans built below.
            getDockActivity().addDockableFragment(DutyResumptionAdditionalDataFragment.newInstance(new BeanInitiateDutyResumptionWithAdditionalData(et_emp_id.getText().toString()
                    , et_leave_type.getText().toString()
                    , ""
                    , et_start_date.getText().toString()
                    , et_act_end_date.getText().toString()
                    , et_end_date.getText().toString())));
        } else {
            tv_btn_calculate.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Sends the request without additional data, built from employee id, leave type, an empty
     * third value, start date, actual end date and planned end date, in that order.
     */
    private void initiateDutyResumption() {
        loadingStarted();
        webServiceEmployee = WebServiceFactory.createNewService(WebServiceEmployee.class, "", "");
        BeanInitiateDutyResumption beanInitiateDutyResumption = new BeanInitiateDutyResumption(et_emp_id.getText().toString()
                , et_leave_type.getText().toString()
                , ""
                , et_start_date.getText().toString()
                , et_act_end_date.getText().toString()
                , et_end_date.getText().toString());
        webServiceEmployee.initiateDutyResumption(beanInitiateDutyResumption, new Callback<Object>() {
            @Override
            public void success(Object result, Response response) {
                loadingFinished();

                Gson gson = new Gson();
                // Same JSON round trip as in getDutyLeaves, turning the untyped result into a
                // typed response.
                DutyResSubmitWebResponse dutyResumWebResponse = gson.fromJson(gson.toJson(result), DutyResSubmitWebResponse.class);
                try {
                    Double ErrorCode = Double.parseDouble(dutyResumWebResponse.getErrorCode());
                    if (ErrorCode.intValue() == 0) {
                        // On success the data holds a number: a positive value is the reference
                        // number of the new request, and -10, -20 and -30 select specific
                        // messages. A non-integer value throws and is handled by the catch block.
                        int referenceNo = Integer.parseInt(dutyResumWebResponse.getData());
                        // A positive reference number is shown to the user; OK pops the fragment,
                        // because the request is done.
                        if (referenceNo > 0) {
                            AlertDialog.Builder builder = new AlertDialog.Builder(getDockActivity(), R.style.CustomDialogTheme);
                            builder.setTitle(getResources().getString(R.string.dutyrequest));
                            builder.setMessage(getResources().getString(R.string.dutresumptionsuccess) + (referenceNo));
                            builder.setPositiveButton(getString(R.string.dialog_ok), new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    getDockActivity().popFragment();

                                }
                            });
                            AlertDialog alert = builder.create();
                            alert.setCanceledOnTouchOutside(false);
                            alert.show();
                        } else if (referenceNo == -10) {
                            AlertDialog.Builder builder = new AlertDialog.Builder(getDockActivity(), R.style.CustomDialogTheme);
                            builder.setTitle(getResources().getString(R.string.dutyrequest));
                            builder.setMessage(getResources().getString(R.string.dutyresumptioncase1));
                            builder.setPositiveButton(getString(R.string.dialog_ok), new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            });
                            AlertDialog alert = builder.create();
                            alert.setCanceledOnTouchOutside(false);
                            alert.show();
                        } else if (referenceNo == -20) {
                            AlertDialog.Builder builder = new AlertDialog.Builder(getDockActivity(), R.style.CustomDialogTheme);
                            builder.setTitle(getResources().getString(R.string.dutyrequest));
                            builder.setMessage(getResources().getString(R.string.dutyresumptioncase2));
                            builder.setPositiveButton(getString(R.string.dialog_ok), new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            });
                            AlertDialog alert = builder.create();
                            alert.setCanceledOnTouchOutside(false);
                            alert.show();
                        } else if (referenceNo == -30) {
                            AlertDialog.Builder builder = new AlertDialog.Builder(getDockActivity(), R.style.CustomDialogTheme);
                            builder.setTitle(getResources().getString(R.string.dutyrequest));
                            builder.setMessage(getResources().getString(R.string.dutyresumptionccase3));
                            builder.setPositiveButton(getString(R.string.dialog_ok), new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            });
                            AlertDialog alert = builder.create();
                            alert.setCanceledOnTouchOutside(false);
                            alert.show();
                        } else {
                            AlertDialog.Builder builder = new AlertDialog.Builder(getDockActivity(), R.style.CustomDialogTheme);
                            builder.setTitle(getResources().getString(R.string.dutyrequest));
                            builder.setMessage(getResources().getString(R.string.requestfail) + " " + referenceNo);
                            builder.setPositiveButton(getString(R.string.dialog_ok), new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    if (getDockActivity() != null) {
                                        getDockActivity().popFragment();
                                    }
                                }
                            });
                            builder.setNegativeButton(getString(android.R.string.cancel), new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            });
                            AlertDialog alert = builder.create();
                            alert.setCanceledOnTouchOutside(false);
                            alert.show();
                        }

                    } else {

                        // Non-zero error code: the server's English or Arabic message is shown and
                        // the screen stays open.
                        AlertDialog.Builder builder = new AlertDialog.Builder(getDockActivity(), R.style.CustomDialogTheme);
                        String yes = getString(R.string.dialog_ok);
                        builder.setTitle(getString(R.string.dutyrequest));
                        builder.setMessage(prefHelper.getApplicationLanguage().equalsIgnoreCase("en") ? dutyResumWebResponse.getENErrorMessage() : dutyResumWebResponse.getARErrorMessage());
                        builder.setPositiveButton(yes, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        });
                        AlertDialog alert = builder.create();
                        alert.setCanceledOnTouchOutside(false);
                        alert.show();
                    }

                } catch (Exception e) {
                    // Parsing problems, such as a non-numeric error code or data, show a generic
                    // failure when still attached.
                    if (getDockActivity() == null || !isAdded()) {
                        return;
                    } else {
                        UIHelper.showSnackBar(coordinatorLayout, getString(R.string.requestunsuccess), Snackbar.LENGTH_LONG, null, null);

                    }
                }
            }

            @Override
            public void failure(RetrofitError error) {
                // Network failure: the loading indicator is cleared, then a generic failure is
                // shown when still attached.
                loadingFinished();
                if (getDockActivity() == null || !isAdded()) {
                    return;
                } else {
                    UIHelper.showSnackBar(coordinatorLayout, getString(R.string.requestunsuccess), Snackbar.LENGTH_LONG, null, null);

                }
            }
        });

    }

    /**
     * Sends the request used when C19 collection is on and the answer is no. It uses
     * createEmployeeService rather than createNewService and passes null, null, false and null as
     * the four trailing values after the same six fields the plain request uses.
     */
    private void initiateDutyResumptionWithAdditionalData() {
        loadingStarted();
        webServiceEmployee = WebServiceFactory.createEmployeeService(WebServiceEmployee.class, "", "");
        BeanInitiateDutyResumptionWithAdditionalData beanInitiateDutyResumption = new BeanInitiateDutyResumptionWithAdditionalData(et_emp_id.getText().toString()
                , et_leave_type.getText().toString()
                , ""
                , et_start_date.getText().toString()
                , et_act_end_date.getText().toString()
                , et_end_date.getText().toString()
                , null
                , null
                , false
                , null);
        webServiceEmployee.initiateDutyResumption(beanInitiateDutyResumption, new Callback<Object>() {
            @Override
            public void success(Object result, Response response) {
                loadingFinished();

                Gson gson = new Gson();
                // Response handling from here on matches initiateDutyResumption: error code parsed
                // as a double, then the data parsed as a reference number or a negative case code.
                DutyResSubmitWebResponse dutyResumWebResponse = gson.fromJson(gson.toJson(result), DutyResSubmitWebResponse.class);
                try {
                    Double ErrorCode = Double.parseDouble(dutyResumWebResponse.getErrorCode());
                    if (ErrorCode.intValue() == 0) {
                        int referenceNo = Integer.parseInt(dutyResumWebResponse.getData());
                        // A positive reference number confirms the request, and OK pops the
                        // fragment.
                        if (referenceNo > 0) {
                            AlertDialog.Builder builder = new AlertDialog.Builder(getDockActivity(), R.style.CustomDialogTheme);
                            builder.setTitle(getResources().getString(R.string.dutyrequest));
                            builder.setMessage(getResources().getString(R.string.dutresumptionsuccess) + (referenceNo));
                            builder.setPositiveButton(getString(R.string.dialog_ok), new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    getDockActivity().popFragment();
                                }
                            });
                            AlertDialog alert = builder.create();
                            alert.setCanceledOnTouchOutside(false);
                            alert.show();
                        } else if (referenceNo == -10) {
                            AlertDialog.Builder builder = new AlertDialog.Builder(getDockActivity(), R.style.CustomDialogTheme);
                            builder.setTitle(getResources().getString(R.string.dutyrequest));
                            builder.setMessage(getResources().getString(R.string.dutyresumptioncase1));
                            builder.setPositiveButton(getString(R.string.dialog_ok), new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            });
                            AlertDialog alert = builder.create();
                            alert.setCanceledOnTouchOutside(false);
                            alert.show();
                        } else if (referenceNo == -20) {
                            AlertDialog.Builder builder = new AlertDialog.Builder(getDockActivity(), R.style.CustomDialogTheme);
                            builder.setTitle(getResources().getString(R.string.dutyrequest));
                            builder.setMessage(getResources().getString(R.string.dutyresumptioncase2));
                            builder.setPositiveButton(getString(R.string.dialog_ok), new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            });
                            AlertDialog alert = builder.create();
                            alert.setCanceledOnTouchOutside(false);
                            alert.show();
                        } else if (referenceNo == -30) {
                            AlertDialog.Builder builder = new AlertDialog.Builder(getDockActivity(), R.style.CustomDialogTheme);
                            builder.setTitle(getResources().getString(R.string.dutyrequest));
                            builder.setMessage(getResources().getString(R.string.dutyresumptionccase3));
                            builder.setPositiveButton(getString(R.string.dialog_ok), new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            });
                            AlertDialog alert = builder.create();
                            alert.setCanceledOnTouchOutside(false);
                            alert.show();
                        } else {
                            AlertDialog.Builder builder = new AlertDialog.Builder(getDockActivity(), R.style.CustomDialogTheme);
                            builder.setTitle(getResources().getString(R.string.dutyrequest));
                            builder.setMessage(getResources().getString(R.string.requestfail) + " " + referenceNo);
                            builder.setPositiveButton(getString(R.string.dialog_ok), new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    if (getDockActivity() != null) {
                                        getDockActivity().popFragment();
                                    }
                                }
                            });
                            builder.setNegativeButton(getString(android.R.string.cancel), new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            });
                            AlertDialog alert = builder.create();
                            alert.setCanceledOnTouchOutside(false);
                            alert.show();
                        }

                    } else {

                        // Non-zero error code shows the localized server message without leaving
                        // the screen.
                        AlertDialog.Builder builder = new AlertDialog.Builder(getDockActivity(), R.style.CustomDialogTheme);
                        String yes = getString(R.string.dialog_ok);
                        builder.setTitle(getString(R.string.dutyrequest));
                        builder.setMessage(prefHelper.getApplicationLanguage().equalsIgnoreCase("en") ? dutyResumWebResponse.getENErrorMessage() : dutyResumWebResponse.getARErrorMessage());
                        builder.setPositiveButton(yes, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        });
                        AlertDialog alert = builder.create();
                        alert.setCanceledOnTouchOutside(false);
                        alert.show();
                    }

                } catch (Exception e) {
                    // Exceptions while reading the response are reported only when the fragment is
                    // still attached.
                    if (getDockActivity() == null || !isAdded()) {
                        return;
                    } else {
                        UIHelper.showSnackBar(coordinatorLayout, getString(R.string.requestunsuccess), Snackbar.LENGTH_LONG, null, null);

                    }
                }
            }

            @Override
            public void failure(RetrofitError error) {
                // Network failure stops the loading indicator before the attachment check, so the
                // indicator never stays on.
                loadingFinished();
                if (getDockActivity() == null || !isAdded()) {
                    return;
                } else {
                    UIHelper.showSnackBar(coordinatorLayout, getString(R.string.requestunsuccess), Snackbar.LENGTH_LONG, null, null);

                }
            }
        });

    }

}
