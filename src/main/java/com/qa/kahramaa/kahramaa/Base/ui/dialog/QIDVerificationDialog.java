/*
 * Shows the QID dashboard layout as a dialog whose only wired control is a cancel button. Tapping
 * it reports "cancel" to the IMessage listener and then dismisses the dialog. The host activity
 * comes through the constructor; an instance recreated without it dismisses itself in
 * onActivityCreated before the button is wired. On detach and on dismiss, the host is put back on
 * AppTheme.
 */
package com.qa.kahramaa.kahramaa.Base.ui.dialog;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.DialogFragment;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.qa.kahramaa.kahramaa.Base.activities.DockActivity;
import com.qa.kahramaa.kahramaa.Base.interfaces.IMessage;
import com.qa.kahramaa.kahramaa.Base.ui.views.AnyTextView;
import com.qa.kahramaa.kahramaa.R;

@SuppressLint("ValidFragment")
public class QIDVerificationDialog extends DialogFragment implements View.OnClickListener {

    /**
     * Only checked for null here, to detect an instance the framework recreated.
     */
    DockActivity dockActivity;
    AnyTextView btn_cancel;
    IMessage mListener;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    public QIDVerificationDialog() {
    }

    @SuppressLint("ValidFragment")
    public QIDVerificationDialog(DockActivity activity) {
        this.dockActivity = activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        View view = inflater.inflate(R.layout.qid_dashboard_dialog, null);
        btn_cancel = (AnyTextView) view.findViewById(R.id.btn_cancel);

        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Recreated by the framework without what its caller passed, so close it.
        if (dockActivity == null) {
            setShowsDialog(false);
            dismiss();
            return;
        }
        // Wired only after the null check, so a recreated instance never reacts to the button.
        btn_cancel.setOnClickListener(this);
    }

    @TargetApi(Build.VERSION_CODES.M)
    @Override
    public void onResume() {
        super.onResume();
    }




    @TargetApi(Build.VERSION_CODES.M)
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_cancel:
                // The listener must be set before the tap, and it is told before dismiss runs.
                mListener.messageReceived("cancel");
                dismiss();
                break;

        }
    }


    /**
     * The only call the listener receives here is "cancel".
     */
    public void setOnSubmitActionListener(IMessage listener) {
        this.mListener = listener;
    }

    @Override
    public void onDetach() {
        // onDetach and onDismiss both restore AppTheme, skipping the reset when no activity is
        // attached.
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




}
