/*
 * Runs the leave form through shared state: selectedLeave, startDate, endDate, days and
 * attachmentPath. onViewCreated resolves the employee id, fills the spinner and requests the
 * delegate status. Each date pick goes through setDate, and each type change goes through
 * updateDayCount, which recounts with dayCount and, for annual leave, asks the server for its
 * count. Submitting runs checkRequest, then getVacationInfo, confirmRequest and initiateLeave in
 * that order, and each step starts only after the previous one succeeds. A failed step shows a
 * message and the form stays as it was filled.
 */
package com.qa.kahramaa.kahramaa.Leave.fragments;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.CoordinatorLayout;
import android.support.v7.app.AlertDialog;
import android.support.design.widget.Snackbar;
import android.text.Html;
import android.text.TextUtils;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.DatePicker;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.gson.Gson;
import com.qa.kahramaa.kahramaa.Base.fragments.abstracts.BaseFragment;
import com.qa.kahramaa.kahramaa.Base.helpers.UIHelper;
import com.qa.kahramaa.kahramaa.Base.retrofit.WebServiceEmployee;
import com.qa.kahramaa.kahramaa.Base.retrofit.WebServiceFactory;
import com.qa.kahramaa.kahramaa.Base.ui.dialog.ImagePickerDialog;
import com.qa.kahramaa.kahramaa.Leave.beans.BeanEmpInfoVacation;
import com.qa.kahramaa.kahramaa.Leave.beans.BeanGetEmployeeALCount;
import com.qa.kahramaa.kahramaa.Leave.beans.BeanInitiateLeave;
import com.qa.kahramaa.kahramaa.Leave.beans.BeanLeaveList;
import com.qa.kahramaa.kahramaa.Leave.beans.BeanUploadImage;
import com.qa.kahramaa.kahramaa.Leave.beans.DelegateWebResponse;
import com.qa.kahramaa.kahramaa.Leave.beans.LeaveAppliedWebResponse;
import com.qa.kahramaa.kahramaa.Leave.beans.LeaveApplyWebResponse;
import com.qa.kahramaa.kahramaa.Leave.beans.UploadImageWebResponse;
import com.qa.kahramaa.kahramaa.Login.beans.EmpDirInfoWebResponse;
import com.qa.kahramaa.kahramaa.R;

import org.apache.commons.io.FileUtils;

import java.io.File;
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
 * Leave application form: leave type (the types and balances the dashboard cached), start and end
 * dates with the day count, the delegate status, an optional attachment, and submit. Submitting
 * checks the form, asks the server whether the leave can be taken
 * (GetEmployeeInformationForVacation), confirms, and initiates the leave. For annual leave the day
 * count is the one the server counts for the range; otherwise every calendar day counts.
 */
public class LeaveRequestFragmentNew extends BaseFragment {

    /**
     * Argument key under which newInstance stores the employee info list.
     */
    public static String EMP = "EMP";
    /**
     * ProcessID under which a leave attachment is uploaded (loans use "99", permissions "6").
     */
    private static final String LEAVE_PROCESS_ID = "1";

    @InjectView(R.id.coordinatorLayout)
    private CoordinatorLayout coordinatorLayout;
    @InjectView(R.id.leave_type_spinner)
    private Spinner leave_type_spinner;
    @InjectView(R.id.tv_start_date)
    private TextView tv_start_date;
    @InjectView(R.id.tv_end_date)
    private TextView tv_end_date;
    @InjectView(R.id.tv_days_count)
    private TextView tv_days_count;
    @InjectView(R.id.tv_delegate)
    private TextView tv_delegate;
    @InjectView(R.id.tv_attachment)
    private TextView tv_attachment;
    @InjectView(R.id.tv_btn_request)
    private TextView tv_btn_request;

    /**
     * Locale.US keeps the digits of the dd/MM/yyyy strings ASCII whatever the device language; the
     * same strings are shown and sent to the server.
     */
    private final SimpleDateFormat dateFormatter = new SimpleDateFormat("dd/MM/yyyy", Locale.US);
    /**
     * Set once in onViewCreated and sent with the annual-leave count, vacation check, and initiate
     * requests.
     */
    private String emp_id;
    /**
     * Index i + 1 of the spinner is leaveList[i]; index 0 is the "choose a leave" hint.
     */
    private List<BeanLeaveList> leaveList;
    /**
     * Null while the hint row is selected; leaveCode then gives "", which checkRequest rejects.
     */
    private BeanLeaveList selectedLeave;
    /**
     * The start and end dates sit at local midnight as the picker builds them. getAnnualLeaveCount
     * compares them by identity to detect a changed range.
     */
    private Date startDate;
    private Date endDate;
    /**
     * The calendar count, replaced by the server's count for annual leave; this is the value
     * checked and sent on submit.
     */
    private int days;
    /**
     * The path the upload returned, or null while nothing is attached.
     */
    private String attachmentPath;

