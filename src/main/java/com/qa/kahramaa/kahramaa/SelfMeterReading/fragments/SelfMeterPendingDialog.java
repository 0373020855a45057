/*
 * Shows a dialog with a message passed in by the caller, which tapping outside does not close.
 * onCreateView inflates the layout, puts the message into desc and wires tv_btn_cancel. A tap
 * sends "true" to the listener set through setOnSubmitActionListener, then dismisses. onResume
 * logs an analytics event with the customer number, and onDismiss and onDetach reset the activity
 * theme to AppTheme.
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
public class SelfMeterPendingDialog extends DialogFragment implements OnClickListener {
    /**
     * Set this with setOnSubmitActionListener before the button is pressed. A dialog that the
     * system re-created has none, and its button only closes it.
     */
    IMessage mListener;
    private AnyTextView tv_btn_cancel;
    private DockActivity dockActivity;
    private AnyTextView desc;
    private String title;
    private List<String> elecNoItems;
    ArrayList<CustomerElecWaterPremiseWebResponse> electric_list;
    private ConUserInfoWebResponse cusNo;
    private String message;

    /**
     * This constructor leaves dockActivity and message null; in that case onResume's try block
     * catches the resulting exception, so no event is logged.
     */
    public SelfMeterPendingDialog() {
    }

    @SuppressLint("ValidFragment")
    public SelfMeterPendingDialog(DockActivity dockActivity, String title,
                                  ConUserInfoWebResponse cusNo, String msg) {
        // Arguments are stored unchecked for the later lifecycle calls; msg reaches the screen
        // only once onCreateView runs.
        this.dockActivity = dockActivity;
        this.title = title;
        this.cusNo = cusNo;
        this.message = msg;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The transparent window background lets the layout's own shape show instead of the
        // default dialog frame; outside taps are ignored, so the button or the back key closes it.
        getDialog().getWindow().setBackgroundDrawable(
                new ColorDrawable(Color.TRANSPARENT));
        getDialog().setCanceledOnTouchOutside(false);
        View view = inflater.inflate(R.layout.dialog_self_meter_pending, null);
        // The layout must contain tv_btn_cancel and desc; a missing id yields null and the
        // following setText or setOnClickListener call throws.
        tv_btn_cancel = view.findViewById(R.id.tv_btn_cancel);
        desc = view.findViewById(R.id.desc);
        desc.setText(message);
        tv_btn_cancel.setOnClickListener(this);
        return view;

    }

    @Override
    public void onDetach() {
        // getActivity() is null before attach and after detach, so the theme reset is guarded;
        // doing it in both onDismiss and onDetach restores AppTheme on either path.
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
            // Each step of the prefHelper chain is checked for null before the customer number is
            // read; any other exception, such as a null dockActivity, is caught and printed so the
            // dialog still shows.
            if (dockActivity.prefHelper.getConUser() != null) {
                if (dockActivity.prefHelper.getConUser().getData() != null) {
                    KMAnalytics.getInstance().logEvent(dockActivity, this.getClass().getName(), getString(R.string.self_meter_pending), dockActivity.prefHelper.getConUser().getData().getCustomerNumber());
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void onClick(View v) {
        // Only tv_btn_cancel is given this listener in onCreateView; its tap sends "true" before
        // dismiss, so the listener runs while the dialog is still on screen.
        switch (v.getId()) {
            case R.id.tv_btn_cancel:
                if (mListener != null)
                    mListener.messageReceived("true");
                dismiss();
                break;
            case R.id.btnSubmit:
                dismiss();
                break;
            default:
                break;
        }
    }


    /**
     * Replaces any earlier listener; passing null makes the button only close the dialog.
     */
    public void setOnSubmitActionListener(IMessage listener) {
        this.mListener = listener;
    }
}
