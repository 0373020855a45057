/*
 * Shows an employee's stored address for editing. District and area names appear as text, and
 * unit, building, street and zone numbers appear in editable fields, all filled from the
 * AddessInfo passed to the constructor. The language of the names follows the app language
 * preference read from the DockActivity. The caller registers two IMessage listeners: cancel and
 * request both hand back the four numbers joined with colons, request only after the unit field
 * passes its validity check, while skip just dismisses. onResume logs an analytics event, and
 * leaving the dialog sets the activity back to AppTheme.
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
import com.qa.kahramaa.kahramaa.Employee.beans.EmpAddressInfoWebResponse;
import com.qa.kahramaa.kahramaa.R;
import com.qa.kahramaa.kahramaa.analytics.KMAnalytics;

@SuppressLint("ValidFragment")
public class EmployeeAddressDetailDialog extends DialogFragment implements View.OnClickListener {
    /**
     * Set only by the two-argument constructor; the no-argument one used on framework recreation
     * leaves this and empAddressInfoWebResponse null.
     */
    private DockActivity dockActivity;
    private AnyTextView btnCancel, btnSubmit;
    /**
     * mListener receives the request result and mListenerCancel the cancel result. Both must be
     * set before the buttons are tapped, since onClick calls them without a null check.
     */
    IMessage mListener, mListenerCancel;
    private AnyEditTextView et_unit_num, et_building_num, et_street_num, et_zone_num;
    private AnyTextView tv_address_location, tv_address_name;
    EmpAddressInfoWebResponse.AddessInfo empAddressInfoWebResponse;
    private ImageView skip;

    public EmployeeAddressDetailDialog() {
    }

    @SuppressLint("ValidFragment")
    public EmployeeAddressDetailDialog(DockActivity dockActivity, EmpAddressInfoWebResponse.AddessInfo empAddressInfoWebResponse) {
        this.dockActivity = dockActivity;
        this.empAddressInfoWebResponse = empAddressInfoWebResponse;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Recreated by the framework without what its caller passed, so close it.
        if (dockActivity == null) {
            setShowsDialog(false);
            dismiss();
            return null;
        }
        // Replaces the window's default background so only the inflated layout's own background is
        // seen.
        this.getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Inflated with a null parent, so the root view gets no layout params from a container.
        View view = inflater.inflate(R.layout.dialog_employee_address_detail, null);
        btnCancel = (AnyTextView) view.findViewById(R.id.tv_btn_cancel);

        btnSubmit = (AnyTextView) view.findViewById(R.id.tv_btn_request);


        tv_address_location = (AnyTextView) view.findViewById(R.id.tv_address_location);
        tv_address_name = (AnyTextView) view.findViewById(R.id.tv_address_name);
        et_unit_num = (AnyEditTextView) view.findViewById(R.id.et_unit_num);
        et_building_num = (AnyEditTextView) view.findViewById(R.id.et_building_num);
        et_zone_num = (AnyEditTextView) view.findViewById(R.id.et_zone_num);
        et_street_num = (AnyEditTextView) view.findViewById(R.id.et_street_num);
        skip = (ImageView) view.findViewById(R.id.skip);

        // Any language other than "en", compared without case, falls back to the AR getters; a
        // null language string would throw here.
        if (dockActivity.prefHelper.getApplicationLanguage().equalsIgnoreCase("en")) {
            tv_address_location.setText(empAddressInfoWebResponse.getDISTRICTNAMEEN());
            tv_address_name.setText(empAddressInfoWebResponse.getAREANAMEEN());
        } else {
            tv_address_location.setText(empAddressInfoWebResponse.getDISTRICTNAMEAR());
            tv_address_name.setText(empAddressInfoWebResponse.getAREANAMEAR());
        }
        // The four number fields start with the stored values, so the user edits them rather than
        // typing from scratch.
        et_street_num.setText(empAddressInfoWebResponse.getSTREETNO());
        et_zone_num.setText(empAddressInfoWebResponse.getZONENO());
        et_building_num.setText(empAddressInfoWebResponse.getBUILDINGNO());
        et_unit_num.setText(empAddressInfoWebResponse.getUNITNO());
        btnSubmit.setOnClickListener(this);
        btnCancel.setOnClickListener(this);
        skip.setOnClickListener(this);
        return view;
    }

    private void empValidate() {

    }

    @Override
    public void onClick(View v) {
        // Only skip dismisses the dialog from here; cancel and request leave it open.
        switch (v.getId()) {
            case R.id.skip:
                dismiss();
                break;
            case R.id.tv_btn_cancel:
                // The message is building:unit:street:zone. For example, building 12, unit 3,
                // street 45 and zone 60 give "12:3:45:60", and an empty unit gives "12::45:60".
                mListenerCancel.messageReceived(et_building_num.getText().toString() + ":" +
                        et_unit_num.getText().toString() + ":" + et_street_num.getText().toString() + ":" +
                        et_zone_num.getText().toString());
                break;
            case R.id.tv_btn_request:
                // Only the unit field is checked; testValidity's rules belong to AnyEditTextView,
                // and when it fails nothing is sent.
                if (et_unit_num.testValidity()) {
                    mListener.messageReceived(et_building_num.getText().toString() + ":" +
                            et_unit_num.getText().toString() + ":" + et_street_num.getText().toString() + ":" +
                            et_zone_num.getText().toString());
                }
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Any exception is printed and swallowed, so analytics cannot break resuming. This
        // includes a NumberFormatException from a non-numeric employee id and a
        // NullPointerException from a null dockActivity after recreation.
        try {
            // A null or empty employee id skips logging.
            if (dockActivity.prefHelper.getEmpId() != null &&
                    !dockActivity.prefHelper.getEmpId().equalsIgnoreCase("")) {
                // The id must parse as an int, and the event name comes from
                // R.string.emp_add_dialog_detail.
                KMAnalytics.getInstance().logEvent(dockActivity, getClass().getName(), getString(R.string.emp_add_dialog_detail), Integer.parseInt(dockActivity.prefHelper.getEmpId()));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setOnSubmitActionListener(IMessage cancelDevRequestDialog) {
        mListener = cancelDevRequestDialog;
    }

    public void setOnCancelActionListener(IMessage cancelAccountRequestDialog) {
        mListenerCancel = cancelAccountRequestDialog;
    }

    @Override
    public void onDetach() {
        // Sets the host activity back to R.style.AppTheme on detach. onDismiss does the same, so
        // the theme is restored whichever path ends the dialog.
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
