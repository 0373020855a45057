/*
 * Shows an amount passed in as text, formatted with US digit grouping and followed by the
 * R.string.qr suffix. It also has a comments field whose text goes to one IMessage listener when
 * the request button is tapped. Tapping outside does not close the dialog, but the skip icon does.
 * onCreateView closes the dialog if it was recreated without its DockActivity, onResume logs an
 * analytics event, and leaving restores the activity's AppTheme.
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
import com.qa.kahramaa.kahramaa.Base.ui.views.AnyEditTextView;
import com.qa.kahramaa.kahramaa.Base.ui.views.AnyTextView;
import com.qa.kahramaa.kahramaa.R;
import com.qa.kahramaa.kahramaa.analytics.KMAnalytics;

import java.text.NumberFormat;
import java.util.Locale;

@SuppressLint("ValidFragment")
public class EmployeeBonusDialog extends DialogFragment implements View.OnClickListener {
    private DockActivity dockActivity;
    private AnyTextView tv_basic_salary_amount, btnSubmit;
    IMessage mListener;
    AnyEditTextView et_comments;
    private ImageView skip;
    /**
     * Must hold a whole number as text, since onCreateView parses it with Integer.parseInt.
     */
    private String detailTxt;

    public EmployeeBonusDialog() {
    }

    @SuppressLint("ValidFragment")
    public EmployeeBonusDialog(DockActivity dockActivity
            , String detailTxt
    ) {
        this.dockActivity = dockActivity;
        this.detailTxt = detailTxt;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Recreated by the framework without what its caller passed, so close it.
        if (dockActivity == null) {
            setShowsDialog(false);
            dismiss();
            return null;
        }
        this.getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // With outside touches ignored, skip is the only close control this class wires up.
        getDialog().setCanceledOnTouchOutside(false);
        View view = inflater.inflate(R.layout.dialog_employee_bonus, null);
        tv_basic_salary_amount = (AnyTextView) view.findViewById(R.id.tv_basic_salary_amount);
        btnSubmit = (AnyTextView) view.findViewById(R.id.tv_btn_request);
        et_comments = (AnyEditTextView) view.findViewById(R.id.et_comments);
        skip = (ImageView) view.findViewById(R.id.skip);
        try {
            // The parsed int is widened to double, so rounding to two places leaves it unchanged;
            // for example "15000" becomes 15000.0 and is shown as "15,000" plus the qr string.
            // Text such as "1500.50" or "" throws NumberFormatException, which is caught below,
            // and the amount view keeps its layout text.
            double value = round(Integer.parseInt(detailTxt), 2);
            tv_basic_salary_amount.setText(NumberFormat.getNumberInstance(Locale.US).format(value) + " " + dockActivity.getString(R.string.qr));
        } catch (Exception e) {
            e.printStackTrace();
        }

        skip.setOnClickListener(this);
        btnSubmit.setOnClickListener(this);

        return view;
    }

    /**
     * Rounds at the given number of decimals by scaling up, rounding to a long and scaling back.
     * For example, round(1.236, 2) uses a factor of 100, rounds 123.6 to 124 and returns 1.24;
     * negative places throw IllegalArgumentException.
     */
    public static double round(double value, int places) {
        if (places < 0) throw new IllegalArgumentException();

        long factor = (long) Math.pow(10, places);
        value = value * factor;
        // Math.round rounds halves up; if value * factor lies outside the long range, it clamps to
        // Long.MAX_VALUE or Long.MIN_VALUE.
        long tmp = Math.round(value);
        return (double) tmp / factor;
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.skip:
                dismiss();
                break;
            case R.id.tv_btn_request:
                // The comment text is sent as typed, with no validation, and the dialog stays
                // open; the listener must already be set or this throws NullPointerException.
                mListener.messageReceived(et_comments.getText().toString());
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
            // NumberFormatException, which is caught and printed below.
            if (dockActivity.prefHelper.getEmpId() != null &&
                    !dockActivity.prefHelper.getEmpId().equalsIgnoreCase("")) {
                KMAnalytics.getInstance().logEvent(dockActivity, getClass().getName(), getString(R.string.emp_bonus), Integer.parseInt(dockActivity.prefHelper.getEmpId()));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDetach() {
        // Sets the activity back to R.style.AppTheme here and in onDismiss, so the theme is
        // restored on either path.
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
