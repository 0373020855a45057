/*
 * A dialog that books a service-center appointment for today, either at one given branch or at a
 * branch picked from a list. When the view is ready, it fills in branch details, loads that
 * branch's services from the server and fixes today's bookable window. The user picks a service
 * and a time, and may also enter a mobile number. Book Now first checks the server for an existing
 * stored ticket, then posts the appointment. A successful booking is saved as the current ticket
 * in preferences, the listener is told a reservation is on, and a ticket status dialog replaces
 * this one.
 */
package com.qa.kahramaa.kahramaa.Base.ui.dialog;

import android.annotation.SuppressLint;
import android.app.DialogFragment;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Spinner;
import android.widget.TimePicker;

import com.google.gson.Gson;
import com.qa.kahramaa.kahramaa.Base.activities.DockActivity;
import com.qa.kahramaa.kahramaa.Base.helpers.UIHelper;
import com.qa.kahramaa.kahramaa.Base.retrofit.WebServiceConsumer;
import com.qa.kahramaa.kahramaa.Base.retrofit.WebServiceFactory;
import com.qa.kahramaa.kahramaa.Base.ui.views.AnyEditTextView;
import com.qa.kahramaa.kahramaa.Base.ui.views.AnyTextView;
import com.qa.kahramaa.kahramaa.Login.beans.ConUserInfoWebResponse;
import com.qa.kahramaa.kahramaa.R;
import com.qa.kahramaa.kahramaa.ServiceCenters.OnBookNowDismissListener;
import com.qa.kahramaa.kahramaa.ServiceCenters.SetReservationOnListener;
import com.qa.kahramaa.kahramaa.ServiceCenters.adapters.SCBranchesAdapter;
import com.qa.kahramaa.kahramaa.ServiceCenters.adapters.SCServicesTypeAdapter;
import com.qa.kahramaa.kahramaa.ServiceCenters.beans.BasePostServiceDetails;
import com.qa.kahramaa.kahramaa.ServiceCenters.beans.BaseTakeAppointmentResponse;
import com.qa.kahramaa.kahramaa.ServiceCenters.beans.BoolResponseBean;
import com.qa.kahramaa.kahramaa.ServiceCenters.beans.CustomerInfo;
import com.qa.kahramaa.kahramaa.ServiceCenters.beans.GetCustomerAppointmentRequest;
import com.qa.kahramaa.kahramaa.ServiceCenters.beans.PostServiceCentersResponse;
import com.qa.kahramaa.kahramaa.ServiceCenters.beans.PostServiceDetails;
import com.qa.kahramaa.kahramaa.ServiceCenters.beans.ServiceList;
import com.qa.kahramaa.kahramaa.ServiceCenters.beans.TakeAppointmentData;
import com.qa.kahramaa.kahramaa.ServiceCenters.beans.TakeAppointmentRequest;
import com.qa.kahramaa.kahramaa.analytics.KMAnalytics;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Both working constructors take their inputs directly rather than through arguments, which the
 * lint annotation allows. The framework recreates a fragment through the empty constructor, so in
 * that case every field set here stays null.
 */
@SuppressLint("ValidFragment")
public class BookNowDialog extends DialogFragment implements View.OnClickListener, OnBookNowDismissListener {

    /**
     * branchesDrop is shown only in list mode, while servicesType is shown only once the current
     * branch has at least one service.
     */
    private Spinner branchesDrop, servicesType;
    private AnyTextView tv_btn_book_now, tv_btn_directions, tv_btn_close, tv_branch_name,
            tv_timing, tv_customers_waiting, tv_address, tv_head_timing, tv_head_customers_waiting, tv_head_address, tv_select_time;
    private AnyEditTextView et_mobile_no;
    /**
     * In list mode, title stays null and branchId is set from the spinner each time a branch is
     * selected.
     */
    private String title,branchId;
    private DockActivity dockActivity;
    private ConUserInfoWebResponse conUserInfoWebResponse;
    /**
     * Starts empty, so the single-branch constructor leaves it empty. showDropdown uses that
     * emptiness to choose single-branch mode.
     */
    private ArrayList<PostServiceCentersResponse> branchesList=new ArrayList<>();
    /**
     * Given by the single-branch constructor, or replaced on each spinner selection in list mode.
     * The directions button and postTicketRequest both read it.
     */
    private PostServiceCentersResponse postServiceCentersResponse;
    /**
     * The service spinner's item listener indexes this list by position, so it must be the same
     * list that was given to the services adapter.
     */
    private ArrayList<ServiceList> servicesList=new ArrayList<>();
    private SetReservationOnListener setReservationOnListener;
    /**
     * Shared between setTimeBounds, which fixes the day, and the time picker, which refreshes it
     * on each pick to compare against the current clock.
     */
    private long currentTimeMillis;
    private ArrayList<PostServiceDetails> postServiceDetails= new ArrayList<>();
    private long openingTime,closingTime;
    /**
     * Only the hour and minute of these calendars are read by the time check; opening and closing
     * millis are stored but not compared.
     */
    private Calendar openTimeCalendar,closeTimeCalendar;

