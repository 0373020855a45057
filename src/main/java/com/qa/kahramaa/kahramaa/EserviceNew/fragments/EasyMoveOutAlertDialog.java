/*
 * Shows a confirmation dialog with estimated electricity and water consumption, each followed by
 * its amount in QAR, plus the total due. The constructor stores the caller's strings, and
 * onCreateView parses the three estimates, formats them with getValue and writes the labels. The
 * Request button sends "agree" to the IMessage listener, and Cancel or Back sends null.
 * setOnSubmitActionListener must be called before the user can act, because each of these paths
 * calls mListener without a check.
 */
package com.qa.kahramaa.kahramaa.EserviceNew.fragments;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.qa.kahramaa.kahramaa.Base.activities.DockActivity;
import com.qa.kahramaa.kahramaa.Base.interfaces.IMessage;
import com.qa.kahramaa.kahramaa.Base.ui.views.AnyTextView;
import com.qa.kahramaa.kahramaa.R;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.List;
import java.util.Locale;

@SuppressLint("ValidFragment")
public class EasyMoveOutAlertDialog extends DialogFragment implements View.OnClickListener {

    private DockActivity dockActivity;
    private AnyTextView tv_btn_cancel, tv_btn_request;
    private AnyTextView tv_estimated_consumption_el_val, tv_estimated_consumption_water_val, tv_estimated_final_bill_val;
    private String estimatedConsumptionElectricity;
    private String estimatedConsumptionWater;
    private String estimatedBill;
    IMessage mListener;
    String totalConsumptionElAmount, totalConsumptionWtAmount, totalDueAmount;
    /**
     * Leaves every field null, which is the state onCreateView checks for before building any
     * view.
     */
    public EasyMoveOutAlertDialog() {
    }

    @SuppressLint("ValidFragment")
    public EasyMoveOutAlertDialog(DockActivity dockActivity, String estimatedConsumptionElectricity, String estimatedConsumptionWater, String estimatedBill, int typeOfMessage, String totalConsumptionElAmount, String totalConsumptionWtAmount, String totalDueAmount) {
        this.dockActivity = dockActivity;
        this.estimatedConsumptionElectricity = estimatedConsumptionElectricity;
        this.estimatedConsumptionWater = estimatedConsumptionWater;
        this.estimatedBill = estimatedBill;
        this.typeOfMessage = typeOfMessage;

        this.totalConsumptionElAmount = totalConsumptionElAmount;
        this.totalConsumptionWtAmount = totalConsumptionWtAmount;
        this.totalDueAmount = totalDueAmount;
    }

    private int typeOfMessage;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Recreated by the framework without what its caller passed, so close it.
        if (dockActivity == null) {
            setShowsDialog(false);
            dismiss();
            return null;
        }
        // A transparent window background lets the inflated layout draw its own shape; touches
        // outside are ignored, so only the buttons or Back end the dialog.
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        getDialog().setCanceledOnTouchOutside(false);
        View v = inflater.inflate(R.layout.dialog_easy_move_out, null);

        tv_estimated_consumption_el_val = v.findViewById(R.id.tv_estimated_consumption_elec_val);
        tv_estimated_consumption_water_val = v.findViewById(R.id.tv_estimated_consumption_water_val);
        tv_estimated_final_bill_val = v.findViewById(R.id.tv_estimated_final_bill_val);

        tv_btn_cancel = v.findViewById(R.id.tv_btn_cancel);
        tv_btn_request = v.findViewById(R.id.tv_btn_request);

        // Double.valueOf sits outside getValue's try block, so each estimate string must be a
        // parseable number; null throws NullPointerException and text such as "abc" throws
        // NumberFormatException here.
        String electricityConsumption = getValue(Double.valueOf(estimatedConsumptionElectricity));
        String waterConsumption = getValue(Double.valueOf(estimatedConsumptionWater));
        String finalBill = getValue(Double.valueOf(estimatedBill));

        // The electricity and water lines each pair a unit with an amount, for example "120KW 45.5
        // QAR", while the bill line shows only totalDueAmount as passed in.
        tv_estimated_consumption_el_val.setText(electricityConsumption+"KW "+ totalConsumptionElAmount +" "+dockActivity.getString(R.string.qar));
        tv_estimated_consumption_water_val.setText(waterConsumption+"m3 "+totalConsumptionWtAmount+" "+dockActivity.getString(R.string.qar));
        tv_estimated_final_bill_val.setText(totalDueAmount+" "+dockActivity.getString(R.string.qar));

        tv_btn_request.setOnClickListener(this);
        tv_btn_cancel.setOnClickListener(this);

        return v;

    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Back is overridden so it reports null to the listener, like Cancel, but unlike Cancel it
        // does not call dismiss here.
        return new Dialog(getActivity(), getTheme()) {
            @Override
            public void onBackPressed() {
                mListener.messageReceived(null);

            }
        };
    }

    @Override
    public void onDetach() {
        // Both teardown paths reset the host activity to AppTheme, guarded because the fragment
        // may no longer be attached when they run.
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

    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.tv_btn_cancel:
                // The listener is told before dismiss, so it receives null for Cancel or "agree"
                // for Request while the dialog is still attached.
                mListener.messageReceived(null);
                dismiss();
                break;
            case R.id.tv_btn_request:
                mListener.messageReceived("agree");
                dismiss();
                break;
        }
    }

    private List<String> elecNoItems;

    public void setOnSubmitActionListener(IMessage msgListener) {
        this.mListener = msgListener;
    }


    /**
     * Rounds to two decimals with US symbols so the separator is always a dot, then drops an
     * all-zero fraction; for example 12.5 gives "12.50" and 12.0 gives "12".
     */
    private String getValue(double result) {
        try {
            // Create an analog of decimal symbol in United States:
            DecimalFormatSymbols decimalSymbols = new DecimalFormatSymbols(Locale.US);
            // Set format:

            DecimalFormat decFormat = new DecimalFormat("0.00", decimalSymbols);

            String formatted = decFormat.format(result).replace(",", "");

            // The "0.00" pattern always writes a decimal point, so dot is found and substring(dot)
            // is the point plus two digits.
            int dot = formatted.indexOf(".");

            if (".00".equals(formatted.substring(dot))) {     // if number has two 0 zeros after decimal -> remove them
                return formatted.substring(0, dot);
            } else {
                return formatted;
            }
        } catch (Exception e) {
            e.printStackTrace();
            // On any formatting failure the stack trace is printed and null is returned, which the
            // label concatenation would show as "null".
            return null;
        }
    }
}
