/*
 * Shows the month, year and amount of a payment that were passed to the constructor, with the
 * amount followed by the currency string. The confirm button sends "0" to the listener and
 * dismisses the dialog; the close icon only dismisses it. The listener must be set before confirm
 * is tapped.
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
import android.view.WindowManager;
import android.widget.ImageView;

import com.qa.kahramaa.kahramaa.Base.activities.DockActivity;
import com.qa.kahramaa.kahramaa.Base.interfaces.IMessage;
import com.qa.kahramaa.kahramaa.Base.ui.views.AnyTextView;
import com.qa.kahramaa.kahramaa.R;
import com.qa.kahramaa.kahramaa.analytics.KMAnalytics;

@SuppressLint("ValidFragment")
public class PaymentAlertDialog extends DialogFragment implements View.OnClickListener {

    private AnyTextView tv_btn_apply, tv_month, tv_amt, tv_year;
    private ImageView skip;
    private DockActivity dockActivity;

    /**
     * Shown as given; a null value would appear as the text "null" in the amount line, because it
     * is joined to a string.
     */
    String paymentMonth, paymentYear, paymentAmount;
    IMessage mListener;


    public PaymentAlertDialog() {
    }

    @SuppressLint("ValidFragment")
    public PaymentAlertDialog(DockActivity dockActivity, String paymentMonth, String paymentYear, String paymentAmount) {
        this.dockActivity = dockActivity;
        this.paymentMonth = paymentMonth;
        this.paymentYear = paymentYear;
        this.paymentAmount = paymentAmount;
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

        View view = inflater.inflate(R.layout.dialog_payment_info, null);
        tv_btn_apply = view.findViewById(R.id.tv_btn_apply);

        tv_month = view.findViewById(R.id.tv_month);
        tv_year = view.findViewById(R.id.tv_year);
        tv_amt = view.findViewById(R.id.tv_amt);
        skip = view.findViewById(R.id.btnClose);
        tv_month.setText(paymentMonth);
        tv_year.setText(paymentYear);
        // The amount and the localized currency label are joined with one space, for example "250
        // " followed by the R.string.qr text.
        tv_amt.setText(paymentAmount + " " + getResources().getString(R.string.qr));

        skip.setOnClickListener(this);
        tv_btn_apply.setOnClickListener(this);
        return view;
    }

    @Override
    public void onResume() {
        // The fade animation is written into the window attributes and applied with setAttributes
        // before super.onResume runs.
        WindowManager.LayoutParams params = getDialog().getWindow().getAttributes();
        params.windowAnimations = R.style.dialog_animation_fade;
        getDialog().getWindow().setAttributes(params);

        // Analytics is logged only when a user with data is stored, and any exception is printed
        // rather than passed up.
        try {
            if (dockActivity.prefHelper.getConUser() != null &&
                    dockActivity.prefHelper.getConUser().getData() != null) {
                KMAnalytics.getInstance().logEvent(dockActivity, this.getClass().getName(), getString(R.string.payment_dialog),
                        dockActivity.prefHelper.getConUser().getData().getCustomerNumber());
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        super.onResume();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.btnClose:
                dismiss();
                break;

            case R.id.tv_btn_apply:
                // The listener is notified before dismissing, so it runs while the dialog is still
                // showing.
                mListener.messageReceived("0");
                dismiss();
                break;
        }
    }

    public void setOnSubmitActionListener(IMessage pIMessage) {
        mListener = pIMessage;
    }

    /**
     * Both this method and onDismiss put AppTheme back on the activity if one is still attached.
     */
    @Override
    public void onDetach() {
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
