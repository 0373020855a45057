/*
 * Shows a two-button dialog with a caller-supplied message that outside taps do not close. The
 * request button sends "-1" to the listener registered through setOnSubmitActionListener and then
 * dismisses; the cancel button only dismisses. onResume logs an analytics event with the customer
 * number, and onDismiss and onDetach both reset the activity theme to AppTheme.
 */
package com.qa.kahramaa.kahramaa.SelfMeterReading.fragments;

import android.annotation.SuppressLint;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;

import com.qa.kahramaa.kahramaa.Base.activities.DockActivity;
import com.qa.kahramaa.kahramaa.Base.interfaces.IMessage;
import com.qa.kahramaa.kahramaa.Base.ui.views.AnyTextView;
import com.qa.kahramaa.kahramaa.Customer.beans.CustomerElecWaterPremiseWebResponse;
import com.qa.kahramaa.kahramaa.Login.beans.ConUserInfoWebResponse;
import com.qa.kahramaa.kahramaa.R;
import com.qa.kahramaa.kahramaa.analytics.KMAnalytics;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("ValidFragment")
public class SelfMeterReadingDialog extends DialogFragment implements OnClickListener {
    /**
     * Set this with setOnSubmitActionListener before showing the dialog. A dialog that the system
     * re-created has none, and its request button only closes it; the cancel button never calls it.
     */
    IMessage mListener;
    private AnyTextView tv_btn_cancel;
    private AnyTextView tv_btn_request;
    private DockActivity dockActivity;
    private AnyTextView desc;
    private String title;
    private List<String> elecNoItems;
    ArrayList<CustomerElecWaterPremiseWebResponse> electric_list;
    private ConUserInfoWebResponse cusNo;
    private String message;

    /**
     * Leaves dockActivity and message null, so the description shows no caller text and the
     * analytics call in onResume fails inside its try block.
     */
    public SelfMeterReadingDialog() {
    }

    @SuppressLint("ValidFragment")
    public SelfMeterReadingDialog(DockActivity dockActivity, String title,
                                  ConUserInfoWebResponse cusNo, String msg) {
        // Stores the arguments unchecked; msg is shown only when onCreateView later runs.
        this.dockActivity = dockActivity;
        this.title = title;
        this.cusNo = cusNo;
        this.message = msg;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Makes the window background transparent so the inflated layout defines the dialog's
        // look; outside taps are ignored, so only the buttons or the back key close it.
        getDialog().getWindow().setBackgroundDrawable(
                new ColorDrawable(Color.TRANSPARENT));
        getDialog().setCanceledOnTouchOutside(false);
        View view = inflater.inflate(R.layout.dialog_self_meter_reading, null);
        // The layout must provide tv_btn_cancel, tv_btn_request and desc; if any id is missing,
        // findViewById returns null and the next call on it throws.
        tv_btn_cancel = view.findViewById(R.id.tv_btn_cancel);
        tv_btn_request = view.findViewById(R.id.tv_btn_request);
        desc = view.findViewById(R.id.desc);
        desc.setText(message);
        tv_btn_request.setOnClickListener(this);
        tv_btn_cancel.setOnClickListener(this);
        return view;

    }

    @Override
    public void onDetach() {
        // The activity can be null here once the fragment has been detached, so the theme reset is
        // skipped then; running it in both onDetach and onDismiss covers either order of teardown.
        if (getActivity() != null)
            getActivity().setTheme(R.style.AppTheme);
        super.onDetach();

    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        if (getActivity() != null)
            getActivity().setTheme(R.style.AppTheme);
        super.onDismiss(dialog);

    }

    @Override
    public void onResume() {
        super.onResume();
        try {
            // Both the user and its data are checked for null before the customer number is read;
            // any exception, such as a null dockActivity, is printed and swallowed so showing the
            // dialog is not interrupted.
            if (dockActivity.prefHelper.getConUser() != null) {
                if (dockActivity.prefHelper.getConUser().getData() != null) {
                    KMAnalytics.getInstance().logEvent(dockActivity, this.getClass().getName(), getString(R.string.self_meter_reading_dialog), dockActivity.prefHelper.getConUser().getData().getCustomerNumber());
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void onClick(View v) {
        // Both buttons share this handler and are told apart by view id; for the request button
        // the listener gets "-1" before dismiss, so it runs while the dialog is still showing.
        switch (v.getId()) {
            case R.id.tv_btn_cancel:
                dismiss();
                break;
            case R.id.tv_btn_request:
                if (mListener != null)
                    mListener.messageReceived("-1");
                dismiss();
                break;

            default:
                break;
        }
    }


    /**
     * Overwrites any earlier listener; null makes the request button only close the dialog.
     */
    public void setOnSubmitActionListener(IMessage listener) {
        this.mListener = listener;
    }
}
