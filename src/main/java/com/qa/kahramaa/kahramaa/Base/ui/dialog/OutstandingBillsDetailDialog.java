/*
 * Shows a dialog near the top of the screen that lays out the electricity and water amounts of one
 * outstanding bill record. The caller builds it with the activity, a type string and the bill
 * record, then registers an IMessage listener through setOnSubmitActionListener before the user
 * presses request. onCreateView inflates the layout and wires both buttons to onClick. It then
 * calls setData, which picks the rows and title by type and formats each amount through round and
 * a US number format. Request hands the bill's parent number to the listener, cancel dismisses,
 * and detach or dismiss resets the activity theme.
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
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.qa.kahramaa.kahramaa.Base.activities.DockActivity;
import com.qa.kahramaa.kahramaa.Base.interfaces.IMessage;
import com.qa.kahramaa.kahramaa.Base.ui.views.AnyEditTextView;
import com.qa.kahramaa.kahramaa.OutstandingBills.beans.PostOutstandingBillsWebResponse;
import com.qa.kahramaa.kahramaa.R;
import com.qa.kahramaa.kahramaa.analytics.KMAnalytics;

import java.text.NumberFormat;
import java.util.Locale;

@SuppressLint("ValidFragment")
public class OutstandingBillsDetailDialog extends DialogFragment implements View.OnClickListener {
    private TextView tv_btn_cancel, tv_btn_request, title_dialog;
    private DockActivity dockActivity;
    /**
     * Receives the parent number when request is pressed; it stays null until
     * setOnSubmitActionListener is called, and onClick uses it without a check.
     */
    IMessage mListener;
    /**
     * Compared case-insensitively with "Final" in setData; any other value selects the deposit
     * layout, and a null value throws inside setData, where onCreateView catches it.
     */
    private String dialogType;
    private AnyEditTextView et_elec_final_amount, et_elect_deposit, et_water_final_amount, et_water_deposit;
    private LinearLayout ll_electfinal, ll_electdeposit, ll_waterfinal, ll_waterdeposit;
    PostOutstandingBillsWebResponse.OutstandingBillInfo billInfo;

    /**
     * Leaves dockActivity null, which onCreateView takes as the signal to close at once.
     */
    public OutstandingBillsDetailDialog() {
    }

    /**
     * The arguments are kept only in fields, not in fragment arguments, so they are gone if the
     * framework recreates the fragment.
     */
    @SuppressLint("ValidFragment")
    public OutstandingBillsDetailDialog(DockActivity activity, String dialogType, PostOutstandingBillsWebResponse.OutstandingBillInfo billInfo) {
        dockActivity = activity;
        this.billInfo = billInfo;
        this.dialogType = dialogType;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Recreated by the framework without what its caller passed, so close it.
        if (dockActivity == null) {
            setShowsDialog(false);
            dismiss();
            return null;
        }
        // A transparent background lets the layout's own shape show; top gravity plus a 0.1
        // vertical margin on the window attributes sets the dialog a little below the top edge.
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        Window window = getDialog().getWindow();
        window.setGravity(Gravity.TOP);
        WindowManager.LayoutParams params = window.getAttributes();
        params.verticalMargin = (float) 0.1;
        // Inflated with no parent, so the root layout parameters from the XML are not applied and
        // the dialog window sizes the view.
        View view = inflater.inflate(R.layout.dialog_outstanding_bills_details, null);

        ll_electdeposit = (LinearLayout) view.findViewById(R.id.ll_electdeposit);
        ll_electfinal = (LinearLayout) view.findViewById(R.id.ll_electfinal);
        ll_waterfinal = (LinearLayout) view.findViewById(R.id.ll_waterfinal);
        ll_waterdeposit = (LinearLayout) view.findViewById(R.id.ll_waterdeposit);
        title_dialog = (TextView) view.findViewById(R.id.title_dialog);

        et_elec_final_amount = (AnyEditTextView) view.findViewById(R.id.et_elec_final_amount);
        et_elect_deposit = (AnyEditTextView) view.findViewById(R.id.et_elect_deposit);
        et_water_final_amount = (AnyEditTextView) view.findViewById(R.id.et_water_final_amount);
        et_water_deposit = (AnyEditTextView) view.findViewById(R.id.et_water_deposit);

        tv_btn_cancel = (TextView) view.findViewById(R.id.tv_btn_cancel);
        tv_btn_request = (TextView) view.findViewById(R.id.tv_btn_request);


        tv_btn_request.setOnClickListener(this);
        tv_btn_cancel.setOnClickListener(this);


        // setData runs only after every view is looked up; any exception it throws, such as an
        // amount that fails to parse, is printed and swallowed, so fields after the failing one
        // keep their layout defaults and the dialog still shows.
        try {
            setData();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return view;
    }

    private void setData() {
        // Final mode shows all four rows; each amount that is present is stripped, parsed, rounded
        // to two places and grouped with US separators, and a missing one shows as "--".
        if (dialogType.equalsIgnoreCase("Final")) {
            ll_electfinal.setVisibility(View.VISIBLE);
            ll_electdeposit.setVisibility(View.VISIBLE);
            ll_waterfinal.setVisibility(View.VISIBLE);
            ll_waterdeposit.setVisibility(View.VISIBLE);
            title_dialog.setText(dockActivity.getString(R.string.finalbills));

            if (billInfo.getFinalEAmount() != null) {

                // The pattern removes only a trailing dot followed solely by zeros, so "1500.00"
                // becomes "1500" while "1234.567" is kept whole; that one then rounds to 1234.57
                // and formats as "1,234.57".
                double value = Double.parseDouble(billInfo.getFinalEAmount().replaceAll("\\.0*$", ""));
                double roundedValue = round(value, 2);
                String str = NumberFormat.getNumberInstance(Locale.US).format(roundedValue);
                et_elec_final_amount.setText(str);

            } else {
                et_elec_final_amount.setText("--");
            }


            if (billInfo.getDepositE() != null) {
                double value = Double.parseDouble(billInfo.getDepositE().replaceAll("\\.0*$", ""));
                double roundedValue = round(value, 2);
                String str = NumberFormat.getNumberInstance(Locale.US).format(roundedValue);
                et_elect_deposit.setText(str);

            } else {
                et_elect_deposit.setText("--");
            }


            if (billInfo.getFinalWAmount() != null) {
                double value = Double.parseDouble(billInfo.getFinalWAmount().replaceAll("\\.0*$", ""));
                double roundedValue = round(value, 2);
                String str = NumberFormat.getNumberInstance(Locale.US).format(roundedValue);
                et_water_final_amount.setText(str);

            } else {
                et_water_final_amount.setText("--");
            }


            if (billInfo.getDepositW() != null) {
                double value = Double.parseDouble(billInfo.getDepositW().replaceAll("\\.0*$", ""));
                double roundedValue = round(value, 2);
                String str = NumberFormat.getNumberInstance(Locale.US).format(roundedValue);
                et_water_deposit.setText(str);

            } else {
                et_water_deposit.setText("--");
            }

        } else {
            // Deposit mode hides the two final-amount rows and fills only the two deposit fields,
            // using the same parse, round and format steps.
            ll_electfinal.setVisibility(View.GONE);
            ll_electdeposit.setVisibility(View.VISIBLE);
            ll_waterfinal.setVisibility(View.GONE);
            ll_waterdeposit.setVisibility(View.VISIBLE);
            title_dialog.setText(dockActivity.getString(R.string.depositbills));

            double value1 = round(billInfo.getTotalAmount(), 2);
            String totalAmount = NumberFormat.getNumberInstance(Locale.US).format(value1);

            if (billInfo.getDepositE() != null) {
                double value = Double.parseDouble(billInfo.getDepositE().replaceAll("\\.0*$", ""));
                double roundedValue = round(value, 2);
                String str = NumberFormat.getNumberInstance(Locale.US).format(roundedValue);

                et_elect_deposit.setText(str);

            } else {
                et_elect_deposit.setText("--");
            }

            if (billInfo.getDepositW() != null) {
                double value = Double.parseDouble(billInfo.getDepositW().replaceAll("\\.0*$", ""));
                double roundedValue = round(value, 2);
                String str = NumberFormat.getNumberInstance(Locale.US).format(roundedValue);
                et_water_deposit.setText(str);

            } else {
                et_water_deposit.setText("--");
            }
        }


    }

    /**
     * Rounds halves upward at the given number of decimal places by scaling by 10^places, rounding
     * to a long and scaling back; for example, round(12.3456, 2) scales to 1234.56, rounds to 1235
     * and returns 12.35. A negative places value throws IllegalArgumentException, and a scaled
     * value beyond the long range clamps to Long.MAX_VALUE or Long.MIN_VALUE before dividing.
     */
    public static double round(double value, int places) {
        if (places < 0) throw new IllegalArgumentException();

        long factor = (long) Math.pow(10, places);
        value = value * factor;
        long tmp = Math.round(value);
        return (double) tmp / factor;
    }


    @Override
    public void onResume() {
        super.onResume();
        // Logs a screen event with the customer number only when a connected user and its data are
        // stored; any failure in the lookup or the logging is printed and ignored, so resuming
        // goes on.
        try {
            if (dockActivity.prefHelper.getConUser() != null && dockActivity.prefHelper.getConUser().getData() != null)
                KMAnalytics.getInstance().logEvent(dockActivity, this.getClass().getName(),
                        getString(R.string.outstanding_bill_dialog),
                        dockActivity.prefHelper.getConUser().getData().getCustomerNumber());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            // Passes the bill's parent number to the listener but leaves the dialog open; closing
            // it is up to the listener or the cancel button.
            case R.id.tv_btn_request:

                mListener.messageReceived(billInfo.getParentNumber());

                break;
            case R.id.tv_btn_cancel:
                this.dismiss();
                break;

        }
    }

    public void setOnSubmitActionListener(IMessage mListener) {
        this.mListener = mListener;
    }

    @Override
    public void onDetach() {
        // Detach and dismiss both reset the host activity's theme to AppTheme, skipping the reset
        // when the fragment has no activity.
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
