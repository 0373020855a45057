/*
 * Shows a justification popup for an attendance entry. It displays an average value and an absent
 * value with their explanation texts, and hides either section when it does not apply. One button
 * either selects or removes the selection, depending on type. The button reports "select" or
 * "deselect" to the listener and closes the dialog, while the close icon dismisses without
 * reporting. All values come only through the six-argument constructor, so a framework-recreated
 * instance closes itself.
 */
package com.qa.kahramaa.kahramaa.Base.ui.dialog;

import android.annotation.SuppressLint;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.qa.kahramaa.kahramaa.Base.activities.DockActivity;
import com.qa.kahramaa.kahramaa.Base.interfaces.IMessage;
import com.qa.kahramaa.kahramaa.Base.ui.views.AnyTextView;
import com.qa.kahramaa.kahramaa.R;
import com.qa.kahramaa.kahramaa.analytics.KMAnalytics;

@SuppressLint("ValidFragment")

public class WFAttnJustificationDialog extends DialogFragment implements View.OnClickListener {

    private AnyTextView tv_btn_apply;
    private TextView tv_avg_val, tv_abs_val, tv_avg_text, tv_abs_text;
    private DockActivity dockActivity;
    private ImageView btnClose;
    IMessage mListener;
    /**
     * average and absent are strings that may contain a colon; they are parsed after every ':' is
     * turned into '.'.
     */
    private String average, absent,textAvg, textAbs;
    private RelativeLayout content_layout_average, content_layout_absent, content_layout_average_text, content_layout_abs_text;
    /**
     * 0 shows a select button and 1 shows a remove button. Any other value keeps the layout's
     * button text and makes a tap do nothing.
     */
    private int type;

    public WFAttnJustificationDialog() {
    }

    @SuppressLint("ValidFragment")
    public WFAttnJustificationDialog(DockActivity dockActivity, String average,
                                     String absent, int type, String textAvg, String textAbs) {
        this.dockActivity = dockActivity;
        this.average = average;
        this.absent = absent;
        this.type = type;
        this.textAvg = textAvg;
        this.textAbs = textAbs;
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

        View view = inflater.inflate(R.layout.dialog_wf_justification, null);
        tv_btn_apply = (AnyTextView) view.findViewById(R.id.tv_btn_apply);
        tv_avg_val = (TextView) view.findViewById(R.id.tv_avg_val);
        tv_abs_val = (TextView) view.findViewById(R.id.tv_abs_val);
        tv_avg_text = (TextView) view.findViewById(R.id.tv_avg_text);
        tv_abs_text = (TextView) view.findViewById(R.id.tv_abs_text);
        tv_btn_apply = (AnyTextView) view.findViewById(R.id.tv_btn_apply);
        content_layout_average = (RelativeLayout) view.findViewById(R.id.content_layout_average);
        content_layout_average_text = (RelativeLayout) view.findViewById(R.id.content_layout_average_text);
        content_layout_absent = (RelativeLayout) view.findViewById(R.id.content_layout_absent);
        content_layout_abs_text = (RelativeLayout) view.findViewById(R.id.content_layout_absent_text);
        btnClose = (ImageView) view.findViewById(R.id.btnClose);
        btnClose.setOnClickListener(this);
        tv_btn_apply.setOnClickListener(this);

        // Because the colon becomes a decimal point, "7:30" parses as 7.3 and keeps the average
        // section, while "8:15" parses as 8.15 and hides it. "8:00" stays visible because the test
        // is strictly greater than 8. The absent section hides only when its value parses to zero.
        // An unparsable average throws before the absent check runs.
        try {
            if (Float.parseFloat(average.replace(":", ".")) > 8 ) {
                content_layout_average.setVisibility(View.GONE);
                content_layout_average_text.setVisibility(View.GONE);
            }else{
                tv_avg_val.setText(average);
                tv_avg_text.setText(textAvg);
            }

            if (Float.parseFloat(absent.replace(":", ".")) == 0) {
                content_layout_absent.setVisibility(View.GONE);
                content_layout_abs_text.setVisibility(View.GONE);
            }else{
                tv_abs_val.setText(absent);
                tv_abs_text.setText(textAbs);
            }
        }catch (Exception ex){
            ex.printStackTrace();
        }

        // 0 for select, 1 for deselect
        if(type==0){
            tv_btn_apply.setText(getString(R.string.select));
            tv_btn_apply.setBackground(ContextCompat.getDrawable(dockActivity, R.drawable.wf_justification_select));

        }else if(type==1){
            tv_btn_apply.setText(getString(R.string.select_remove));
            tv_btn_apply.setBackground(ContextCompat.getDrawable(dockActivity, R.drawable.red_bg_with_red_border));
        }

        return view;
    }


    @Override
    public void onResume() {

        WindowManager.LayoutParams params = getDialog().getWindow().getAttributes();
        params.windowAnimations = R.style.dialog_animation_fade;
        getDialog().getWindow().setAttributes(params);

        try {
            // Logs the screen only for a stored, non-empty employee id. A non-numeric id is caught
            // so resuming still completes.
            if (dockActivity.prefHelper.getEmpId() != null && !dockActivity.
                    prefHelper.getEmpId().equalsIgnoreCase("")) {
                KMAnalytics.getInstance().logEvent(dockActivity, this.getClass().getName(), getString(R.string.w_atten_justi), Integer.parseInt(dockActivity.
                        prefHelper.getEmpId()));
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

            // Reports the word for the current type before dismissing, so the listener must
            // already be set.
            case R.id.tv_btn_apply:
                if(type==0){

                    mListener.messageReceived("select");
                    dismiss();
                }else if(type==1){

                    mListener.messageReceived("deselect");
                    dismiss();
                }
                break;

            default:
                break;
        }
    }


    public void setOnSubmitActionListener(IMessage callback) {
        this.mListener = callback;
    }

    @Override
    public void onDetach() {
        // Restores the host activity's app theme on detach and on dismiss, but only while an
        // activity is still attached.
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

    private boolean validateMobile(String phone) {
        return Patterns.PHONE.matcher(phone).matches();
    }
}