    /**
     * The list may be null or empty; onViewCreated then falls back to the employee id stored in
     * preferences.
     */
    public static LeaveRequestFragmentNew newInstance(ArrayList<EmpDirInfoWebResponse.EmpInfo> empInfo) {
        LeaveRequestFragmentNew fragment = new LeaveRequestFragmentNew();
        Bundle args = new Bundle();
        args.putSerializable(EMP, empInfo);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Days from start to end, both included (a leave from 01/03 to 03/03 is 3 days), or 0 when a
     * date is missing or the end is before the start. Rounding absorbs a daylight-saving hour.
     */
    public static int dayCount(Date start, Date end) {
        if (start == null || end == null || end.before(start)) {
            return 0;
        }
        // The result is rounded, not truncated: if the range crosses a 23-hour day, 172,800,000 -
        // 3,600,000 ms divided by 86,400,000 is about 1.96, which rounds to 2, plus 1 gives 3
        // days.
        return (int) Math.round((end.getTime() - start.getTime()) / 86400000d) + 1;
    }

    /**
     * The leave code is the part of the description before the first "-", trimmed: "AL - Annual
     * Leave" gives "AL".
     */
    public static String leaveCode(BeanLeaveList leave) {
        if (leave == null || leave.getPropertyDescription() == null) {
            return "";
        }
        // split always yields at least one element: a description with no "-", such as "Sick",
        // gives "Sick", and an empty description gives "", which counts as no type.
        return leave.getPropertyDescription().split("-")[0].trim();
    }

    /**
     * Returns 0 when the request may go on, otherwise the message to show: a leave type and both
     * dates are needed, the end may not be before the start, and when the balance is a number the
     * days may not exceed it.
     */
    public static int checkRequest(String leaveCode, Date start, Date end, int days, String balance) {
        // The rules are checked in this order, so the first one that fails decides the message
        // shown.
        if (TextUtils.isEmpty(leaveCode) || start == null || end == null) {
            return R.string.fillall;
        }
        // days < 1 also catches a count of 0, for example an annual-leave count of 0 returned by
        // the server.
        if (end.before(start) || days < 1) {
            return R.string.invaliddatemessage;
        }
        if (balance != null) {
            try {
                // The balance may be fractional: with "10.5", up to 10 days pass, and 11 gives
                // leave_exceeds_balance. A null balance skips this check.
                if (days > Double.parseDouble(balance.trim())) {
                    return R.string.leave_exceeds_balance;
                }
            } catch (NumberFormatException e) {
                // a balance that is not a number is not checked
            }
        }
        return 0;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout is inflated without a parent, so the layout parameters of its root are not
        // applied.
        return inflater.inflate(R.layout.fragment_leave_request_new, null);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Title bar in the employee colour with a back button and the leave-request sub-heading;
        // the footer, header image and settings button are hidden.
        getTitleBar().setTitleBarBackgroundColor(getResources().getColor(R.color.employee_purple_text_color));
        getTitleBar().showTitleBar();
        getFooterBar().hideFooterBar();
        getTitleBar().showBackButton();
        getTitleBar().setSubHeading(getResources().getString(R.string.leaverequest));
        getTitleBar().hideHeaderImage();
        getTitleBar().hideSettingBtn();

        // The bundle holds what newInstance put there, so this unchecked cast gets the list back.
        ArrayList<EmpDirInfoWebResponse.EmpInfo> empInfos = (ArrayList<EmpDirInfoWebResponse.EmpInfo>) getArguments().getSerializable(EMP);
        // Only the first entry's number is used. The pattern drops a ".0…" only when a digit comes
        // before it and a non-digit or the end comes after it, so "12345.05" is left unchanged.
        if (empInfos != null && !empInfos.isEmpty() && empInfos.get(0).getYAAN8() != null) {
            // "12345.0" becomes "12345", as on the other request screens.
            emp_id = empInfos.get(0).getYAAN8().replaceAll("([0-9])\\.0+([^0-9]|$)", "$1$2");
        } else {
            // Used when no employee info was passed or its first entry has no number.
            emp_id = prefHelper.getEmpId();
        }
        tv_start_date.setHint(R.string.startdate);
        tv_end_date.setHint(R.string.enddate);
        // Sets the attachment label and clears any path before the form can be used.
        resetAttachment();
        setLeaveTypes();
        // Runs in the background; the field is filled only if the fragment is still added when the
        // reply arrives.
        getDelegateStatus();
    }

    @Override
    protected void setListeners() {
        // This fragment is the listener for all four views; onClick dispatches on the view id.
        tv_start_date.setOnClickListener(this);
        tv_end_date.setOnClickListener(this);
        tv_attachment.setOnClickListener(this);
        tv_btn_request.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_start_date:
                // A start date can be picked at any time; setDate clears the end date if the new
                // start falls after it.
                showDate(true);
                break;
            case R.id.tv_end_date:
                // the end date can only be picked once a start date is set
                if (startDate != null) {
                    showDate(false);
                }
                break;
            case R.id.tv_attachment:
                showPictureDialog();
                break;
            case R.id.tv_btn_request:
                validateRequest();
                break;
        }
    }