    public BookNowDialog() {
    }

    @SuppressLint("ValidFragment")
    public BookNowDialog(DockActivity activity, PostServiceCentersResponse postServiceCentersResponse, SetReservationOnListener setReservationOnListener) {
        // Language "en" picks the English branch name and any other value picks the Arabic one.
        // The same rule is used for branch and service names in postTicketRequest.
        this.dockActivity = activity;
        this.postServiceCentersResponse=postServiceCentersResponse;
        if (activity.prefHelper.getApplicationLanguage().equalsIgnoreCase("en")) {
            title = postServiceCentersResponse.getBranchNameEN();
        } else {
            title = postServiceCentersResponse.getBranchNameAR();
        }
        branchId=postServiceCentersResponse.getBranchId();
        // A null user here means nobody is signed in. showDropdown then shows the mobile field,
        // and postTicketRequest validates the typed number instead of using the stored one.
        conUserInfoWebResponse=activity.prefHelper.getConUser();
        this.setReservationOnListener=setReservationOnListener;
    }
    @SuppressLint("ValidFragment")
    public BookNowDialog(DockActivity activity, ArrayList<PostServiceCentersResponse> branchesList, SetReservationOnListener setReservationOnListener) {
        // The list is kept as given, not copied, and postServiceCentersResponse stays null until a
        // branch is selected.
        this.dockActivity = activity;
        this.branchesList=branchesList;
        conUserInfoWebResponse=activity.prefHelper.getConUser();
        this.setReservationOnListener=setReservationOnListener;
    }
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Recreated by the framework without what its caller passed, so close it.
        if (dockActivity == null) {
            setShowsDialog(false);
            dismiss();
            return null;
        }
        // A transparent window background lets the inflated layout draw its own shape without the
        // default dialog frame behind it.
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        View view = inflater.inflate(R.layout.dialog_book_visit_general, null);
        branchesDrop = (Spinner) view.findViewById(R.id.town_spinner);
        servicesType = (Spinner) view.findViewById(R.id.services_type_spinner);
        tv_btn_book_now = (AnyTextView) view.findViewById(R.id.tv_btn_book_now);
        tv_btn_directions = (AnyTextView) view.findViewById(R.id.tv_btn_directions);
        tv_btn_close = (AnyTextView) view.findViewById(R.id.tv_btn_close);
        tv_branch_name = (AnyTextView) view.findViewById(R.id.tv_branch_name);
        tv_timing = (AnyTextView) view.findViewById(R.id.tv_work_time);
        tv_customers_waiting = (AnyTextView) view.findViewById(R.id.tv_customer_waiting);
        tv_address = (AnyTextView) view.findViewById(R.id.tv_address);
        tv_head_timing = (AnyTextView) view.findViewById(R.id.tv_head_work_time);
        tv_head_customers_waiting = (AnyTextView) view.findViewById(R.id.tv_head_customer_waiting);
        tv_head_address = (AnyTextView) view.findViewById(R.id.tv_head_address);
        tv_select_time = (AnyTextView) view.findViewById(R.id.tv_select_time);
        et_mobile_no = (AnyEditTextView) view.findViewById(R.id.et_mobile_no);
        // All four clickable views route to onClick, which switches on the view id.
        tv_btn_book_now.setOnClickListener(this);
        tv_btn_directions.setOnClickListener(this);
        tv_btn_close.setOnClickListener(this);
        tv_select_time.setOnClickListener(this);
        return view;

    }
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The branch UI and service load are started before the time bounds are set. Both finish
        // before any click can reach showBookingDialog, which reads currentTimeMillis and the
        // bound calendars.
        showDropdown();
        setTimeBounds();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_btn_book_now:
                validateReservation();
                break;
            case R.id.tv_btn_directions:
                // The dialog is dismissed before the map intent starts, and the intent is skipped
                // when no branch is known yet.
                dismiss();
                if (postServiceCentersResponse != null) {
                    // Opens an ACTION_VIEW intent on a maps address whose destination is the
                    // branch's latitude and longitude joined by a comma.
                    startActivity(new Intent(android.content.Intent.ACTION_VIEW,
                            Uri.parse("http://maps.google.com/maps?daddr=" + postServiceCentersResponse.getLatitude() + "," + postServiceCentersResponse.getLongitude())));
                }
                break;
            case R.id.tv_btn_close:
                dismiss();
                break;
            case R.id.tv_select_time:
                // The picker is shown through the activity's UI thread, and any exception while
                // building it is only printed.
                dockActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            showBookingDialog();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }
                });
                break;
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        try {
            // Analytics are logged only when a stored user with data exists; the customer number
            // comes from that user. Any failure is caught so resuming never crashes on logging.
            if (dockActivity.prefHelper.getConUser() != null&&dockActivity.prefHelper.getConUser().getData()!= null) {
                KMAnalytics.getInstance().logEvent(dockActivity, getClass().getName(), getString(R.string.book_now_dialog), dockActivity.prefHelper.getConUser().getData().getCustomerNumber());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // Bookable hours for today: 07:30 to 14:00.
    private void setTimeBounds() {
        currentTimeMillis = System.currentTimeMillis();

        // Both calendars start from the same instant, so they share today's date and differ only
        // in the hour and minute set below. Seconds and milliseconds keep the current clock's
        // values.
        openTimeCalendar = Calendar.getInstance(Locale.US);
        openTimeCalendar.setTimeInMillis(currentTimeMillis);
        openTimeCalendar.set(Calendar.HOUR_OF_DAY, 07);
        openTimeCalendar.set(Calendar.MINUTE, 30);
        openingTime = openTimeCalendar.getTimeInMillis();

        closeTimeCalendar = Calendar.getInstance(Locale.US);
        closeTimeCalendar.setTimeInMillis(currentTimeMillis);
        closeTimeCalendar.set(Calendar.HOUR_OF_DAY, 14);
        closeTimeCalendar.set(Calendar.MINUTE, 00);
        closingTime = closeTimeCalendar.getTimeInMillis();
    }

    private void showDropdown() {
        // A non-empty list selects list mode, with the spinner visible and the branch name text
        // hidden. Otherwise the fixed branch from the first constructor is shown and its services
        // are loaded at once.
        if (branchesList != null && branchesList.size() > 0) {
            tv_branch_name.setVisibility(View.GONE);
            branchesDrop.setVisibility(View.VISIBLE);
            SCBranchesAdapter scBranchesAdapter = new SCBranchesAdapter(dockActivity, branchesList);
            branchesDrop.setAdapter(scBranchesAdapter);
        } else {
            tv_branch_name.setVisibility(View.VISIBLE);
            tv_branch_name.setText(title);
            if (postServiceCentersResponse != null) {

                // Missing timing or day text shows "--". The address view is filled from the
                // branch day value, not from a separate address field.
                tv_timing.setText(((postServiceCentersResponse.getBranchTiming() != null) ? postServiceCentersResponse.getBranchTiming() : "--"));
                tv_address.setText(((postServiceCentersResponse.getBranchDay() != null) ? postServiceCentersResponse.getBranchDay() : "--"));
            } else {
                tv_timing.setText("--");
                tv_address.setText("--");
            }

            branchesDrop.setVisibility(View.GONE);
            getServicesForBranch(branchId);
        }
        // The mobile field is only made visible here; when a user is stored, its visibility is
        // left as the layout sets it.
        if (conUserInfoWebResponse == null) {
            et_mobile_no.setVisibility(View.VISIBLE);
        }
        // A Spinner reports its first item as selected once the adapter is laid out, so in list
        // mode the first branch's details and services load without a user tap. Each later
        // selection reloads services for the new branch id.
        branchesDrop.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> arg0, View arg1, int position, long arg3) {
                postServiceCentersResponse = branchesList.get(position);
                tv_timing.setText((postServiceCentersResponse.getBranchTiming() != null) ? postServiceCentersResponse.getBranchTiming() : "--");
                tv_address.setText((postServiceCentersResponse.getBranchDay() != null) ? postServiceCentersResponse.getBranchDay() : "--");
                branchId = postServiceCentersResponse.getBranchId();
                getServicesForBranch(branchId);
            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {

            }
        });
        servicesType.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> arg0, View arg1, int position, long arg3) {
                // The waiting-customer count comes from the selected service, and "--" is shown
                // when the server gave none.
                tv_customers_waiting.setText((servicesList.get(position).getNumberOfWaitingCustomersForWalkIn() != null) ? servicesList.get(position).getNumberOfWaitingCustomersForWalkIn() : "--");
            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {

            }
        });
    }

    /**
     * The flag gates both the service spinner and the Book Now button, which is dimmed to half
     * opacity while disabled. A branch with no services therefore cannot be booked.
     */
    private void setBranchVisibility(boolean enabled) {
        if (enabled) {
            servicesType.setVisibility(View.VISIBLE);
            tv_btn_book_now.setEnabled(true);
            tv_btn_book_now.setAlpha(1.0f);
        } else {
            servicesType.setVisibility(View.GONE);
            tv_btn_book_now.setEnabled(false);
            tv_btn_book_now.setAlpha(0.5f);
        }
    }

    /**
     * Builds a cancel request from the appointment the server returned, reusing its branch,
     * service, day, time and customer id. The current app language and app serial are added from
     * preferences.
     */
    private TakeAppointmentRequest getDeleteRequest(TakeAppointmentData takeAppointmentData) {
        TakeAppointmentRequest takeAppointmentRequest = new TakeAppointmentRequest();
        takeAppointmentRequest.setBranchId(takeAppointmentData.getBranchId());
        takeAppointmentRequest.setLanguage(dockActivity.prefHelper.getApplicationLanguage());
        takeAppointmentRequest.setServiceId(takeAppointmentData.getServiceId());
        takeAppointmentRequest.setAppointmentDay(takeAppointmentData.getAppointmentDay());
        takeAppointmentRequest.setAppointmentTime(takeAppointmentData.getAppointmentTime());
        takeAppointmentRequest.setCustomerInfo(new CustomerInfo(takeAppointmentData.getCustomerId()));
        takeAppointmentRequest.setSerialNumber(dockActivity.prefHelper.getAppSerial());
        return takeAppointmentRequest;
    }

    /**
     * Both calendars start at the instant captured by setTimeBounds, so a picked hour and minute
     * always land on that day.
     */
    private void showBookingDialog() {
        final Calendar currentDateTime = Calendar.getInstance(Locale.US);
        currentDateTime.setTimeInMillis(currentTimeMillis);

        final Calendar selectedTimeCal = Calendar.getInstance(Locale.US);
        selectedTimeCal.setTimeInMillis(currentTimeMillis);

        // The picker opens at the current hour and minute in 12-hour mode; the last argument false
        // disables the 24-hour view.
        TimePickerDialog builder = new TimePickerDialog(dockActivity, new TimePickerDialog.OnTimeSetListener() {

            @Override
            public void onTimeSet(TimePicker timePicker, int hour, int min) {
                // The clock is read again on each pick, so the "not already past" test uses the
                // moment of selection, not the moment the dialog opened.
                currentTimeMillis = System.currentTimeMillis();
                currentDateTime.setTimeInMillis(currentTimeMillis);

                selectedTimeCal.set(Calendar.HOUR_OF_DAY, hour);
                selectedTimeCal.set(Calendar.MINUTE, min);
                long time = selectedTimeCal.getTimeInMillis();
                // Accept only times within opening hours that are not already past.
                if (((selectedTimeCal.get(Calendar.HOUR_OF_DAY) == openTimeCalendar.get(Calendar.HOUR_OF_DAY) && selectedTimeCal.get(Calendar.MINUTE) >= openTimeCalendar.get(Calendar.MINUTE)) || selectedTimeCal.get(Calendar.HOUR_OF_DAY) > openTimeCalendar.get(Calendar.HOUR_OF_DAY))
                        && (selectedTimeCal.get(Calendar.HOUR_OF_DAY) < closeTimeCalendar.get(Calendar.HOUR_OF_DAY))) {

                    // If the time is now 10:15, a pick of 10:15 or 11:00 passes, while 10:14 or
                    // 09:50 falls through to the invalid-time alert.
                    if ((selectedTimeCal.get(Calendar.HOUR_OF_DAY) == currentDateTime.get(Calendar.HOUR_OF_DAY) && selectedTimeCal.get(Calendar.MINUTE) >= currentDateTime.get(Calendar.MINUTE)) || (selectedTimeCal.get(Calendar.HOUR_OF_DAY) > currentDateTime.get(Calendar.HOUR_OF_DAY))) {


                        // Formatted as 24-hour HH:mm, so 1:30 PM becomes "13:30".
                        // postTicketRequest treats the colon in this text as proof that a time was
                        // chosen.
                        DateFormat formatterDay = new SimpleDateFormat("HH:mm", Locale.US);
                        tv_select_time.setText(formatterDay.format(new Date(time)));
                    } else {
                        // The same non-cancelable-by-outside-touch alert is shown for a time
                        // already past and for a time outside opening hours.
                        AlertDialog.Builder builder = new AlertDialog.Builder(dockActivity, R.style.CustomDialogTheme);
                        builder.setTitle(getResources().getString(R.string.book_now));
                        builder.setMessage(R.string.time_not_valid);
                        builder.setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();

                            }
                        });
                        AlertDialog dialog = builder.create();
                        dialog.setCanceledOnTouchOutside(false);
                        dialog.show();
                    }
                } else {
                    AlertDialog.Builder builder = new AlertDialog.Builder(dockActivity, R.style.CustomDialogTheme);
                    builder.setTitle(getResources().getString(R.string.book_now));
                    builder.setMessage(R.string.time_not_valid);
                    builder.setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();

                        }
                    });
                    AlertDialog dialog = builder.create();
                    dialog.setCanceledOnTouchOutside(false);
                    dialog.show();
                }
            }
        }, currentDateTime.get(Calendar.HOUR_OF_DAY), currentDateTime.get(Calendar.MINUTE), false);
        builder.show();
    }

    private void getServicesForBranch(String branchId) {

        // The loading indicator started here is ended in both callbacks, before their results are
        // handled.
        dockActivity.onLoadingStarted();
        TakeAppointmentRequest takeAppointmentRequest=new TakeAppointmentRequest(branchId);
        // The services, lookup, booking and delete calls in this class all build their consumer
        // the same way, with two empty string arguments.
        WebServiceConsumer consumer = WebServiceFactory.createCustomerService(WebServiceConsumer.class, "", "");
        consumer.postServiceCenterInfoList(takeAppointmentRequest, new Callback<Object>() {

            @Override
            public void success(Object o, Response response) {
                dockActivity.onLoadingFinished();
                Gson gson = new Gson();
                // The callback type is Object, so the parsed body is serialized back to JSON and
                // read again as the typed bean. Gson's output from an untyped parse is a generic
                // map structure.
                BasePostServiceDetails basePostServiceDetails = gson.fromJson(gson.toJson(o), BasePostServiceDetails.class);
                try {
                    postServiceDetails = basePostServiceDetails.getData();
                    // Only the first entry of the returned data is used. The branch counts as
                    // bookable only if that entry exists and has a non-empty service list.
                    if (postServiceDetails != null && postServiceDetails.size() > 0 && postServiceDetails.get(0) != null && postServiceDetails.get(0).getServiceList() != null && postServiceDetails.get(0).getServiceList().size()>0) {
                        setBranchVisibility(true);
                        // The spinner adapter and the position lookup in the service listener
                        // share this same list object.
                        servicesList = postServiceDetails.get(0).getServiceList();
                        SCServicesTypeAdapter scServicesTypeAdapter = new SCServicesTypeAdapter(dockActivity, servicesList);
                        servicesType.setAdapter(scServicesTypeAdapter);
                    }else{
                        // An empty or missing service list hides the service spinner and disables
                        // Book Now, as on failure.
                        setBranchVisibility(false);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void failure(RetrofitError error) {
                // On failure, booking is disabled until services for a branch load.
                dockActivity.onLoadingFinished();
                setBranchVisibility(false);
            }
        });

    }

    private void validateReservation() {
        // A current ticket is stored after a successful booking. When one exists, the server is
        // asked whether that customer still has an appointment at that ticket's branch before a
        // new one is allowed.
        if (dockActivity.prefHelper.getCurrentTicket() != null) {
            dockActivity.onLoadingStarted();
            final TakeAppointmentData takeAppointmentData = dockActivity.prefHelper.getCurrentTicket();
            GetCustomerAppointmentRequest getCustomerAppointmentRequest = new GetCustomerAppointmentRequest();
            getCustomerAppointmentRequest.setBranchId(takeAppointmentData.getBranchId());
            getCustomerAppointmentRequest.setCustomerId(takeAppointmentData.getCustomerId());
            WebServiceConsumer consumer = WebServiceFactory.createCustomerService(WebServiceConsumer.class, "", "");
            consumer.postGetCustomerAppointment(getCustomerAppointmentRequest, new Callback<Object>() {

                @Override
                public void success(Object o, Response response) {
                    dockActivity.onLoadingFinished();
                    Gson gson = new Gson();
                    // The answer comes back as a string in the data field, and only a
                    // case-insensitive "true" counts as an active appointment.
                    BoolResponseBean boolResponseBean = gson.fromJson(gson.toJson(o), BoolResponseBean.class);
                    try {
                        if (boolResponseBean.getData() != null && boolResponseBean.getData().equalsIgnoreCase("true")) {
                            {
                                AlertDialog.Builder builder = new AlertDialog.Builder(dockActivity, R.style.CustomDialogTheme);
                                builder.setTitle(getResources().getString(R.string.book_now).toUpperCase());
                                builder.setMessage(R.string.reservation_morethan_one);
                                String viewReservation = getString(R.string.view_reservation);
                                String close = getString(R.string.close);

                                builder.setPositiveButton(viewReservation, new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                        // Viewing opens the status dialog for the stored ticket
                                        // with the same reservation listener. This booking dialog
                                        // stays open.
                                        TicketStatusDialog mTicketStatusDialog = new TicketStatusDialog(dockActivity, takeAppointmentData, setReservationOnListener);
                                        mTicketStatusDialog.show(dockActivity.getFragmentManager(), "");

                                    }
                                });
                                builder.setNegativeButton(close, new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int id) {
                                        dialog.dismiss();
                                    }
                                });
                                AlertDialog dialog = builder.create();
                                dialog.setCanceledOnTouchOutside(false);
                                dialog.show();

                            }

                        } else {
                            // No active appointment means the stored ticket is stale. It is
                            // cleared, the listener is told no reservation is on, and booking
                            // proceeds for the branch selected in this dialog.
                            dockActivity.prefHelper.putCurrentTicket(null);
                            setReservationOnListener.onReservationOn(false);
                            postTicketRequest(branchId);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }



                @Override
                public void failure(RetrofitError error) {
                    dockActivity.onLoadingFinished();
                    // On a failed lookup no booking is attempted; the user sees a generic failure
                    // toast.
                    UIHelper.showShortToastInCenter(dockActivity, getResources().getString(R.string.requestunsuccess));
                }
            });

        } else {
            // With no stored ticket, the lookup is skipped and the appointment is posted directly.
            postTicketRequest(branchId);
        }


    }
    @Override
    public void dismissFromOutside() {
        dismiss();
    }

    private void postTicketRequest(String branchId) {
        CustomerInfo customerInfo = new CustomerInfo();
        TakeAppointmentRequest takeAppointmentRequest = new TakeAppointmentRequest(branchId);
        // The branch name sent to the server comes from the selected or given branch. Only when
        // that is null is the list searched by branch id, ignoring case, in which case the last
        // matching entry sets the name.
        if (postServiceCentersResponse != null) {
            if (dockActivity.prefHelper.getApplicationLanguage().equalsIgnoreCase("en")) {
                takeAppointmentRequest.setBranchName(postServiceCentersResponse.getBranchNameEN());

            } else {
                takeAppointmentRequest.setBranchName(postServiceCentersResponse.getBranchNameAR());

            }
        } else {
            for (PostServiceCentersResponse postServiceCentersResponse : branchesList) {
                if (postServiceCentersResponse.getBranchId().equalsIgnoreCase(branchId)) {
                    if (dockActivity.prefHelper.getApplicationLanguage().equalsIgnoreCase("en")) {
                        takeAppointmentRequest.setBranchName(postServiceCentersResponse.getBranchNameEN());

                    } else {
                        takeAppointmentRequest.setBranchName(postServiceCentersResponse.getBranchNameAR());

                    }

                }
            }
        }
        // The selected spinner item is cast to ServiceList, so this depends on the services
        // adapter having loaded and holding a selection. The loop below then copies that service's
        // name in the current language.
        takeAppointmentRequest.setServiceId(((ServiceList) servicesType.getSelectedItem()).getServiceId());
        for (ServiceList servicesList : servicesList) {
            if (servicesList.getServiceId().equalsIgnoreCase(((ServiceList) servicesType.getSelectedItem()).getServiceId())) {
                if (dockActivity.prefHelper.getApplicationLanguage().equalsIgnoreCase("en")) {
                    takeAppointmentRequest.setServiceName(servicesList.getServiceNameEN());

                } else {
                    takeAppointmentRequest.setServiceName(servicesList.getServiceNameAR());
                }

            }
        }

        takeAppointmentRequest.setLanguage(dockActivity.prefHelper.getApplicationLanguage());

        String mobileNumber;
        // A typed number is checked only when no user is stored. For example, "12345678",
        // "+97412345678" and "0097412345678" match, while "1234567" or "+97412345" do not and set
        // an error on the field.
        if (conUserInfoWebResponse == null) {
            // Eight-digit number, optionally prefixed with +974 or 00974.
            Pattern pattern1 = Pattern.compile("^((\\+974|00974|)(\\d{8}))$");
            Matcher matcher1 = pattern1.matcher(et_mobile_no.getText().toString());
            if (!matcher1.matches()) {
                et_mobile_no.setError(getString(R.string.error_phone_not_valid));
                et_mobile_no.requestFocus();
                return;
            } else {
                mobileNumber = et_mobile_no.getText().toString();
            }
        } else {
            // A stored user's mobile number is sent as is, without the pattern check.
            mobileNumber = conUserInfoWebResponse.getData().getMobile();
        }

        // The mobile number serves as the customer id in the appointment request.
        customerInfo.setCustomerId(mobileNumber);
        takeAppointmentRequest.setCustomerInfo(customerInfo);
        // The time view's text contains a colon only after a valid pick. The appointment day is
        // always today's date as dd/MM/yyyy, from the current clock.
        if (tv_select_time.getText().toString().contains(":")) {
            takeAppointmentRequest.setAppointmentTime(tv_select_time.getText().toString());
            takeAppointmentRequest.setAppointmentDay(new SimpleDateFormat("dd/MM/yyyy", Locale.US).format(new Date(System.currentTimeMillis())));
        } else {
            AlertDialog.Builder builder = new AlertDialog.Builder(dockActivity,R.style.CustomDialogTheme);
            builder.setMessage(R.string.error_select_time);
            builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
            builder.create().show();
            // Any loading indicator is cleared before returning, so the user can pick a time and
            // press Book Now again.
            dockActivity.onLoadingFinished();
            return;

        }
        dockActivity.onLoadingStarted();
        WebServiceConsumer consumer = WebServiceFactory.createCustomerService(WebServiceConsumer.class, "", "");
        consumer.postTakeAppointment(takeAppointmentRequest, new Callback<Object>() {

            @Override
            public void success(Object o, Response response) {
                dockActivity.onLoadingFinished();
                Gson gson = new Gson();
                BaseTakeAppointmentResponse takeAppointmentResponse = gson.fromJson(gson.toJson(o), BaseTakeAppointmentResponse.class);
                // A null data field means the booking was refused; its English error message is
                // shown whatever the app language.
                final TakeAppointmentData takeAppointmentResponse1 = takeAppointmentResponse.getData();
                try {
                    if (takeAppointmentResponse1 != null) {
                        // An already-reserved flag of "true" comes with the appointment time the
                        // server would give. The user must confirm that time before it is kept as
                        // the current ticket.
                        if (takeAppointmentResponse1.getIsAlreadReserved().equalsIgnoreCase("true")) {
                            String Message = dockActivity.getResources().getString(R.string.your_appointment_time_would_be) + " " + takeAppointmentResponse1.getAppointmentTime() + ". ";
                            String fullMsg = Message + " " + dockActivity.getResources().getString(R.string.do_you_want_to_continue);
                            AlertDialog.Builder builder = new AlertDialog.Builder(dockActivity, R.style.CustomDialogTheme);
                            builder.setMessage(fullMsg);
                            builder.setNegativeButton(R.string.no, new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    // Declining closes this dialog first, then cancels the offered
                                    // appointment on the server using getDeleteRequest.
                                    dismiss();
                                    dockActivity.onLoadingStarted();
                                    WebServiceConsumer consumer = WebServiceFactory.createCustomerService(WebServiceConsumer.class, "", "");
                                    consumer.postDeleteAppointment(getDeleteRequest(takeAppointmentResponse1), new Callback<Object>() {
                                        @Override
                                        public void success(Object o, Response response) {
                                            dockActivity.onLoadingFinished();
                                            Gson gson = new Gson();
                                            BoolResponseBean boolResponseBean = gson.fromJson(gson.toJson(o), BoolResponseBean.class);

                                            try {
                                                if (boolResponseBean != null && boolResponseBean.getData() != null && boolResponseBean.getData().equalsIgnoreCase("true")) {
                                                    // The stored ticket is cleared whether or not the
                                                    // server confirms the cancellation. Only a "true"
                                                    // answer also calls dismiss again.
                                                    dockActivity.prefHelper.putCurrentTicket(null);
                                                    dismiss();
                                                } else {
                                                    dockActivity.prefHelper.putCurrentTicket(null);
                                                }
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }

                                        }

                                        @Override
                                        public void failure(RetrofitError error) {
                                            dockActivity.onLoadingFinished();
                                            // A failed cancellation leaves the stored ticket
                                            // unchanged and only shows a generic failure toast.
                                            UIHelper.showShortToastInCenter(dockActivity, dockActivity.getResources().getString(R.string.requestunsuccess));
                                        }
                                    });
                                }
                            });
                            builder.setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    // Accepting keeps the server's appointment as the current
                                    // ticket and closes this dialog. It then notifies the listener
                                    // before opening the ticket status dialog on the activity's
                                    // fragment manager.
                                    dockActivity.prefHelper.putCurrentTicket(takeAppointmentResponse1);
                                    dismiss();
                                    setReservationOnListener.onReservationOn(true);

                                    TicketStatusDialog mTicketStatusDialog = new TicketStatusDialog(dockActivity, takeAppointmentResponse1, setReservationOnListener);
                                    mTicketStatusDialog.show(dockActivity.getFragmentManager(), "");
                                }
                            });
                            // Not cancelable, so the user must choose yes or no, and the offered
                            // appointment is either kept or cancelled.
                            builder.setCancelable(false);
                            builder.create().show();
                        } else {
                            // A booking that was not flagged takes the same path as accepting the
                            // offered time.
                            dockActivity.prefHelper.putCurrentTicket(takeAppointmentResponse1);
                            dismiss();
                            setReservationOnListener.onReservationOn(true);

                            TicketStatusDialog mTicketStatusDialog = new TicketStatusDialog(dockActivity, takeAppointmentResponse1, setReservationOnListener);
                            mTicketStatusDialog.show(dockActivity.getFragmentManager(), "");
                        }
                    } else {
                        UIHelper.showShortToastInCenter(dockActivity, takeAppointmentResponse.getENErrorMessage());
                    }
                } catch (Exception e) {
                    // Any exception while reading the response, such as a null flag, is printed
                    // and reported with the generic failure toast.
                    e.printStackTrace();
                    UIHelper.showShortToastInCenter(dockActivity, getResources().getString(R.string.requestunsuccess));
                }
            }

            @Override
            public void failure(RetrofitError error) {
                // On a network or server failure, loading is ended and nothing is stored, so the
                // dialog stays open for another try.
                dockActivity.onLoadingFinished();
                UIHelper.showShortToastInCenter(dockActivity, getResources().getString(R.string.requestunsuccess));
            }
        });
    }
}
