/*
 * Shows one outstanding bill as a transparent dialog pinned to the bottom of the screen, with
 * cancel, pay and map buttons. The host activity and the bill come in through the constructor.
 * Cancel closes the dialog. Pay and map send "0" or "1" to the listener given to
 * setOnSubmitActionListener. onResume logs an analytics event for the signed-in customer, and both
 * detach and dismiss reset the host activity's theme to AppTheme.
 */
package com.qa.kahramaa.kahramaa.OutstandingBills.fragments;

import android.annotation.SuppressLint;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.qa.kahramaa.kahramaa.Base.activities.DockActivity;
import com.qa.kahramaa.kahramaa.Base.interfaces.IMessage;
import com.qa.kahramaa.kahramaa.Base.ui.views.AnyTextView;
import com.qa.kahramaa.kahramaa.OutstandingBills.beans.BeanOutStandingResponse;
import com.qa.kahramaa.kahramaa.R;
import com.qa.kahramaa.kahramaa.analytics.KMAnalytics;

import java.text.NumberFormat;
import java.util.Locale;

@SuppressLint("ValidFragment")
public class OutstandingBillDetailDialog extends DialogFragment implements View.OnClickListener {
    /**
     * Stays null when the framework recreates the dialog through the no-argument constructor;
     * onCreateView checks for that, and onResume relies on its catch block.
     */
    private DockActivity dockActivity;
    BeanOutStandingResponse.Data billInfo;
    private AnyTextView tv_btn_cancel;
    private AnyTextView view_map;
    private AnyTextView tv_btn_request_pay;
    IMessage mListener;
    private String dialogType;
    /**
     * Set in onCreateView from the bill's amount text; Integer.parseInt throws
     * NumberFormatException if that text is not a whole number, such as "12.50".
     */
    private int finalAmount = 0;

    /**
     * Leaves every field at its default, so a dialog built this way closes itself in onCreateView.
     */
    public OutstandingBillDetailDialog() {
    }

    @SuppressLint("ValidFragment")
    public OutstandingBillDetailDialog(DockActivity dockActivity, String dialogType , BeanOutStandingResponse.Data billInfo) {
        this.dockActivity = dockActivity;
        this.billInfo=billInfo;
        this.dialogType=dialogType;
    }

    /**
     * @return view
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Recreated by the framework without what its caller passed, so close it.
        if (dockActivity == null) {
            setShowsDialog(false);
            dismiss();
            return null;
        }
        // Clears the window background and anchors the dialog to the bottom edge of the screen.
        getDialog()
                .getWindow()
                .setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        getDialog().getWindow().setGravity(Gravity.BOTTOM);
        // Inflated without a parent, so the layout is placed by the dialog window that shows the
        // returned view.
        View view = inflater.inflate(R.layout.dialog_outstanding, null);
        tv_btn_cancel = (AnyTextView) view.findViewById(R.id.tv_btn_cancel);
        tv_btn_request_pay = (AnyTextView) view.findViewById(R.id.tv_btn_request_pay);
        view_map = (AnyTextView) view.findViewById(R.id.view_map);
        tv_btn_request_pay.setOnClickListener(this);
        tv_btn_cancel.setOnClickListener(this);
        view_map.setOnClickListener(this);

        dockActivity
                .prefHelper.getApplicationLanguage().equalsIgnoreCase("en");

        finalAmount = Integer.parseInt(billInfo.getAmount());
        double price = round(finalAmount, 2);
        String priceCommaSeparator = NumberFormat.getNumberInstance(Locale.US).format(price);
        return view;
    }


    /**
     * Rounds by scaling with 10 to the power places, rounding to the nearest long with halves
     * going up, then scaling back; for example round(3.14159, 2) gives 314.159, then 314, then
     * 3.14, and a negative places throws IllegalArgumentException.
     */
    public static double round(double value, int places) {
        if (places < 0) {
            throw new IllegalArgumentException();
        }
        long factor = (long) Math.pow(10, places);
        value = value * factor;
        long tmp = Math.round(value);
        return (double) tmp / factor;
    }

    @Override
    public void onResume() {
        super.onResume();
        try {
            // The event is logged only when a stored user and its data both exist; any exception,
            // including the one a null dockActivity causes after recreation, is printed and
            // swallowed so resuming carries on.
            if (dockActivity.prefHelper.getConUser() != null) {
                if (dockActivity.prefHelper.getConUser().getData() != null) {
                    // ================================[Analytics]=====================================
                    KMAnalytics.getInstance().logEvent(dockActivity, this.getClass().getName(), getString(R.string.outstanding_bill_service_connec_dialog),
                            dockActivity.prefHelper.getConUser().getData().getCustomerNumber());
                    // ================================================================================
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
             // Only cancel closes the dialog; pay and map leave it open for the listener to act
             // on.
             case R.id.tv_btn_cancel:
                 dismiss();
             break;
            case R.id.tv_btn_request_pay:
                // mListener is used without a null check, so setOnSubmitActionListener must be
                // called before the pay or map button is tapped.
                mListener.messageReceived("0");
            break;
            case R.id.view_map:
                mListener.messageReceived("1");
                break;
        }
    }

    /**
     * @param listener set listener
     */
    public void setOnSubmitActionListener(IMessage listener) {
        mListener = listener;
    }





    @Override
    public void onDetach() {

        if (getActivity() != null)

        {
            // The theme is reset on both dismiss and detach, whichever runs; getActivity can
            // already be null at either point, hence the check.
            getActivity().setTheme(R.style.AppTheme);

        }
        super.onDetach();
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        if (getActivity() != null)

        {
            getActivity().setTheme(R.style.AppTheme);
        }
        super.onDismiss(dialog);
    }


}
