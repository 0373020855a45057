/*
 * Shows the fixed layout dialog_employee_bonus_taken with no data bound to it. The request button
 * and the skip icon both just dismiss it, and outside touches are ignored. onResume logs an
 * analytics event with the stored employee id, and detaching or dismissing sets the activity back
 * to AppTheme.
 */
package com.qa.kahramaa.kahramaa.Base.ui.dialog;

import android.annotation.SuppressLint;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.qa.kahramaa.kahramaa.Base.activities.DockActivity;
import com.qa.kahramaa.kahramaa.Base.interfaces.IMessage;
import com.qa.kahramaa.kahramaa.Base.ui.views.AnyTextView;
import com.qa.kahramaa.kahramaa.R;
import com.qa.kahramaa.kahramaa.analytics.KMAnalytics;

@SuppressLint("ValidFragment")
public class EmployeeBonusTakenDialog extends DialogFragment implements View.OnClickListener {
    private DockActivity dockActivity;
    private AnyTextView btnSubmit;
    IMessage mListener;
    private ImageView skip;
    private AnyTextView detail;
    private String detailTxt;

    public EmployeeBonusTakenDialog() {
    }

    @SuppressLint("ValidFragment")
    public EmployeeBonusTakenDialog(DockActivity dockActivity
            , String detailTxt
    ) {
        // In the methods below, dockActivity is read only by onResume, for the analytics call.
        this.dockActivity = dockActivity;
        this.detailTxt = detailTxt;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Nothing in this method reads dockActivity, so the view builds even after framework
        // recreation; onResume's lookup would then fail inside its catch.
        this.getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Tapping outside does not close it, which leaves the two buttons and the back key.
        getDialog().setCanceledOnTouchOutside(false);
        View view = inflater.inflate(R.layout.dialog_employee_bonus_taken, null);
        btnSubmit = (AnyTextView) view.findViewById(R.id.tv_btn_request);
        skip = (ImageView) view.findViewById(R.id.skip);

        skip.setOnClickListener(this);
        btnSubmit.setOnClickListener(this);

        return view;
    }

    @Override
    public void onClick(View v) {
        // Both cases dismiss, so the request button works as a plain close.
        switch (v.getId()) {
            case R.id.skip:
                dismiss();
                break;
            case R.id.tv_btn_request:
                dismiss();
                break;
        }
    }

    public void setOnSubmitActionListener(IMessage cancelDevRequestDialog) {
        mListener = cancelDevRequestDialog;
    }

    @Override
    public void onResume() {
        super.onResume();
        try {
            // A null or empty id skips logging, and a non-numeric one throws
            // NumberFormatException, which is caught and printed.
            if (dockActivity.prefHelper.getEmpId() != null &&
                    !dockActivity.prefHelper.getEmpId().equalsIgnoreCase("")) {
                KMAnalytics.getInstance().logEvent(dockActivity, getClass().getName(), getString(R.string.emp_bonus_taken), Integer.parseInt(dockActivity.prefHelper.getEmpId()));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDetach() {
        // Sets the activity back to R.style.AppTheme here and in onDismiss, so the theme is
        // restored whichever way the dialog ends.
        if (getActivity() != null) {
            getActivity().setTheme(R.style.AppTheme);
        }
        super.onDetach();
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        if (getActivity() != null) {
            getActivity().setTheme(R.style.AppTheme);
        }
        super.onDismiss(dialog);
    }
}
