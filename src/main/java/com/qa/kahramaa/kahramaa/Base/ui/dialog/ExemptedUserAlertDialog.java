/*
 * Shows a modal dialog with one message, chosen by the app's language setting, and a cancel button
 * that reports back to a listener. The caller builds it with the activity and both message
 * variants, registers an IMessage through setOnSubmitActionListener, and then shows it.
 * onCreateView switches the hosting activity to a translucent fullscreen theme, and onDismiss and
 * onDetach set it back to AppTheme. Each resume logs an analytics event for the signed-in
 * customer.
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
import com.qa.kahramaa.kahramaa.analytics.KMAnalytics;

import java.util.List;

/**
 * custom alert showing a localized message for exempted users,
 * closed with the cancel button
 */
@SuppressLint("ValidFragment")
public class ExemptedUserAlertDialog extends DialogFragment implements View.OnClickListener {
    /**
     * Supplies the language preference and the connected user. It is null when the framework
     * rebuilds the dialog through the empty constructor.
     */
    private DockActivity dockActivity;
    private AnyTextView btnSubmit, btnCancel;
    private AnyTextView detail;
    private String ar;
    private String en;

    private List<String> langItems;

    /**
     * Must be set before the cancel button is pressed, because onClick calls it without a null
     * check.
     */
    IMessage mListener;

    public ExemptedUserAlertDialog() {
    }

    @SuppressLint("ValidFragment")
    public ExemptedUserAlertDialog(DockActivity dockActivity, String ar, String en) {
        this.dockActivity = dockActivity;
        this.ar = ar;
        this.en = en;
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
                WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        // Make dialog background transparent
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Taps outside the dialog do not close it. The back key still can, and that path does not
        // notify the listener.
        getDialog().setCanceledOnTouchOutside(false);
        getActivity().setTheme(android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);

        View view = inflater.inflate(R.layout.dialog_exempted_alert, null);
        btnCancel = (AnyTextView) view.findViewById(R.id.tv_btn_cancel);
        detail = (AnyTextView) view.findViewById(R.id.detail_msg);
        detail.setVisibility(View.VISIBLE);
        // Any stored language other than "en", compared ignoring case, shows the ar text.
        if (this.dockActivity.prefHelper.getApplicationLanguage().equalsIgnoreCase("en")) {
            detail.setText(en);
        } else {
            detail.setText(ar);
        }

        btnCancel.setOnClickListener(this);
        return view;

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_btn_cancel:
                // Dismisses before notifying, so the listener receives "0" while the dialog is
                // already closing.
                this.dismiss();
                mListener.messageReceived("0");
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Analytics failures are caught and printed, so they cannot interrupt the resume.
        try {
            if (this.dockActivity.prefHelper.getConUser() != null && this.dockActivity.prefHelper.getConUser().getData() != null) {
                KMAnalytics.getInstance().logEvent(dockActivity, this.getClass().getName(), getString(R.string.exempt_dialog), this.dockActivity.prefHelper.getConUser().getData().getCustomerNumber());

            }
        } catch (Exception e) {
            e.printStackTrace();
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
        if (getActivity() != null) {
            // Undoes the theme switch made in onCreateView. onDismiss does the same, so whichever
            // runs first restores it.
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
