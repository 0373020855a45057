/*
 * Collects and submits an employee's request for a permit to leave the country. The employee list
 * arrives in the fragment arguments, and only its first entry is used: it decides whether the form
 * is shown at all, and it supplies the employee id and name. When the form is shown, the fragment
 * first fetches the list of exit types from the employee web service and fills the spinner. Date
 * fields are filled only through date pickers. The request button first runs the local validation,
 * then asks for confirmation, then posts the whole form and shows the server's reference or error
 * in a dialog.
 */
package com.qa.kahramaa.kahramaa.ExitPermit.fragments;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.CoordinatorLayout;
import android.support.v7.app.AlertDialog;
import android.support.design.widget.Snackbar;
import android.text.Html;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.gson.Gson;
import com.qa.kahramaa.kahramaa.Base.adapter.ItemTypeSpinnerAdapter;
import com.qa.kahramaa.kahramaa.Base.fragments.abstracts.BaseFragment;
import com.qa.kahramaa.kahramaa.Base.helpers.UIHelper;
import com.qa.kahramaa.kahramaa.Base.retrofit.WebServiceEmployee;
import com.qa.kahramaa.kahramaa.Base.retrofit.WebServiceFactory;
import com.qa.kahramaa.kahramaa.Base.ui.views.AnyEditTextView;
import com.qa.kahramaa.kahramaa.ExitPermit.beans.BeanInitiateExitPermits;
import com.qa.kahramaa.kahramaa.ExitPermit.beans.ExitPermitApplyWebResponse;
import com.qa.kahramaa.kahramaa.ExitPermit.beans.ExitPermitReasons;
import com.qa.kahramaa.kahramaa.ExitPermit.beans.ExitReasonsWebResponse;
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
 * Relies on BaseFragment for prefHelper, the title and footer bars, the loading indicator,
 * getDockActivity and the onClick routing of the listeners registered in setListeners.
 */
public class ExitPermitFragment extends BaseFragment {

    /**
     * Filled from the EMP argument in onViewCreated; only element 0 is ever read, so the list must
     * hold at least one entry.
     */
    private ArrayList<EmpDirInfoWebResponse.EmpInfo> empInfos;

    @InjectView(R.id.tv_btn_request)
    private TextView tv_btn_request;

    @InjectView(R.id.et_emp_name)
    private EditText et_emp_name;

    @InjectView(R.id.et_depart_date)
    private AnyEditTextView et_depart_date;

    @InjectView(R.id.et_dest)
    private AnyEditTextView et_dest;

    @InjectView(R.id.et_mobile)
    private AnyEditTextView et_mobile;

    @InjectView(R.id.et_address)
    private AnyEditTextView et_address;

    @InjectView(R.id.et_exit_port)
    private AnyEditTextView et_exit_port;

    @InjectView(R.id.et_passport_number)
    private AnyEditTextView et_passport_number;

    @InjectView(R.id.et_passport_expiry)
    private AnyEditTextView et_passport_expiry;

    @InjectView(R.id.et_qid)
    private AnyEditTextView et_qid;

    @InjectView(R.id.et_qid_expiry)
    private AnyEditTextView et_qid_expiry;

    @InjectView(R.id.exit_type_spinner)
    private Spinner exit_type_spinner;

    @InjectView(R.id.et_start_date)
    private AnyEditTextView et_start_date;

    @InjectView(R.id.et_end_date)
    private AnyEditTextView et_end_date;

    @InjectView(R.id.coordinatorLayout)
    private CoordinatorLayout coordinatorLayout;

    /**
     * Whole-number form of the chosen exit type id, for example "2" for a server id of "2.0". It
     * stays null until the user picks a real spinner entry, and validateRequest refuses to submit
     * while it is null or empty.
     */
    String exitTypeId;
    /**
     * Labels shown in the spinner, kept index-aligned with exitTypeItemsId so that a spinner
     * position maps straight to its type id.
     */
    private List<String> exitTypeItems;
    private List<String> exitTypeItemsId;
    /**
     * Employee number with any trailing ".0" stripped, sent both when fetching the exit types and
     * as two fields of the permit request.
     */
    String emp_id;

    /**
     * One dialog reference reused by every picker in showDate; each call replaces the previous
     * dialog.
     */
    private DatePickerDialog fromDatePickerDialog;
    private DatePickerDialog toDatePickerDialog;

    /**
     * Output format for every picked date, created in onViewCreated with Locale.US so the digits
     * stay ASCII whatever the app language is. The picker callbacks read it, so they rely on
     * onViewCreated having taken the form branch.
     */
    private SimpleDateFormat dateFormatter;


