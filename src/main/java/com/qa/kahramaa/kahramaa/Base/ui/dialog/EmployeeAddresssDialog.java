/*
 * Asks the employee for the et_elec_num value and passes it to a single IMessage listener. The
 * value is sent when the request button is tapped and the field passes its validity check, while
 * the skip icon dismisses. The listener has to be registered with setOnSubmitActionListener before
 * the view is built, or onCreateView closes the dialog at once. onResume logs an analytics event
 * using the DockActivity's stored employee id, and detaching or dismissing sets the activity back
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
import com.qa.kahramaa.kahramaa.Base.ui.views.AnyEditTextView;
import com.qa.kahramaa.kahramaa.Base.ui.views.AnyTextView;
import com.qa.kahramaa.kahramaa.R;
import com.qa.kahramaa.kahramaa.analytics.KMAnalytics;

@SuppressLint("ValidFragment")
public class EmployeeAddresssDialog extends DialogFragment implements View.OnClickListener {
    private DockActivity dockActivity;
    private AnyTextView btnSubmit;
    IMessage mListener;
    private AnyEditTextView et_elec_num;
    private ImageView skip;
    private AnyTextView detail;

    public EmployeeAddresssDialog() {
    }

    @SuppressLint("ValidFragment")
    public EmployeeAddresssDialog(DockActivity dockActivity) {
        // Without this constructor dockActivity stays null, and onResume's analytics lookup then
        // fails inside its catch.
        this.dockActivity = dockActivity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Recreated by the framework without its listener, so close it.
        if (mListener == null) {
            setShowsDialog(false);
            dismiss();
            return null;
        }
        // Clears the window's default background so only the layout's own background shows.
        this.getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        View view = inflater.inflate(R.layout.dialog_employee_address, null);
        et_elec_num = (AnyEditTextView) view.findViewById(R.id.et_elec_num);
        btnSubmit = (AnyTextView) view.findViewById(R.id.tv_btn_request);
        skip = (ImageView) view.findViewById(R.id.skip);
        btnSubmit.setOnClickListener(this);
        skip.setOnClickListener(this);
        return view;
    }

    private void empValidate() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.skip:
                dismiss();
                break;
            case R.id.tv_btn_request:
                // Nothing is sent while testValidity reports false, and the dialog stays open
                // after a successful send; only skip dismisses it.
                if (et_elec_num.testValidity()) {
                    mListener.messageReceived(et_elec_num.getText().toString());
                }
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // A missing or non-numeric employee id, or a null dockActivity, ends in the catch, which
        // only prints the stack trace.
        try {
            if (dockActivity.prefHelper.getEmpId() != null &&
                    !dockActivity.prefHelper.getEmpId().equalsIgnoreCase("")) {
                KMAnalytics.getInstance().logEvent(dockActivity, getClass().getName(), getString(R.string.emp_add_dialog), Integer.parseInt(dockActivity.prefHelper.getEmpId()));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setOnSubmitActionListener(IMessage cancelDevRequestDialog) {
        mListener = cancelDevRequestDialog;
    }

    @Override
    public void onDetach() {
        if (getActivity() != null) {
            // Same theme reset as onDismiss, so either end of the dialog's life restores
            // R.style.AppTheme.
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
