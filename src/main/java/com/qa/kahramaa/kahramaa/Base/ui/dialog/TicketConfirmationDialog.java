/*
 * Asks the user to confirm a service-center appointment, shown by its time, and then either keeps
 * it or cancels it on the server. Keeping it stores the appointment as the current ticket,
 * dismisses this dialog, and calls dismissFromOutside on the OnBookNowDismissListener. It then
 * reports the reservation as on and opens a TicketStatusDialog with the same data. Declining
 * builds a delete request from the appointment and the stored preferences and posts it; the
 * server's answer decides whether the dialog closes. The appointment and both listeners come only
 * through the four-argument constructor.
 */
package com.qa.kahramaa.kahramaa.Base.ui.dialog;

import android.annotation.SuppressLint;
import android.app.DialogFragment;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.gson.Gson;
import com.qa.kahramaa.kahramaa.Base.activities.DockActivity;
import com.qa.kahramaa.kahramaa.Base.helpers.UIHelper;
import com.qa.kahramaa.kahramaa.Base.retrofit.WebServiceConsumer;
import com.qa.kahramaa.kahramaa.Base.retrofit.WebServiceFactory;
import com.qa.kahramaa.kahramaa.Base.ui.views.AnyTextView;
import com.qa.kahramaa.kahramaa.R;
import com.qa.kahramaa.kahramaa.ServiceCenters.OnBookNowDismissListener;
import com.qa.kahramaa.kahramaa.ServiceCenters.SetReservationOnListener;
import com.qa.kahramaa.kahramaa.ServiceCenters.beans.BoolResponseBean;
import com.qa.kahramaa.kahramaa.ServiceCenters.beans.CustomerInfo;
import com.qa.kahramaa.kahramaa.ServiceCenters.beans.TakeAppointmentData;
import com.qa.kahramaa.kahramaa.ServiceCenters.beans.TakeAppointmentRequest;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

@SuppressLint("ValidFragment")
public class TicketConfirmationDialog extends DialogFragment implements View.OnClickListener {

    private AnyTextView tv_ticket_no;
    private AnyTextView tv_approx_time;
    private AnyTextView tv_branch_name;
    private AnyTextView tv_btn_yes;
    private AnyTextView tv_btn_no;
    private TakeAppointmentData takeAppointmentData;
    private TakeAppointmentRequest takeAppointmentRequest;
    private SetReservationOnListener setReservationOnListener;
    /**
     * Final, so the no-argument constructor passes null through the full constructor; that null is
     * what onCreateView checks.
     */
    private final DockActivity dockActivity;
    private final OnBookNowDismissListener onBookNowDismissListener;

    public TicketConfirmationDialog() {
        this(null, null, null, null);
    }

    @SuppressLint("ValidFragment")
    public TicketConfirmationDialog(DockActivity dockActivity, TakeAppointmentData takeAppointmentData, SetReservationOnListener setReservationOnListener, OnBookNowDismissListener onBookNowDismissListener) {
        this.dockActivity = dockActivity;
        this.onBookNowDismissListener = onBookNowDismissListener;
        this.takeAppointmentData = takeAppointmentData;
        this.setReservationOnListener = setReservationOnListener;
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
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        View view = inflater.inflate(R.layout.dialog_ticket_confirmation, null);

        tv_approx_time = view.findViewById(R.id.tv_ticket_time);
        tv_btn_no = view.findViewById(R.id.tv_btn_no);
        tv_btn_yes = view.findViewById(R.id.tv_btn_yes);

        tv_btn_no.setOnClickListener(this);
        tv_btn_yes.setOnClickListener(this);

        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs only when onCreateView returned a view, so the recreated case with null fields
        // never reaches setData. In every other case takeAppointmentData must be non-null.
        setData(takeAppointmentData);
    }

    private void setData(TakeAppointmentData appData) {

        tv_approx_time.setText(appData.getAppointmentTime());
    }

    /**
     * Builds a new request instead of using the takeAppointmentRequest field. Branch, service,
     * day, time and customer ID come from the stored appointment; the language and serial number
     * are read from the preference helper at call time.
     */
    private TakeAppointmentRequest getDeleteRequest() {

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

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_btn_no:

                // Both callbacks end the loading state first, so the indicator is cleared whether
                // the call succeeds or fails.
                dockActivity.onLoadingStarted();
                WebServiceConsumer servicecenterService = WebServiceFactory.createCustomerService(WebServiceConsumer.class, "", "");
                servicecenterService.postDeleteAppointment(getDeleteRequest(), new Callback<Object>() {
                    @Override
                    public void success(Object o, Response response) {
                        dockActivity.onLoadingFinished();

                        Gson gson = new Gson();
                        // The callback is typed as Object, so the response is turned back into
                        // JSON and parsed into BoolResponseBean.
                        BoolResponseBean bean = gson.fromJson(gson.toJson(o), BoolResponseBean.class);

                        // The stored ticket is cleared whatever the answer, but the dialog closes
                        // only when the data equals "true", ignoring case; otherwise it stays open
                        // with no message.
                        if (bean != null && bean.getData() != null && bean.getData().equalsIgnoreCase("true")) {
                            dockActivity.prefHelper.putCurrentTicket(null);
                            dismiss();
                        } else
                            dockActivity.prefHelper.putCurrentTicket(null);
                    }

                    @Override
                    public void failure(RetrofitError error) {

                        dockActivity.onLoadingFinished();
                        // On failure the stored ticket is left unchanged and the dialog stays
                        // open.
                        UIHelper.showShortToastInCenter(dockActivity, getResources().getString(R.string.requestunsuccess));
                    }
                });

                break;

            case R.id.tv_btn_yes:
                // The order matters: the ticket is stored before the status dialog opens, and this
                // dialog is dismissed before the new one is shown. Both listeners must be
                // non-null, or this branch throws NullPointerException.
                dockActivity.prefHelper.putCurrentTicket(takeAppointmentData);
                dismiss();
                onBookNowDismissListener.dismissFromOutside();
                setReservationOnListener.onReservationOn(true);
                new TicketStatusDialog(dockActivity, takeAppointmentData, setReservationOnListener).show(dockActivity.getFragmentManager(), "");
                break;
        }
    }
}
