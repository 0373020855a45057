/*
 * Shows a dialog near the top of the screen with the invoice number of one fee or fine bill and a
 * title picked from the dialog type. The caller passes the activity, the type string and the bill,
 * then sets an IMessage listener. The request button hands the bill's electricity number to that
 * listener, while cancel just closes the dialog. A static round helper rounds a double to a given
 * number of decimal places. Each resume logs an analytics event for the signed-in customer, and
 * dismiss or detach resets the activity theme to AppTheme.
 */
package com.qa.kahramaa.kahramaa.Base.ui.dialog;

import android.annotation.SuppressLint;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import com.qa.kahramaa.kahramaa.Base.activities.DockActivity;
import com.qa.kahramaa.kahramaa.Base.interfaces.IMessage;
import com.qa.kahramaa.kahramaa.Base.ui.views.AnyEditTextView;
import com.qa.kahramaa.kahramaa.OutstandingBills.beans.FeesAndFinesBillsWebResponse;
import com.qa.kahramaa.kahramaa.R;
import com.qa.kahramaa.kahramaa.analytics.KMAnalytics;

/**
 * Shows the details of a fee or fine bill
 */
@SuppressLint("ValidFragment")
public class FeesAndFinesDialog extends DialogFragment implements View.OnClickListener{

    private DockActivity dockActivity;
    IMessage mListener;
    private TextView tv_btn_cancel, tv_btn_request;
    /**
     * Must not be null: onCreateView reads its invoice number and the request button reads its
     * electricity number.
     */
    FeesAndFinesBillsWebResponse.FeesAndFinesInfo billInfo;
    private AnyEditTextView et_elec_fees;
    private TextView title_dialog;
    private String dialogType;


    public FeesAndFinesDialog() {
    }

    @SuppressLint("ValidFragment")
    public FeesAndFinesDialog(DockActivity dockActivity, String dialogtype, FeesAndFinesBillsWebResponse.FeesAndFinesInfo billinfo) {
        this.dockActivity = dockActivity;
        this.billInfo = billinfo;
        this.dialogType = dialogtype;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Recreated by the framework without what its caller passed, so close it.
        if (dockActivity == null) {
            setShowsDialog(false);
            dismiss();
            return null;
        }
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        final Window window = getDialog().getWindow();
        window.setGravity(Gravity.TOP);
        // The vertical margin is a fraction of the screen height, so with top gravity the dialog
        // sits about a tenth of the way down.
        window.getAttributes().verticalMargin = 0.1F;

        View view = inflater.inflate(R.layout.dialog_fees_fines_details, null);
        title_dialog = (TextView) view.findViewById(R.id.title_dialog);
        et_elec_fees = (AnyEditTextView) view.findViewById(R.id.et_elec_fees);
        tv_btn_cancel = (TextView) view.findViewById(R.id.tv_btn_cancel);
        tv_btn_request = (TextView) view.findViewById(R.id.tv_btn_request);
        tv_btn_request.setOnClickListener(this);
        tv_btn_cancel.setOnClickListener(this);

        // Matched ignoring case against "fees" and "Fine". Any other value leaves the title that
        // comes from the layout.
        if ("fees".equalsIgnoreCase(dialogType)){
            title_dialog.setText(getString(R.string.fee));
        }else if ("Fine".equalsIgnoreCase(dialogType)){
            title_dialog.setText(getString(R.string.fines));
        }

        // A missing invoice number shows "--" instead of an empty field.
        if(billInfo.getInvoiceNo() != null){
            et_elec_fees.setText(billInfo.getInvoiceNo());
        } else{
            et_elec_fees.setText("--");
        }
        return view;
    }


    /**
     * Scales by 10^places, rounds half up with Math.round and scales back. For example,
     * round(1.2367, 2) gives 123.67, then 124, then 1.24. Negative places throw, and places up to
     * 18 keep the factor an exact long.
     */
    public static double round(double value, int places) {
        if (places < 0) throw new IllegalArgumentException();
        long factor = (long) Math.pow(10, places);
        value = value * factor;
        long tmp = Math.round(value);
        return (double) tmp / factor;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_btn_cancel:
                this.dismiss();
                break;

            case R.id.tv_btn_request:
                // Does not dismiss, so the dialog stays open after the listener is told.
                mListener.messageReceived(billInfo.getElecNumber());

                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        try {
            // Logs under the feenfine string with the customer number. Any exception is printed
            // and the resume goes on.
            if (this.dockActivity.prefHelper.getConUser() != null && this.dockActivity.prefHelper.getConUser().getData() != null) {
                KMAnalytics.getInstance().logEvent(dockActivity, this.getClass().getName(), getString(R.string.feenfine), this.dockActivity.prefHelper.getConUser().getData().getCustomerNumber());

            }
        } catch (Exception e) {
            e.printStackTrace();

        }

    }

    public void setOnSubmitActionListener(IMessage mListener) {
        this.mListener = mListener;
    }

    @Override
    public void onDetach() {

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