    private void setLeaveTypes() {
        // A null cache becomes an empty list, so the spinner still shows the hint and the position
        // - 1 lookup below stays in range.
        leaveList = prefHelper.getLeaveListLatest();
        if (leaveList == null) {
            leaveList = new ArrayList<>();
        }
        // Any language other than "en" shows the Arabic descriptions.
        boolean english = prefHelper.getApplicationLanguage().equalsIgnoreCase("en");
        List<String> items = new ArrayList<>();
        items.add(getString(R.string.chooseleave));
        for (BeanLeaveList leave : leaveList) {
            String name = english ? leave.getPropertyDescription() : leave.getPropertyDescriptionAR();
            // The bracketed value is the balance that checkRequest compares against: "AL - Annual
            // Leave" with value "12" shows "AL - Annual Leave (12)", and an empty value shows the
            // name alone.
            items.add(TextUtils.isEmpty(leave.getPropertyValue()) ? name : name + " (" + leave.getPropertyValue() + ")");
        }
        ArrayAdapter<String> adapter = new ArrayAdapter<>(getDockActivity(), android.R.layout.simple_spinner_item, items);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        leave_type_spinner.setAdapter(adapter);
        leave_type_spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                selectedLeave = position > 0 ? leaveList.get(position - 1) : null;
                // Changing the type recounts the days: moving to annual leave asks the server for
                // its count, and moving away from it restores the calendar count.
                updateDayCount();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        // With no leave types, the spinner holds only the hint, and submitting is disabled and
        // dimmed.
        if (leaveList.isEmpty()) {
            tv_btn_request.setEnabled(false);
            tv_btn_request.setAlpha(0.2f);
            UIHelper.showSnackBar(coordinatorLayout, getString(R.string.noleavefound), Snackbar.LENGTH_LONG, null, null);
        }
    }

