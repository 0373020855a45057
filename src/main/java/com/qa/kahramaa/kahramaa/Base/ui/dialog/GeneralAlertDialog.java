/*
 * Shows a two-button confirmation for approving or rejecting a leave request and reports the
 * choice to an IMessage listener. actionType picks the wording: 0 gives the rejection heading and
 * message, and any other value gives the approval ones. Cancel sends "0" and submit sends "1", and
 * both dismiss first. While open, the dialog switches the activity to a translucent fullscreen
 * theme, and it restores AppTheme on dismiss or detach.
 */
package com.qa.kahramaa.kahramaa.Base.ui.dialog;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.qa.kahramaa.kahramaa.Base.activities.DockActivity;
import com.qa.kahramaa.kahramaa.Base.interfaces.IMessage;
import com.qa.kahramaa.kahramaa.Base.ui.views.AnyTextView;
import com.qa.kahramaa.kahramaa.R;

import java.util.List;

/**
 * to get the general alert dialog opened on cancel and Submit button clicks
 * acting as a custom alert
 */
@SuppressLint("ValidFragment")
public class GeneralAlertDialog extends DialogFragment implements View.OnClickListener {
    private DockActivity dockActivity;
    private AnyTextView btnSubmit, btnCancel;
    private AnyTextView heading_msg;
    private AnyTextView detail;
    private String en;
    /**
     * 0 selects the rejection texts; every other value, negative ones included, selects approval.
     */
    int actionType;

    private List<String> langItems;

    /**
     * Must be set before either button is tapped, because onClick calls it without checking for
     * null.
     */
    IMessage mListener;

    public GeneralAlertDialog() {
    }

    @SuppressLint("ValidFragment")
    public GeneralAlertDialog(DockActivity dockActivity, String en, int actionType) {
        this.dockActivity = dockActivity;
        this.en = en;
        this.actionType = actionType;
    }

    @Override
    @TargetApi(21)
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Recreated by the framework without what its caller passed, so close it.
        if (dockActivity == null) {
            setShowsDialog(false);
            dismiss();
            return null;
        }
        // Dim the window behind the dialog
        getDialog().getWindow().setFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND,
                WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL);
        // Make dialog background transparent
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Outside taps are ignored. The back key can still close the dialog, and that path does
        // not notify the listener.
        getDialog().setCanceledOnTouchOutside(false);
        // Changed on the hosting activity, not just on the dialog, which is why onDetach and
        // onDismiss both reset it.
        getActivity().setTheme(android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);

        View view = inflater.inflate(R.layout.dialog_general_alert, null);
        btnSubmit = (AnyTextView) view.findViewById(R.id.tv_btn_submit);
        btnCancel = (AnyTextView) view.findViewById(R.id.tv_btn_cancel);
        heading_msg = (AnyTextView) view.findViewById(R.id.heading_msg);
        detail = (AnyTextView) view.findViewById(R.id.detail_msg);


        if (actionType == 0) {
            heading_msg.setText(getString(R.string.leave_rejection_heading));
            detail.setText(getString(R.string.leave_reject_msg));
        } else {
            heading_msg.setText(getString(R.string.leave_approval_heading));
            detail.setText(getString(R.string.leave_accept_msg));
        }
        detail.setVisibility(View.VISIBLE);

        btnCancel.setOnClickListener(this);
        btnSubmit.setOnClickListener(this);

        return view;

    }

    @Override
    public void onClick(View v) {
        // Both buttons dismiss before notifying. Any other clicked view only dismisses and sends
        // nothing.
        switch (v.getId()) {
            case R.id.tv_btn_cancel:
                dismiss();
                mListener.messageReceived("0");
                break;
            case R.id.tv_btn_submit:
                dismiss();
                mListener.messageReceived("1");
                break;
            default:
                dismiss();
                break;
        }
    }


    public void setOnSubmitActionListener(IMessage mListener) {
        this.mListener = mListener;
    }

    /**
     * onDetach to reset Window theme
     */
    @Override
    public void onDetach() {
        // Restores the app theme replaced in onCreateView. The null check skips this when no
        // activity is attached.
        if (getActivity() != null) {
            getActivity().setTheme(R.style.AppTheme);
        }
        super.onDetach();
    }

    /**
     * onDismiss to reset Window theme
     */
    @Override
    public void onDismiss(DialogInterface dialog) {
        if (getActivity() != null) {
            getActivity().setTheme(R.style.AppTheme);
        }
        super.onDismiss(dialog);

    }

}
