/*
 * Shows a dialog with a message passed in by the caller and one button, which outside taps do not
 * close. onCreateView inflates the layout and sets the message; tapping tv_btn_cancel sends "true"
 * to the listener set through setOnSubmitActionListener, then dismisses. onResume logs an
 * analytics event with the customer number, and onDismiss and onDetach reset the activity theme to
 * AppTheme.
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
import com.qa.kahramaa.kahramaa.Login.beans.ConUserInfoWebResponse;
import com.qa.kahramaa.kahramaa.R;
import com.qa.kahramaa.kahramaa.analytics.KMAnalytics;

import java.util.List;

@SuppressLint("ValidFragment")
public class SelfMeterSuccessDialog extends DialogFragment implements OnClickListener {
    /**
     * Set this with setOnSubmitActionListener before the button is tapped. A dialog that the
     * system re-created has none, and its button only closes it.
     */
    IMessage mListener;
    private AnyTextView tv_btn_cancel;
    private DockActivity dockActivity;
    private AnyTextView desc;
    private String title;
    private List<String> elecNoItems;
    private ConUserInfoWebResponse cusNo;
    private String message;

    /**
     * With this constructor dockActivity and message stay null, so onResume's logging throws
     * inside its try block and is skipped.
     */
    public SelfMeterSuccessDialog() {
    }

    @SuppressLint("ValidFragment")
    public SelfMeterSuccessDialog(DockActivity dockActivity, String title,
                                  ConUserInfoWebResponse cusNo, String msg) {
        // Fields are stored without checks; message reaches the screen only in onCreateView.
        this.dockActivity = dockActivity;
        this.title = title;
        this.cusNo = cusNo;
        this.message = msg;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The transparent background lets the layout draw its own frame; disabling outside-touch
        // cancel leaves the button and the back key as the ways out.
        getDialog().getWindow().setBackgroundDrawable(
                new ColorDrawable(Color.TRANSPARENT));
        getDialog().setCanceledOnTouchOutside(false);
        View view = inflater.inflate(R.layout.dialog_self_meter_success, null);
        // tv_btn_cancel and desc must exist in the layout, or findViewById returns null and the
        // following call throws.
        tv_btn_cancel = view.findViewById(R.id.tv_btn_cancel);
        desc = view.findViewById(R.id.desc);
        desc.setText(message);
        tv_btn_cancel.setOnClickListener(this);
        return view;

    }

    @Override
    public void onDetach() {
        // Guarded because getActivity() returns null when the fragment is not attached; both
        // onDetach and onDismiss restore AppTheme so either path resets it.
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
            // The user and its data are null-checked before the customer number is read; other
            // exceptions, such as a null dockActivity, are printed and ignored.
            if (dockActivity.prefHelper.getConUser() != null) {
                if (dockActivity.prefHelper.getConUser().getData() != null) {
                    KMAnalytics.getInstance().logEvent(dockActivity, this.getClass().getName(), getString(R.string.self_meter_success_dialog), dockActivity.prefHelper.getConUser().getData().getCustomerNumber());
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void onClick(View v) {
        switch (v.getId()) {
            // The listener, if set, gets "true" before dismiss, so it runs while the dialog is
            // still shown; other view ids do nothing.
            case R.id.tv_btn_cancel:
                if (mListener != null)
                    mListener.messageReceived("true");
                dismiss();
                break;
            default:
                break;
        }
    }


    /**
     * Replaces any earlier listener; passing null leaves the button only closing the dialog.
     */
    public void setOnSubmitActionListener(IMessage listener) {
        this.mListener = listener;
    }
}