    /**
     * Opens the start (isStart) or end date picker, starting from the date already chosen. The end
     * cannot be before the start.
     */
    private void showDate(final boolean isStart) {
        Calendar calendar = Calendar.getInstance();
        Date current = isStart ? startDate : endDate;
        // A start picker with no start date yet opens on today. An end picker with no end date yet
        // opens on the start date, which onClick guarantees is set.
        if (current != null) {
            calendar.setTime(current);
        } else if (!isStart) {
            calendar.setTime(startDate);
        }
        DatePickerDialog dialog = new DatePickerDialog(getDockActivity(), new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                Calendar picked = Calendar.getInstance();
                // Hours, minutes, seconds and milliseconds are zeroed so that every date sits at
                // local midnight; dayCount relies on this to get whole days.
                picked.set(year, monthOfYear, dayOfMonth, 0, 0, 0);
                picked.set(Calendar.MILLISECOND, 0);
                // Each pick hands setDate a new Date object, which is what lets
                // getAnnualLeaveCount notice a changed range.
                setDate(isStart, picked.getTime());
            }
        }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
        if (!isStart) {
            // The dialog blocks end dates before the start date, but a start moved later is
            // handled by setDate.
            dialog.getDatePicker().setMinDate(startDate.getTime());
        }
        dialog.show();
    }

    /**
     * Sets the start or end date (a start after the chosen end clears the end) and recounts the
     * days.
     */
    void setDate(boolean isStart, Date date) {
        if (isStart) {
            startDate = date;
            tv_start_date.setText(dateFormatter.format(date));
            // For example, a start of 05/03 with an end of 03/03 clears the end, and the count
            // drops to 0 until a new end is picked.
            if (endDate != null && endDate.before(date)) {
                endDate = null;
                tv_end_date.setText("");
            }
        } else {
            endDate = date;
            tv_end_date.setText(dateFormatter.format(date));
        }
        updateDayCount();
    }

    private void updateDayCount() {
        days = dayCount(startDate, endDate);
        tv_days_count.setText(String.valueOf(days));
        // Only the code "AL", in any letter case, asks the server; other types keep the calendar
        // count.
        if (days > 0 && "AL".equalsIgnoreCase(leaveCode(selectedLeave))) {
            getAnnualLeaveCount();
        }
    }

    /**
     * Asks the server how many annual-leave days the range takes; the answer replaces the
     * calendar count. On any failure the calendar count stays.
     */
    private void getAnnualLeaveCount() {
        // The current Date objects are captured here and compared with == when the reply arrives.
        // Any pick made in between, even of the same day, marks the reply as stale.
        final Date start = startDate, end = endDate;
        WebServiceFactory.createEmployeeService(WebServiceEmployee.class, "", "").getEmployeeALCount(
                new BeanGetEmployeeALCount(emp_id, dateFormatter.format(start), dateFormatter.format(end)), new Callback<Object>() {
                    @Override
                    public void success(Object o, Response response) {
                        Gson gson = new Gson();
                        LeaveApplyWebResponse webResponse = gson.fromJson(gson.toJson(o), LeaveApplyWebResponse.class);
                        try {
                            // a reply for a range the user has since changed is dropped
                            if (Double.valueOf(webResponse.getErrorCode()).intValue() == 0 && start == startDate && end == endDate
                                    && "AL".equalsIgnoreCase(leaveCode(selectedLeave))) {
                                // Data is parsed as a number, so "3.0" gives 3. Non-numeric data
                                // throws, and the exception is caught, which leaves the calendar
                                // count in place.
                                days = Double.valueOf(webResponse.getData()).intValue();
                                tv_days_count.setText(String.valueOf(days));
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void failure(RetrofitError error) {
                    }
                });
    }

    /**
     * Shows what GetDelegateStatus answers about the delegation of the employee's work, "--" when
     * it answers nothing.
     */
    private void getDelegateStatus() {
        WebServiceFactory.createEmployeeService(WebServiceEmployee.class, "", "").getDelegateStatus(new Callback<Object>() {
            @Override
            public void success(Object o, Response response) {
                Gson gson = new Gson();
                DelegateWebResponse webResponse = gson.fromJson(gson.toJson(o), DelegateWebResponse.class);
                try {
                    // The error code is parsed as a double, so "0" and "0.0" both count as
                    // success. A null or non-numeric code throws and is caught, which leaves the
                    // field untouched.
                    if (Double.valueOf(webResponse.getErrorCode()).intValue() == 0 && isAdded()) {
                        tv_delegate.setText(TextUtils.isEmpty(webResponse.getData()) ? "--" : webResponse.getData());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void failure(RetrofitError error) {
            }
        });
    }

    /**
     * All three pick paths upload the chosen file, and closing the dialog clears any attachment.
     */
    private void showPictureDialog() {
        ImagePickerDialog imagePickerDialog = new ImagePickerDialog();
        imagePickerDialog.setOnCamGalleryActionListener(new ImagePickerDialog.CamGalleryActionListener() {
            @Override
            public void setCameraOpen(File photoFile) {
                uploadAttachment(photoFile);
            }

            @Override
            public void browsePic(String fileImagePath, File file) {
                uploadAttachment(file);
            }

            @Override
            public void pdfOpen(String fileImagePath, File file) {
                uploadAttachment(file);
            }

            @Override
            public void closeClick() {
                // Dismissing the picker also drops a file that was attached earlier.
                resetAttachment();
            }
        });
        imagePickerDialog.show(getDockActivity().getSupportFragmentManager(), "");
    }

    private void resetAttachment() {
        attachmentPath = null;
        tv_attachment.setText(getString(R.string.attachments));
    }

    /**
     * Sends the file as Base64 to UPLOADATTACHMENT_V1 and keeps the path it returns. Any failure
     * leaves nothing attached.
     */
    private void uploadAttachment(final File file) {
        // The attachment is cleared first, so while this upload runs or after it fails, submitting
        // sends no attachment and never an earlier path.
        resetAttachment();
        String base64;
        try {
            // The whole file is read into memory and encoded at once, which makes the text about
            // 4/3 of the file size (3 MB becomes 4 MB). NO_WRAP keeps the text on one line with no
            // line breaks.
            base64 = Base64.encodeToString(FileUtils.readFileToByteArray(file), Base64.NO_WRAP);
        } catch (Exception e) {
            UIHelper.showSnackBar(coordinatorLayout, getString(R.string.requestunsuccess), Snackbar.LENGTH_LONG, null, null);
            return;
        }
        loadingStarted();
        WebServiceFactory.createEmployeeService(WebServiceEmployee.class, "", "").upoloadAttachment(
                new BeanUploadImage(LEAVE_PROCESS_ID, "", base64, file.getName()), new Callback<Object>() {
                    @Override
                    public void success(Object o, Response response) {
                        loadingFinished();
                        Gson gson = new Gson();
                        UploadImageWebResponse webResponse = gson.fromJson(gson.toJson(o), UploadImageWebResponse.class);
                        try {
                            // Success needs both error code 0 and ExecutionResult exactly TRUE. A
                            // null Data throws, is caught, and falls through to the snackbar
                            // below.
                            if (Double.valueOf(webResponse.getErrorCode()).intValue() == 0 && Boolean.TRUE.equals(webResponse.getData().getExecutionResult())) {
                                attachmentPath = webResponse.getData().getUploadedPath();
                                tv_attachment.setText(file.getName());
                                // Returning here skips the failure snackbar below.
                                return;
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // The fragment may have been detached while the upload ran; getString and
                        // the snackbar need it attached.
                        if (getDockActivity() != null && isAdded()) {
                            UIHelper.showSnackBar(coordinatorLayout, getString(R.string.requestunsuccess), Snackbar.LENGTH_LONG, null, null);
                        }
                    }

                    @Override
                    public void failure(RetrofitError error) {
                        loadingFinished();
                        if (getDockActivity() != null && isAdded()) {
                            UIHelper.showSnackBar(coordinatorLayout, getString(R.string.requestunsuccess), Snackbar.LENGTH_LONG, null, null);
                        }
                    }
                });
    }

    private void validateRequest() {
        // The balance is the selected type's property value, the same number shown in brackets in
        // the spinner.
        int error = checkRequest(leaveCode(selectedLeave), startDate, endDate, days, selectedLeave == null ? null : selectedLeave.getPropertyValue());
        if (error != 0) {
            UIHelper.showSnackBar(coordinatorLayout, getString(error), Snackbar.LENGTH_LONG, null, null);
        } else {
            // days is used as it stands at this moment: an annual-leave count that has not come
            // back yet has not replaced the calendar count.
            getVacationInfo();
        }
    }

    /**
     * Any language other than "en" picks the Arabic text.
     */
    private String message(String en, String ar) {
        return prefHelper.getApplicationLanguage().equalsIgnoreCase("en") ? en : ar;
    }

    private void showMessage(String message, final boolean close) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getDockActivity(), R.style.CustomDialogTheme);
        builder.setTitle(getString(R.string.leaverequest));
        // The message is rendered as HTML, so the <b> added by initiateLeave shows in bold; a null
        // message shows empty.
        builder.setMessage(Html.fromHtml(message == null ? "" : message));
        builder.setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                dialog.dismiss();
                // Only the success message closes the form, and only after the user has seen the
                // request number.
                if (close) {
                    getDockActivity().popFragment();
                }
            }
        });
        AlertDialog alertDialog = builder.create();
        // Tapping outside does not dismiss the dialog, so OK is the way out and the close step
        // runs.
        alertDialog.setCanceledOnTouchOutside(false);
        alertDialog.show();
    }

    /**
     * Asks the server whether this leave can be taken. An error in the reply (its own or in Data)
     * is shown; otherwise the user confirms and the leave is initiated.
     */
    private void getVacationInfo() {
        loadingStarted();
        WebServiceFactory.createEmployeeService(WebServiceEmployee.class, "", "").getEmployeeInformationForVacation(
                new BeanEmpInfoVacation(emp_id, leaveCode(selectedLeave), dateFormatter.format(startDate), String.valueOf(days)), new Callback<Object>() {
                    @Override
                    public void success(Object o, Response response) {
                        loadingFinished();
                        // If the fragment is gone by the time the reply arrives, nothing is shown.
                        if (getDockActivity() == null || !isAdded()) {
                            return;
                        }
                        Gson gson = new Gson();
                        LeaveAppliedWebResponse webResponse = gson.fromJson(gson.toJson(o), LeaveAppliedWebResponse.class);
                        try {
                            // There are two layers of error: a non-zero code or a missing Data
                            // shows the envelope's error messages, and a non-empty strError inside
                            // Data blocks the request with its own text.
                            if (Double.valueOf(webResponse.getErrorCode()).intValue() != 0 || webResponse.getData() == null) {
                                showMessage(message(webResponse.getENErrorMessage(), webResponse.getARErrorMessage()), false);
                            } else if (!TextUtils.isEmpty(webResponse.getData().getStrError())) {
                                showMessage(message(webResponse.getData().getStrError(), webResponse.getData().getStrError_AR()), false);
                            } else {
                                // This is the only path to the confirmation dialog, and so to
                                // initiateLeave.
                                confirmRequest();
                            }
                        } catch (Exception e) {
                            UIHelper.showSnackBar(coordinatorLayout, getString(R.string.requestunsuccess), Snackbar.LENGTH_LONG, null, null);
                        }
                    }

                    @Override
                    public void failure(RetrofitError error) {
                        loadingFinished();
                        if (getDockActivity() != null && isAdded()) {
                            UIHelper.showSnackBar(coordinatorLayout, getString(R.string.requestunsuccess), Snackbar.LENGTH_LONG, null, null);
                        }
                    }
                });
    }

    private void confirmRequest() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getDockActivity(), R.style.CustomDialogTheme);
        builder.setTitle(getString(R.string.leaverequest));
        builder.setMessage(getString(R.string.are_you_sure_want_to_proceed_q));
        builder.setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                dialog.dismiss();
                // Only OK initiates the leave; Cancel leaves the form as it was filled.
                initiateLeave();
            }
        });
        builder.setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                dialog.dismiss();
            }
        });
        AlertDialog alertDialog = builder.create();
        alertDialog.setCanceledOnTouchOutside(false);
        alertDialog.show();
    }

    /**
     * Initiates the leave. The reply's Data is the new request number, shown in the success
     * message; OK then closes the form.
     */
    private void initiateLeave() {
        loadingStarted();
        // At most one attachment is sent; an empty array is sent when none was uploaded.
        String[] uploaded = attachmentPath == null ? new String[0] : new String[]{attachmentPath};
        // selectedLeave, startDate and days were checked by checkRequest and then by the server
        // before this runs. The remaining empty strings and false flags are passed as fixed
        // values.
        BeanInitiateLeave bean = new BeanInitiateLeave("", selectedLeave.getPropertyDescription(), emp_id, leaveCode(selectedLeave),
                dateFormatter.format(startDate), String.valueOf(days), false, false, false, "", uploaded, "", "", "", false, "", "", "");
        WebServiceFactory.createEmployeeService(WebServiceEmployee.class, "", "").initiateLeave(bean, new Callback<Object>() {
            @Override
            public void success(Object o, Response response) {
                loadingFinished();
                if (getDockActivity() == null || !isAdded()) {
                    return;
                }
                Gson gson = new Gson();
                LeaveApplyWebResponse webResponse = gson.fromJson(gson.toJson(o), LeaveApplyWebResponse.class);
                try {
                    // Success needs code 0 and a non-empty request number; for example, Data
                    // "1234" shows the success text followed by 1234 in bold.
                    if (Double.valueOf(webResponse.getErrorCode()).intValue() == 0 && !TextUtils.isEmpty(webResponse.getData())) {
                        showMessage(getString(R.string.requestsuccessfull) + " <b>" + webResponse.getData() + "</b>", true);
                    } else {
                        showMessage(message(webResponse.getENErrorMessage(), webResponse.getARErrorMessage()), false);
                    }
                } catch (Exception e) {
                    // A reply that cannot be read shows the generic failure snackbar and keeps the
                    // form.
                    UIHelper.showSnackBar(coordinatorLayout, getString(R.string.requestunsuccess), Snackbar.LENGTH_LONG, null, null);
                }
            }

            @Override
            public void failure(RetrofitError error) {
                loadingFinished();
                if (getDockActivity() != null && isAdded()) {
                    UIHelper.showSnackBar(coordinatorLayout, getString(R.string.requestunsuccess), Snackbar.LENGTH_LONG, null, null);
                }
            }
        });
    }
}
