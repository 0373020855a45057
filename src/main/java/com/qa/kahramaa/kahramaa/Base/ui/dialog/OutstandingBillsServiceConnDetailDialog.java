/*
 * Shows the amount of one service connection bill and an editable e-mail field, then reports the
 * user's choice to the listener: "0" to pay, or the e-mail text to request an invoice. The amount
 * comes from billInfo.getAmount(), is parsed as a whole number, and is shown with US digit
 * grouping. Amounts above 100000 disable the pay button both when the view is built and again in
 * onClick. Of the four row containers, only the amount row and the row reused for the e-mail are
 * visible.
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
import android.widget.LinearLayout;
import android.widget.TextView;

import com.qa.kahramaa.kahramaa.Base.activities.DockActivity;
import com.qa.kahramaa.kahramaa.Base.interfaces.IMessage;
import com.qa.kahramaa.kahramaa.Base.ui.views.AnyEditTextView;
import com.qa.kahramaa.kahramaa.OutstandingBills.beans.PostOutstandingSCBillsWebresponse;
import com.qa.kahramaa.kahramaa.R;
import com.qa.kahramaa.kahramaa.analytics.KMAnalytics;

import java.text.NumberFormat;
import java.util.Locale;

@SuppressLint("ValidFragment")
public class OutstandingBillsServiceConnDetailDialog extends DialogFragment implements View.OnClickListener {
    private LinearLayout ll_electdeposit,ll_electfinal,ll_waterfinal,ll_waterdeposit;
    private TextView title_dialog;
    private AnyEditTextView et_elec_final_amount,et_elect_deposit,et_water_final_amount,et_water_deposit;
    /**
     * Whole amount parsed in onCreateView, and read again by onClick to guard payment.
     */
    private int finalAmount=0;

    private TextView tv_btn_cancel, tv_btn_request_pay,tv_btn_request_invoice;
    private DockActivity dockActivity;
    private String dialogType;
    /**
     * The bill whose amount is displayed; it must be non-null when the view is created.
     */
    PostOutstandingSCBillsWebresponse.OutstandingServiceConectionBillInfo billInfo;

    IMessage mListener;

    public OutstandingBillsServiceConnDetailDialog() {
    }

    @SuppressLint("ValidFragment")
    public OutstandingBillsServiceConnDetailDialog(DockActivity dockActivity, String dialogType,  PostOutstandingSCBillsWebresponse.OutstandingServiceConectionBillInfo billInfo) {
        this.dockActivity = dockActivity;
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

        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        Window window = getDialog().getWindow();
        window.setGravity(Gravity.TOP);
        window.getAttributes().verticalMargin = 0.1f;

        View view = inflater.inflate(R.layout.dialog_outstanding_serviceconn_detail, null);

          ll_electdeposit = view.findViewById(R.id.ll_electdeposit);
          ll_electfinal = view.findViewById(R.id.ll_electfinal);
        ll_waterfinal = view.findViewById(R.id.ll_waterfinal);
        ll_waterdeposit = view.findViewById(R.id.ll_waterdeposit);

        title_dialog = view.findViewById(R.id.title_dialog);

        et_elec_final_amount = view.findViewById(R.id.et_elec_final_amount);
        et_elect_deposit = view.findViewById(R.id.et_elect_deposit);
        et_water_final_amount = view.findViewById(R.id.et_water_final_amount);
        et_water_deposit = view.findViewById(R.id.et_water_deposit);

        tv_btn_cancel = view.findViewById(R.id.tv_btn_cancel);
        tv_btn_request_pay = view.findViewById(R.id.tv_btn_request_pay);
        tv_btn_request_invoice = view.findViewById(R.id.tv_btn_request_invoice);


        tv_btn_request_pay.setOnClickListener(this);
        tv_btn_request_invoice.setOnClickListener(this);
        tv_btn_cancel.setOnClickListener(this);

        boolean isEnglish = dockActivity.prefHelper.getApplicationLanguage().equalsIgnoreCase("en");

        // Only the final-amount row and the row holding the e-mail field are shown; the other two
        // stay hidden.
        ll_electfinal.setVisibility(View.VISIBLE);
        ll_electdeposit.setVisibility(View.GONE);
        ll_waterfinal.setVisibility(View.GONE);
        ll_waterdeposit.setVisibility(View.VISIBLE);

        // Needs a stored user with non-null data here, because unlike onResume this line does not
        // check for them.
        et_water_deposit.setText(dockActivity.prefHelper.getConUser().getData().getEmail());
        title_dialog.setText(  dockActivity.getString(R.string.serviceconnection));
        // parseInt accepts only a plain integer string, so values such as "12.5" or "1,000" throw
        // NumberFormatException. Rounding a whole number to two places leaves it unchanged. For
        // example, "150000" becomes 150000 and is shown as "150,000".
        finalAmount = Integer.parseInt(billInfo.getAmount());
        double finalAmountDouble=finalAmount;
        finalAmountDouble=round(finalAmountDouble , 2);
        String stFinalAmount = NumberFormat.getNumberInstance(Locale.US).format(finalAmountDouble);
        et_elec_final_amount.setText(""+stFinalAmount );

        // Payment is disabled above this amount
        if(finalAmount>100000){
            // Removing the listener as well as disabling the button means taps on it do nothing.
            // Exactly 100000 still counts as payable.
            tv_btn_request_pay.setAlpha(0.4f);
            tv_btn_request_pay.setEnabled(false);
            tv_btn_request_pay.setOnClickListener(null);
        }else {
            tv_btn_request_pay.setAlpha(1f);
            tv_btn_request_pay.setEnabled(true);
            tv_btn_request_pay.setOnClickListener(this);
        }

        return view;
    }
    /**
     * Scales the value by 10^places, rounds half up to a long with Math.round, and scales back;
     * for example, 3.14159 with 2 places becomes 314.159, then 314, then 3.14. Negative places
     * throw IllegalArgumentException, and Math.round saturates at Long.MAX_VALUE for scaled values
     * beyond the long range.
     */
    public static double round(double value, int places) {
        if (places < 0) throw new IllegalArgumentException();

        long factor = (long) Math.pow(10, places);
        value = value * factor;
        long tmp = Math.round(value);
        return  (double) tmp / factor;
    }


    /**
     * Logs the same kind of analytics event as the other dialogs, under this dialog's label, and
     * prints and swallows any failure.
     */
    @Override
    public void onResume() {
        super.onResume();
        try {
            if (dockActivity.prefHelper.getConUser() != null &&
                    dockActivity.prefHelper.getConUser().getData() != null) {
                KMAnalytics.getInstance().logEvent(dockActivity, this.getClass().getName(), getString(R.string.outstanding_bill_service_connec_dialog),
                        dockActivity.prefHelper.getConUser().getData().getCustomerNumber());
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.tv_btn_request_pay:
                // Repeats the limit check from onCreateView, so "0" is sent only for payable
                // amounts; the dialog stays open afterwards.
                if(finalAmount<=100000){
                    mListener.messageReceived("0");
                }
                break;

            case R.id.tv_btn_request_invoice:
                // The e-mail text is sent only when the field's own validity check passes.
                if (et_water_deposit.testValidity()) {
                    mListener.messageReceived(et_water_deposit.getText().toString());
                }

                break;
            case R.id.tv_btn_cancel:
                dismiss();
                break;
        }

    }

    public void setOnSubmitActionListener(IMessage pIMessage) {
        mListener = pIMessage;
    }

    /**
     * Both this method and onDismiss restore AppTheme on the activity if one is still attached.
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