    /**
     * Bundle key under which newInstance stores the employee list and onViewCreated reads it back.
     */
    public static String EMP = "EMP";


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflates without a parent, so the root view's layout parameters are not taken from the
        // container.
        View view = inflater.inflate(R.layout.fragment_exit_request, null);
        return view;
    }

    /**
     * Stores the list as a Serializable argument, so the fragment can read it back after being
     * recreated by the framework.
     */
    public static ExitPermitFragment newInstance(ArrayList<EmpDirInfoWebResponse.EmpInfo> empInfo) {
        ExitPermitFragment fragment = new ExitPermitFragment();
        Bundle args = new Bundle();
        args.putSerializable(EMP, empInfo);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        getTitleBar().setTitleBarBackgroundColor(getResources().getColor(R.color.employee_purple_text_color));
        getTitleBar().showTitleBar();
        getFooterBar().hideFooterBar();
        getTitleBar().showBackButton();

        getTitleBar().setSubHeading(getResources().getString(R.string.exitpermit));
        getTitleBar().hideHeaderImage();
        getTitleBar().hideSettingBtn();

        // Unchecked cast back to the list type that newInstance put under the same key.
        empInfos = (ArrayList<EmpDirInfoWebResponse.EmpInfo>) getArguments().getSerializable(EMP);

        // Only the first employee's nationality decides between closing the screen and building
        // the form.
        String nationality = empInfos.get(0).getEMPLOYEENATIONALITY();

        //if nationality is not "Qatari" then proceed further. else go back and show the message.
        if (nationality != null && (nationality.equalsIgnoreCase("Qatari"))) {

            // For a Qatari employee the screen is closed at once and a centred toast explains why;
            // nothing is loaded and no web call is made.
            getDockActivity().popFragment();
            UIHelper.showShortToastInCenter(getDockActivity(),getResources().getString(R.string.exitqatari));
        } else {
            // Strips a decimal ".0" tail that follows a digit, for example "12345.0" becomes
            // "12345" and "7.00" becomes "7". A value with no such tail passes through unchanged.
            emp_id = empInfos.get(0).getYAAN8().replaceAll("([0-9])\\.0+([^0-9]|$)", "$1$2");

            // Picks the English name only when the stored language is "en"; any other language
            // gets the Arabic name.
            if (prefHelper.getApplicationLanguage().equalsIgnoreCase("en")) {
                et_emp_name.setText(empInfos.get(0).getENG_NAME());
            } else {
                et_emp_name.setText(empInfos.get(0).getARABIC_NAME());
            }

            // The name is shown for reference only and cannot be edited.
            et_emp_name.setEnabled(false);
            // Created here and not at field declaration, so the date callbacks work only after
            // this branch has run.
            dateFormatter = new SimpleDateFormat("dd/MM/yyyy", Locale.US);
            // With no input type the soft keyboard does not open, so these fields can only be
            // filled through the pickers opened by onClick.
            et_start_date.setInputType(InputType.TYPE_NULL);
            et_start_date.requestFocus();
            et_depart_date.setInputType(InputType.TYPE_NULL);
            et_depart_date.requestFocus();
            et_end_date.setInputType(InputType.TYPE_NULL);
            et_end_date.requestFocus();

            // The spinner and the enabled state of the request button both depend on this call's
            // response.
            getExitPermitReasons();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        try {
            // Logs the screen view with the stored employee id as an int. When no id is stored, 0
            // is sent instead.
            if (prefHelper.getEmpId() != null) {
                KMAnalytics.getInstance().logEvent(getDockActivity(), this.getClass().getName(), getString(R.string.exit_permit), Integer.parseInt(prefHelper.getEmpId()));
            } else {
                KMAnalytics.getInstance().logEvent(getDockActivity(), this.getClass().getName(), getString(R.string.exit_permit), 0);
            }
        } catch (Exception e) {
            // A stored id that is not a whole number makes parseInt throw; the exception is
            // printed here and the event is not logged.
            e.printStackTrace();
        }
    }

    @Override
    protected void setListeners() {
        // Passport and QID numbers, destination and the other text fields get no listener; only
        // the five date fields and the request button are routed to onClick.
        et_start_date.setOnClickListener(this);
        et_depart_date.setOnClickListener(this);
        et_end_date.setOnClickListener(this);
        tv_btn_request.setOnClickListener(this);
        et_passport_expiry.setOnClickListener(this);
        et_qid_expiry.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Each date field maps to a showDate code: start 1, depart 2, end 3, passport expiry 4 and
        // QID expiry 5.
        switch (v.getId()) {
            case R.id.et_start_date:
                showDate(1);
                break;
            case R.id.et_depart_date:
                showDate(2);
                break;
            case R.id.et_end_date:
                // the end date can only be picked once a start date is set
                if (!et_start_date.getText().toString().equals(""))
                    showDate(3);
                break;
            case R.id.et_qid_expiry:
                showDate(5);
                break;
            case R.id.et_passport_expiry:
                showDate(4);
                break;
            case R.id.tv_btn_request:

                // Nothing is sent from here directly; validateRequest shows a confirmation dialog
                // first and only its OK button starts the upload.
                validateRequest();


                break;
        }
    }

    private void validateRequest() {

        // No exit type has been chosen yet, so the form is rejected before any field is checked.
        if (exitTypeId == null || "".equals(exitTypeId)) {
            UIHelper.showSnackBar(coordinatorLayout, getResources().getString(R.string.fillall), Snackbar.LENGTH_LONG, null, null);
        } else {
            // Checks the fields that every exit type needs; the start and end dates are checked
            // only below for type "2".
            if (!validate()) {
                UIHelper.showSnackBar(coordinatorLayout, getResources().getString(R.string.fillall), Snackbar.LENGTH_LONG, null, null);
            } else if (("2".equalsIgnoreCase(exitTypeId))) {
                // Type "2" is the only type whose start and end date fields are shown, so it is
                // the only type that also needs both dates.
                if (!et_start_date.testValidity() || !et_end_date.testValidity()) {
                    UIHelper.showSnackBar(coordinatorLayout, getResources().getString(R.string.fillall), Snackbar.LENGTH_LONG, null, null);
                } else {
                    // Same confirmation dialog as in the else branch below; the only difference
                    // between the two paths is the extra date check above.
                    AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getDockActivity(), R.style.CustomDialogTheme);
                    String yes = getString(R.string.ok);
                    String no = getString(R.string.cancel);
                    alertDialogBuilder.setTitle(getString(R.string.exitpermit));
                    // set dialog message
                    alertDialogBuilder
                            .setMessage(getResources().getString(R.string.are_you_sure_want_to_proceed_q))
                            .setPositiveButton(yes, new DialogInterface.OnClickListener() {
                                // The dialog is closed before the upload starts;
                                // initiateExitPermit shows its own loading state and result
                                // dialog.
                                public void onClick(DialogInterface dialog, int id) {
                                    dialog.dismiss();
                                    initiateExitPermit();


                                }
                            })
                            .setNegativeButton(no, new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    dialog.dismiss();
                                }
                            });

                    // create alert dialog
                    AlertDialog alertDialog = alertDialogBuilder.create();
                    // Touching outside the dialog does not close it, so the user must choose OK or
                    // Cancel explicitly.
                    alertDialog.setCanceledOnTouchOutside(false);

                    // show it
                    alertDialog.show();
                }
            } else {


                // Reached for every exit type other than "2"; here the start and end dates are
                // neither checked nor sent.
                AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getDockActivity(), R.style.CustomDialogTheme);
                String yes = getString(R.string.ok);
                String no = getString(R.string.cancel);
                alertDialogBuilder.setTitle(getString(R.string.exitpermit));
                alertDialogBuilder
                        .setMessage(getResources().getString(R.string.are_you_sure_want_to_proceed_q))
                        .setPositiveButton(yes, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.dismiss();
                                initiateExitPermit();


                            }
                        })
                        .setNegativeButton(no, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.dismiss();
                            }
                        });

                // create alert dialog
                AlertDialog alertDialog = alertDialogBuilder.create();
                alertDialog.setCanceledOnTouchOutside(false);

                // show it
                alertDialog.show();


            }
        }

    }

    /**
     * Called from the spinner listener: type 2 shows both leave date fields, while every other
     * type removes them from the layout with GONE.
     */
    private void leaveDateVisibility(boolean isVisible) {
        if (isVisible) {
            et_start_date.setVisibility(View.VISIBLE);
            et_end_date.setVisibility(View.VISIBLE);

        } else {
            et_start_date.setVisibility(View.GONE);
            et_end_date.setVisibility(View.GONE);
        }
    }

    /**
     * Enabled only when the exit types load with a zero error code, and disabled on any failure,
     * so a request cannot start until a type list exists.
     */
    private void submitButtonStatus(boolean isEnable) {
        if (isEnable) {
            tv_btn_request.setEnabled(true);
        } else {
            tv_btn_request.setEnabled(false);

        }
    }


    /**
     * Each helper reports whether its own field passes its rules; start and end dates are left out
     * here because only type "2" needs them.
     */
    private boolean validate() {
        return et_depart_date.testValidity()
                && et_dest.testValidity()
                && et_exit_port.testValidity()
                & et_mobile.testValidity()
                && et_address.testValidity()
                && et_passport_number.testValidity()
                && et_passport_expiry.testValidity()
                && et_qid.testValidity()
                && et_qid_expiry.testValidity();
    }

    // 1 = start date, 2 = depart date, 3 = end date, 4 = passport expiry, 5 = QID expiry
    private void showDate(int currentTab) {
        // Every branch opens the picker on the field's current date if its text parses as
        // dd/MM/yyyy, and on today otherwise, then writes the picked date back into the same
        // field.
        Calendar newCalendar;
        switch (currentTab) {

            case 1:
                // With a date already entered, the picker reopens on it. If parsing fails, the
                // exception is ignored and newCalendar keeps today's date.
                if (!et_start_date.getText().toString().equals("")) {
                    newCalendar = Calendar.getInstance();
                    try {
                        // Only year, month and day are copied from the parsed date; the time of
                        // day in newCalendar stays the current one.
                        Date date = new SimpleDateFormat("dd/MM/yyyy").parse(et_start_date.getText().toString());
                        Calendar cal = Calendar.getInstance();
                        cal.setTime(date);
                        newCalendar.set(cal.get(Calendar.YEAR), cal.get(Calendar.MONTH), cal.get(Calendar.DAY_OF_MONTH));
                    } catch (Exception ignored) {
                    }


                    fromDatePickerDialog = new DatePickerDialog(getDockActivity(), new DatePickerDialog.OnDateSetListener() {


                        // DatePicker months are zero-based and so is Calendar, so newMonth is
                        // passed on unchanged; dd/MM/yyyy then prints month index 0 as "01".
                        public void onDateSet(DatePicker view, int newYear, int newMonth, int newDay) {

                            // getInstance keeps the current time of day, and the format then drops
                            // it, so only the date reaches the field.
                            Calendar newDate = Calendar.getInstance();
                            newDate.set(newYear, newMonth, newDay);
                            et_start_date.setText(dateFormatter.format(newDate.getTime()));
                        }

                    }, newCalendar.get(Calendar.YEAR), newCalendar.get(Calendar.MONTH), newCalendar.get(Calendar.DAY_OF_MONTH));
                    Calendar fromDate = Calendar.getInstance();
                    fromDate.set(Calendar.MONTH, 0);
                    fromDate.set(Calendar.DATE, 1);
                    // The start date cannot be earlier than the current moment, which in practice
                    // means today or later.
                    fromDatePickerDialog.getDatePicker().setMinDate(Calendar.getInstance().getTimeInMillis());//get the current day

                    // The upper bound is the last day of December of the current year. Month 11 is
                    // December, and getActualMaximum then gives its day count, 31.
                    Calendar toDate = Calendar.getInstance();
                    toDate.set(Calendar.MONTH, 11);
                    toDate.set(Calendar.DATE, toDate.getActualMaximum(Calendar.DAY_OF_MONTH));
                    // Together with the minimum above, the start date must fall between today and
                    // the end of this calendar year.
                    fromDatePickerDialog.getDatePicker().setMaxDate(toDate.getTimeInMillis());

                    fromDatePickerDialog.show();

                } else {

                    // With the field empty, the picker opens on today and uses the same
                    // today-to-year-end window as the filled branch.
                    newCalendar = Calendar.getInstance();
                    fromDatePickerDialog = new DatePickerDialog(getDockActivity(), new DatePickerDialog.OnDateSetListener() {


                        public void onDateSet(DatePicker view, int newYear, int newMonth, int newDay) {

                            Calendar newDate = Calendar.getInstance();
                            newDate.set(newYear, newMonth, newDay);
                            et_start_date.setText(dateFormatter.format(newDate.getTime()));
                        }

                    }, newCalendar.get(Calendar.YEAR), newCalendar.get(Calendar.MONTH), newCalendar.get(Calendar.DAY_OF_MONTH));
                    Calendar fromDate = Calendar.getInstance();
                    fromDate.set(Calendar.MONTH, 0);
                    fromDate.set(Calendar.DATE, 1);

                    Calendar toDate = Calendar.getInstance();
                    toDate.set(Calendar.MONTH, 11);
                    toDate.set(Calendar.DATE, toDate.getActualMaximum(Calendar.DAY_OF_MONTH));
                    fromDatePickerDialog.getDatePicker().setMinDate(Calendar.getInstance().getTimeInMillis());
                    fromDatePickerDialog.getDatePicker().setMaxDate(toDate.getTimeInMillis());

                    fromDatePickerDialog.show();
                }

                break;

            case 3:

                // The end date picker is reached only when a start date has been entered, because
                // onClick checks the start field before calling showDate(3).
                if (!et_end_date.getText().toString().equals("")) {
                    newCalendar = Calendar.getInstance();
                    try {
                        Date date = new SimpleDateFormat("dd/MM/yyyy").parse(et_end_date.getText().toString());
                        Calendar cal = Calendar.getInstance();
                        cal.setTime(date);
                        newCalendar.set(cal.get(Calendar.YEAR), cal.get(Calendar.MONTH), cal.get(Calendar.DAY_OF_MONTH));
                    } catch (Exception ignored) {
                    }


                    fromDatePickerDialog = new DatePickerDialog(getDockActivity(), new DatePickerDialog.OnDateSetListener() {


                        public void onDateSet(DatePicker view, int newYear, int newMonth, int newDay) {

                            Calendar newDate = Calendar.getInstance();
                            newDate.set(newYear, newMonth, newDay);
                            et_end_date.setText(dateFormatter.format(newDate.getTime()));
                        }

                    }, newCalendar.get(Calendar.YEAR), newCalendar.get(Calendar.MONTH), newCalendar.get(Calendar.DAY_OF_MONTH));
                    Calendar fromDate = Calendar.getInstance();
                    fromDate.set(Calendar.MONTH, 0);
                    fromDate.set(Calendar.DATE, 1);
                    // The end date's lower bound follows the chosen start date, so an end date
                    // before the start cannot be picked. When the start field is empty, the bound
                    // falls back to now.
                    if (!et_start_date.getText().toString().equals("")) {
                        SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");
                        Date d = null;
                        try {
                            d = sdf.parse(et_start_date.getText().toString());
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }
                        long startDate = d.getTime();


                        // The parsed start date is midnight of that day, so the same day as the
                        // start remains selectable as the end date.
                        fromDatePickerDialog.getDatePicker().setMinDate(startDate);


                    } else
                        fromDatePickerDialog.getDatePicker().setMinDate(Calendar.getInstance().getTimeInMillis());
                    // The end date shares the start date's upper limit of 31 December of the
                    // current year.
                    Calendar toDate = Calendar.getInstance();
                    toDate.set(Calendar.MONTH, 11);
                    toDate.set(Calendar.DATE, toDate.getActualMaximum(Calendar.DAY_OF_MONTH));
                    fromDatePickerDialog.getDatePicker().setMaxDate(toDate.getTimeInMillis());
                    fromDatePickerDialog.show();

                } else {

                    newCalendar = Calendar.getInstance();
                    fromDatePickerDialog = new DatePickerDialog(getDockActivity(), new DatePickerDialog.OnDateSetListener() {


                        public void onDateSet(DatePicker view, int newYear, int newMonth, int newDay) {

                            Calendar newDate = Calendar.getInstance();
                            newDate.set(newYear, newMonth, newDay);
                            et_end_date.setText(dateFormatter.format(newDate.getTime()));
                        }

                    }, newCalendar.get(Calendar.YEAR), newCalendar.get(Calendar.MONTH), newCalendar.get(Calendar.DAY_OF_MONTH));
                    Calendar fromDate = Calendar.getInstance();
                    fromDate.set(Calendar.MONTH, 0);
                    fromDate.set(Calendar.DATE, 1);
                    if (!et_start_date.getText().toString().equals("")) {
                        SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");
                        Date d = null;
                        try {
                            d = sdf.parse(et_start_date.getText().toString());
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }
                        long startDate = d.getTime();


                        fromDatePickerDialog.getDatePicker().setMinDate(startDate);


                    } else
                        fromDatePickerDialog.getDatePicker().setMinDate(Calendar.getInstance().getTimeInMillis());

                    Calendar toDate = Calendar.getInstance();

                    toDate.set(Calendar.MONTH, 11);
                    toDate.set(Calendar.DATE, toDate.getActualMaximum(Calendar.DAY_OF_MONTH));
                    fromDatePickerDialog.getDatePicker().setMaxDate(toDate.getTimeInMillis());
                    fromDatePickerDialog.show();


                }
                break;

            case 4:
                // Passport and QID expiry only have a lower bound of now; they have no year-end
                // limit, because an expiry date may lie in a later year.
                if (!et_passport_expiry.getText().toString().equals("")) {
                    newCalendar = Calendar.getInstance();
                    try {
                        Date date = new SimpleDateFormat("dd/MM/yyyy").parse(et_passport_expiry.getText().toString());
                        Calendar cal = Calendar.getInstance();
                        cal.setTime(date);
                        newCalendar.set(cal.get(Calendar.YEAR), cal.get(Calendar.MONTH), cal.get(Calendar.DAY_OF_MONTH));
                    } catch (Exception ignored) {
                    }


                    fromDatePickerDialog = new DatePickerDialog(getDockActivity(), new DatePickerDialog.OnDateSetListener() {


                        public void onDateSet(DatePicker view, int newYear, int newMonth, int newDay) {

                            Calendar newDate = Calendar.getInstance();
                            newDate.set(newYear, newMonth, newDay);
                            et_passport_expiry.setText(dateFormatter.format(newDate.getTime()));
                        }

                    }, newCalendar.get(Calendar.YEAR), newCalendar.get(Calendar.MONTH), newCalendar.get(Calendar.DAY_OF_MONTH));


                    // The current moment as the minimum stops an expiry date in the past from
                    // being picked.
                    long nowMillis = new Date().getTime();

                    fromDatePickerDialog.getDatePicker().setMinDate(nowMillis);

                    fromDatePickerDialog.show();

                } else {


                    // With no expiry entered yet, the picker opens on today, which is also its
                    // minimum.
                    newCalendar = Calendar.getInstance();
                    Date now = newCalendar.getTime();
                    fromDatePickerDialog = new DatePickerDialog(getDockActivity(), new DatePickerDialog.OnDateSetListener() {


                        public void onDateSet(DatePicker view, int newYear, int newMonth, int newDay) {

                            Calendar newDate = Calendar.getInstance();
                            newDate.set(newYear, newMonth, newDay);
                            et_passport_expiry.setText(dateFormatter.format(newDate.getTime()));
                        }

                    }, newCalendar.get(Calendar.YEAR), newCalendar.get(Calendar.MONTH), newCalendar.get(Calendar.DAY_OF_MONTH));

                    // Same lower bound as the filled branch, taken from the calendar that opened
                    // the dialog.
                    fromDatePickerDialog.getDatePicker().setMinDate(now.getTime());
                    fromDatePickerDialog.show();


                }
                break;

            case 5:
                // Same bounds and flow as the passport expiry case, but reading and writing the
                // QID expiry field.
                if (!et_qid_expiry.getText().toString().equals("")) {

                    newCalendar = Calendar.getInstance();
                    try {
                        Date date = new SimpleDateFormat("dd/MM/yyyy").parse(et_qid_expiry.getText().toString());
                        Calendar cal = Calendar.getInstance();
                        cal.setTime(date);
                        newCalendar.set(cal.get(Calendar.YEAR), cal.get(Calendar.MONTH), cal.get(Calendar.DAY_OF_MONTH));
                    } catch (Exception ignored) {
                    }


                    fromDatePickerDialog = new DatePickerDialog(getDockActivity(), new DatePickerDialog.OnDateSetListener() {


                        public void onDateSet(DatePicker view, int newYear, int newMonth, int newDay) {

                            Calendar newDate = Calendar.getInstance();
                            newDate.set(newYear, newMonth, newDay);
                            et_qid_expiry.setText(dateFormatter.format(newDate.getTime()));
                        }

                    }, newCalendar.get(Calendar.YEAR), newCalendar.get(Calendar.MONTH), newCalendar.get(Calendar.DAY_OF_MONTH));


                    long nowMillis = new Date().getTime();

                    fromDatePickerDialog.getDatePicker().setMinDate(nowMillis);

                    fromDatePickerDialog.show();
                } else {
                    newCalendar = Calendar.getInstance();
                    Date now = newCalendar.getTime();
                    fromDatePickerDialog = new DatePickerDialog(getDockActivity(), new DatePickerDialog.OnDateSetListener() {


                        public void onDateSet(DatePicker view, int newYear, int newMonth, int newDay) {

                            Calendar newDate = Calendar.getInstance();
                            newDate.set(newYear, newMonth, newDay);
                            et_qid_expiry.setText(dateFormatter.format(newDate.getTime()));
                        }

                    }, newCalendar.get(Calendar.YEAR), newCalendar.get(Calendar.MONTH), newCalendar.get(Calendar.DAY_OF_MONTH));


                    fromDatePickerDialog.getDatePicker().setMinDate(now.getTime());

                    fromDatePickerDialog.show();


                }
                break;

            case 2:

                // The departure date uses the start date's window of today to 31 December of the
                // current year, in both the filled and the empty branch.
                if (!et_depart_date.getText().toString().equals("")) {
                    newCalendar = Calendar.getInstance();
                    try {
                        Date date = new SimpleDateFormat("dd/MM/yyyy").parse(et_depart_date.getText().toString());
                        Calendar cal = Calendar.getInstance();
                        cal.setTime(date);
                        newCalendar.set(cal.get(Calendar.YEAR), cal.get(Calendar.MONTH), cal.get(Calendar.DAY_OF_MONTH));
                    } catch (Exception ignored) {
                    }


                    fromDatePickerDialog = new DatePickerDialog(getDockActivity(), new DatePickerDialog.OnDateSetListener() {


                        public void onDateSet(DatePicker view, int newYear, int newMonth, int newDay) {

                            Calendar newDate = Calendar.getInstance();
                            newDate.set(newYear, newMonth, newDay);
                            et_depart_date.setText(dateFormatter.format(newDate.getTime()));
                        }

                    }, newCalendar.get(Calendar.YEAR), newCalendar.get(Calendar.MONTH), newCalendar.get(Calendar.DAY_OF_MONTH));
                    Calendar fromDate = Calendar.getInstance();
                    fromDate.set(Calendar.MONTH, 0);
                    fromDate.set(Calendar.DATE, 1);

                    // A fresh Calendar at call time is used, so the minimum is the moment the
                    // dialog opens.
                    fromDatePickerDialog.getDatePicker().setMinDate(Calendar.getInstance().getTimeInMillis());
                    Calendar toDate = Calendar.getInstance();
                    toDate.set(Calendar.MONTH, 11);
                    toDate.set(Calendar.DATE, toDate.getActualMaximum(Calendar.DAY_OF_MONTH));
                    fromDatePickerDialog.getDatePicker().setMaxDate(toDate.getTimeInMillis());
                    fromDatePickerDialog.show();


                } else {
                    newCalendar = Calendar.getInstance();


                    fromDatePickerDialog = new DatePickerDialog(getDockActivity(), new DatePickerDialog.OnDateSetListener() {


                        public void onDateSet(DatePicker view, int newYear, int newMonth, int newDay) {

                            Calendar newDate = Calendar.getInstance();
                            newDate.set(newYear, newMonth, newDay);
                            et_depart_date.setText(dateFormatter.format(newDate.getTime()));
                        }

                    }, newCalendar.get(Calendar.YEAR), newCalendar.get(Calendar.MONTH), newCalendar.get(Calendar.DAY_OF_MONTH));
                    Calendar fromDate = Calendar.getInstance();
                    fromDate.set(Calendar.MONTH, 0);
                    fromDate.set(Calendar.DATE, 1);

                    fromDatePickerDialog.getDatePicker().setMinDate(Calendar.getInstance().getTimeInMillis());
                    Calendar toDate = Calendar.getInstance();
                    toDate.set(Calendar.MONTH, 11);
                    toDate.set(Calendar.DATE, toDate.getActualMaximum(Calendar.DAY_OF_MONTH));
                    fromDatePickerDialog.getDatePicker().setMaxDate(toDate.getTimeInMillis());
                    fromDatePickerDialog.show();
                }


                break;

        }
    }

    /**
     * Loads the exit types shown in the spinner. On a zero error code with a non-empty list it
     * enables the request button and fills the spinner; on any other outcome it disables the
     * button and shows a message.
     */
    private void getExitPermitReasons() {
        loadingStarted();

        // Uses createNewService here, while initiateExitPermit uses createEmployeeService for the
        // submission.
        WebServiceEmployee webservice = WebServiceFactory.createNewService(WebServiceEmployee.class, "", "");
        webservice.getExitPermitGetReasons(new ExitPermitReasons(emp_id), new Callback<Object>() {
            @Override
            public void success(Object object, Response response) {

                // Retrofit hands over an untyped Object; re-serialising it to JSON and parsing it
                // again turns it into the typed response class.
                Gson gson = new Gson();
                String jsonString = gson.toJson(object);
                loadingFinished();
                // The loading indicator is stopped before the response is examined, so it ends
                // even when the code below throws.
                final ExitReasonsWebResponse mResponse = gson.fromJson(jsonString, ExitReasonsWebResponse.class);


                // Rebuilt on every response, so the lists never keep entries from an earlier call.
                exitTypeItems = new ArrayList<>();
                exitTypeItemsId = new ArrayList<>();


                try {
                    // The error code is parsed as a double so that values such as "0" and "0.0"
                    // both count as success. A null or non-numeric code throws into the catch
                    // block below.
                    if (Double.valueOf(mResponse.getErrorCode()).intValue() == 0) {
                        submitButtonStatus(true);
                        // An empty type list is treated as a failure, because without types no
                        // request could pass validateRequest.
                        if (mResponse.getData().size() > 0) {

                            submitButtonStatus(true);
                            for (int i = 0; i < mResponse.getData().size(); i++) {
                                exitTypeItemsId.add(mResponse.getData().get(i).getTYPEID());
                                exitTypeItems.add(mResponse.getData().get(i).getTYPEDESCRIPTION());
                            }


                            // trailing placeholder entry used as the spinner hint
                            exitTypeItemsId.add("");
                            // The hint is added last with an empty id, so it sits at index size
                            // minus one in both lists.
                            exitTypeItems.add(getResources().getString(R.string.travelreason));


                            ItemTypeSpinnerAdapter adapter = new ItemTypeSpinnerAdapter(getDockActivity());
                            adapter.addItems(exitTypeItems);
                            exit_type_spinner.setAdapter(adapter);
                            // Selects the position equal to the spinner's count, which the
                            // listener below skips, so the initial selection does not set
                            // exitTypeId.
                            exit_type_spinner.setSelection(exit_type_spinner.getCount());

                            exit_type_spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                                @Override
                                public void onItemSelected(AdapterView<?> parentView, View selectedItemView, int position, long id) {
                                    // Positions equal to the count are ignored, matching the
                                    // programmatic selection made when the adapter was set.
                                    if (position != exit_type_spinner.getCount()) {
                                        // The hint entry has an empty id, so picking it leaves
                                        // exitTypeId and the date visibility as they were.
                                        if (!exitTypeItemsId.get(position).isEmpty()) {
                                            // Ids may come as decimals: "2.0" parses to 2.0, is
                                            // truncated to 2 and stored as "2", the form
                                            // validateRequest and initiateExitPermit compare
                                            // against.
                                            double parsedTypeId = Double.parseDouble(exitTypeItemsId.get(position));
                                            int travelReason = (int) parsedTypeId;
                                            exitTypeId = String.valueOf(travelReason);
                                            // Only type 2 shows the start and end date fields;
                                            // choosing any other type hides them again.
                                            if (travelReason == 2) {
                                                leaveDateVisibility(true);
                                            } else {
                                                leaveDateVisibility(false);
                                            }
                                        }

                                    }
                                }

                                @Override
                                public void onNothingSelected(AdapterView<?> parentView) {
                                }

                            });


                        } else {
                            // A zero error code with no types is shown as a generic failure, and
                            // the button stays disabled.
                            submitButtonStatus(false);
                            if (getDockActivity() != null && isAdded()) {
                                UIHelper.showSnackBar(coordinatorLayout, getString(R.string.requestunsuccess), Snackbar.LENGTH_LONG, null, null);

                            }
                        }
                    } else {

                        // On a non-zero error code, the server's message is shown in Arabic only
                        // when the language is "ar", and in English otherwise.
                        submitButtonStatus(false);
                        if (getDockActivity() != null && isAdded()) {
                            if (prefHelper.getApplicationLanguage().equalsIgnoreCase("ar")) {
                                UIHelper.showSnackBar(coordinatorLayout, mResponse.getARErrorMessage(), Snackbar.LENGTH_LONG, null, null);

                            } else {
                                UIHelper.showSnackBar(coordinatorLayout, mResponse.getENErrorMessage(), Snackbar.LENGTH_LONG, null, null);

                            }
                        }
                    }
                } catch (Exception e) {
                    // Reached when the error code cannot be parsed or the list handling throws;
                    // the user gets the generic failure message.
                    submitButtonStatus(false);
                    if (getDockActivity() != null && isAdded()) {

                        UIHelper.showSnackBar(coordinatorLayout, getString(R.string.requestunsuccess), Snackbar.LENGTH_LONG, null, null);
                    }
                }
            }

            @Override
            public void failure(RetrofitError error) {
                // Transport or HTTP failures also disable the button, so no request can be sent
                // without a type list.
                loadingFinished();
                submitButtonStatus(false);
                if (getDockActivity() != null && isAdded()) {

                    UIHelper.showSnackBar(coordinatorLayout, getString(R.string.requestunsuccess), Snackbar.LENGTH_LONG, null, null);
                }
            }
        });

    }

    /**
     * Called only from the confirmation dialog's OK button, after validateRequest has made sure
     * exitTypeId is set and the required fields pass.
     */
    private void initiateExitPermit() {

        loadingStarted();

        // Both dates stay empty strings for every type other than "2", even if the hidden fields
        // still hold text.
        String startDate = "";
        String endDate = "";
        // Type "2" is the only case in which the start and end field values are sent.
        if (("2".equalsIgnoreCase(exitTypeId))) {

            startDate = et_start_date.getText().toString();
            endDate = et_end_date.getText().toString();

        }
        // Builds the service with empty strings for both extra factory arguments, the same way
        // getExitPermitReasons does.
        WebServiceEmployee webservice = WebServiceFactory.createEmployeeService(WebServiceEmployee.class, "", "");
        // The employee id fills two fields of the request. The type id is sent as an Integer and
        // the selected spinner label as its description. Passport and QID values are trimmed,
        // while the other text fields are sent as typed.
        webservice.initiateExitPermits(new BeanInitiateExitPermits(emp_id, emp_id, et_depart_date.getText().toString(), startDate, endDate, et_dest.getText().toString(), et_exit_port.getText().toString(), et_mobile.getText().toString(), Integer.valueOf(exitTypeId),exit_type_spinner.getSelectedItem().toString(), et_address.getText().toString(), et_passport_number.getText().toString().trim(),et_passport_expiry.getText().toString().trim(),et_qid.getText().toString().trim(),et_qid_expiry.getText().toString().trim()), new Callback<Object>() {
            @Override
            public void success(Object object, Response response) {

                // Same round trip through JSON as in getExitPermitReasons, turning the untyped
                // result into ExitPermitApplyWebResponse.
                Gson gson = new Gson();
                String jsonString = gson.toJson(object);
                loadingFinished();
                final ExitPermitApplyWebResponse mResponse = gson.fromJson(jsonString, ExitPermitApplyWebResponse.class);

                try {
                    // A zero error code alone is not enough; the branch below also needs a
                    // non-null data value before it reports success.
                    if (Double.valueOf(mResponse.getErrorCode()).intValue() == 0) {


                        if (mResponse.getData() != null) {
                            // The returned data is appended in bold after the success text through
                            // Html.fromHtml, so it is shown as the reference for the request.
                            AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getDockActivity(), R.style.CustomDialogTheme);
                            String yes = getString(R.string.ok);
                            alertDialogBuilder.setTitle(getString(R.string.exitpermit));


                            alertDialogBuilder
                                    .setMessage(Html.fromHtml(getString(R.string.exitpermitsuccess) + " <b>"+mResponse.getData()+"</b> "))
                                    .setPositiveButton(yes, new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int id) {
                                            dialog.dismiss();

                                            // Only the success dialog closes the form; the error
                                            // dialogs leave it open so the user can change the
                                            // entries and send them again.
                                            getDockActivity().popFragment();

                                        }
                                    });


                            // create alert dialog
                            AlertDialog alertDialog = alertDialogBuilder.create();
                            alertDialog.setCanceledOnTouchOutside(false);

                            // show it
                            alertDialog.show();
                        } else {

                            // English is used only when the language is "en"; any other setting
                            // shows the Arabic message.
                            String errorText ="";
                            if (prefHelper.getApplicationLanguage().equalsIgnoreCase("en")) {
                                errorText= mResponse.getENErrorMessage();
                            } else {
                                errorText= mResponse.getARErrorMessage();
                            }

                            AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getDockActivity(), R.style.CustomDialogTheme);
                            String yes = getString(R.string.ok);
                            alertDialogBuilder.setTitle(getString(R.string.exitpermit));
                            alertDialogBuilder
                                    .setMessage(errorText)
                                    .setPositiveButton(yes, new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int id) {
                                            dialog.dismiss();


                                        }
                                    });


                            // create alert dialog
                            AlertDialog alertDialog = alertDialogBuilder.create();
                            alertDialog.setCanceledOnTouchOutside(false);

                            // show it
                            alertDialog.show();


                        }
                    } else {

                        // A non-zero error code shows the server's message in a dialog that only
                        // closes itself, and the form stays as filled.
                        String errorText ="";
                        if (prefHelper.getApplicationLanguage().equalsIgnoreCase("en")) {
                            errorText= mResponse.getENErrorMessage();
                        } else {
                            errorText= mResponse.getARErrorMessage();
                        }


                        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getDockActivity(), R.style.CustomDialogTheme);
                        String yes = getString(R.string.ok);
                        alertDialogBuilder.setTitle(getString(R.string.exitpermit));

                        alertDialogBuilder
                                .setMessage(errorText)
                                .setPositiveButton(yes, new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int id) {
                                        dialog.dismiss();


                                    }
                                });


                        // create alert dialog
                        AlertDialog alertDialog = alertDialogBuilder.create();
                        alertDialog.setCanceledOnTouchOutside(false);

                        // show it
                        alertDialog.show();



                    }
                } catch (Exception e) {

                    // Covers an unparsable error code or a failure while building the dialogs; the
                    // loading indicator has already been stopped above.
                    UIHelper.showSnackBar(coordinatorLayout, getString(R.string.requestunsuccess), Snackbar.LENGTH_LONG, null, null);
                }
            }

            @Override
            public void failure(RetrofitError error) {
                // On a network or HTTP failure, the generic message is shown and the loading
                // indicator is stopped; the form keeps its values.
                UIHelper.showSnackBar(coordinatorLayout, getString(R.string.requestunsuccess), Snackbar.LENGTH_LONG, null, null);
                loadingFinished();
            }
        });

    }
}
