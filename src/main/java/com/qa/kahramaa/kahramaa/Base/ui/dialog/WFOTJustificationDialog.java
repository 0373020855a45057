/*
 * Shows a dialog with a heading, an amount and a text, and a single action button whose label,
 * background and effect depend on checkStatus. The content background uses one color when type is
 * "Cash", ignoring case, and another color for anything else. Tapping the action button sends
 * "select" or "deselect" to the IMessage listener, then closes the dialog. The caller must build
 * the dialog with the argument constructor and register a listener before the button is used. Each
 * resume logs a screen event to analytics, and closing or detaching resets the host activity's
 * theme.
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

/**
 * The lint suppression is needed because the argument constructor keeps its state in fields
 * instead of a Bundle, so an instance recreated by the framework loses that state.
 */
@SuppressLint("ValidFragment")
public class WFOTJustificationDialog extends DialogFragment implements View.OnClickListener {
    private TextView tv_val, tv_head, tv_text;
    private RelativeLayout content_layout_data;
    /**
     * When checkStatus is 0, the button shows the select label and sends "select". When it is 1,
     * the button shows the remove label and sends "deselect". Any other value keeps the layout's
     * default button and makes a tap do nothing.
     */
    private int checkStatus;

    private ImageView btnClose;
    private AnyTextView tv_btn_apply;
    private String text;
    private String type;
    private String amount;
    private DockActivity dockActivity;
    private TextView tv_avg_text, tv_abs_text;
    /**
     * This is called from onClick without a null check, so setOnSubmitActionListener must run
     * before the user can tap the action button.
     */
    IMessage mListener;

    /**
     * The framework uses this constructor on recreation, which leaves dockActivity null and
     * triggers the early dismissal in onCreateView.
     */
    public WFOTJustificationDialog() {
    }

    @SuppressLint("ValidFragment")
    public WFOTJustificationDialog(DockActivity dockActivity, String amount, String type, int checkStatus, String text) {
        this.dockActivity = dockActivity;
        this.amount = amount;
        this.type = type;
        this.checkStatus = checkStatus;
        this.text = text;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Recreated by the framework without what its caller passed, so close it.
        if (dockActivity == null) {
            setShowsDialog(false);
            dismiss();
            return null;
        }
        // A transparent window background lets the inflated layout's own background show instead
        // of the dialog window's.
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        View v = inflater.inflate(R.layout.dialog_wf_ot_justification, null);
        tv_btn_apply = (AnyTextView) v.findViewById(R.id.tv_btn_apply);
        tv_val = (TextView) v.findViewById(R.id.tv_val);
        tv_head = (TextView) v.findViewById(R.id.tv_head);
        tv_text = (TextView) v.findViewById(R.id.tv_text);
        tv_avg_text = (TextView) v.findViewById(R.id.tv_avg_text);
        tv_abs_text = (TextView) v.findViewById(R.id.tv_abs_text);
        tv_btn_apply = (AnyTextView) v.findViewById(R.id.tv_btn_apply);
        content_layout_data = (RelativeLayout) v.findViewById(R.id.content_layout_data);
        btnClose = (ImageView) v.findViewById(R.id.btnClose);
        btnClose.setOnClickListener(this);
        tv_btn_apply.setOnClickListener(this);
        // Because the check ignores case, "cash" and "CASH" also get the cash color, and a null
        // type falls through to the other color.
        if ("Cash".equalsIgnoreCase(type)) {
            content_layout_data.setBackgroundResource(R.color.over_time_type_cash);
        } else {
            content_layout_data.setBackgroundResource(R.color.wf_justification_color_1);
        }
        tv_head.setText(type);
        tv_val.setText(amount);
        tv_text.setText(text);
        if (checkStatus == 0) {
            tv_btn_apply.setText(getString(R.string.select));
            tv_btn_apply.setBackground(ContextCompat.getDrawable(dockActivity, R.drawable.wf_justification_select));
        } else if (checkStatus == 1) {
            tv_btn_apply.setText(getString(R.string.select_remove));
            tv_btn_apply.setBackground(ContextCompat.getDrawable(dockActivity, R.drawable.red_bg_with_red_border));
        }

        return v;
    }

    @Override
    public void onResume() {
        WindowManager.LayoutParams params = getDialog().getWindow().getAttributes();
        params.windowAnimations = R.style.dialog_animation_fade;
        getDialog().getWindow().setAttributes(params);
        try {
            // The id is passed as an int, so a non-numeric id throws NumberFormatException. The
            // catch handles it, so super.onResume still runs.
            if (dockActivity.prefHelper.getEmpId() != null && !dockActivity.prefHelper.getEmpId().equalsIgnoreCase("")) {
                KMAnalytics.getInstance().logEvent(dockActivity, this.getClass().getName(), getString(R.string.w_ot_justi), Integer.parseInt(dockActivity.prefHelper.getEmpId()));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onResume();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btnClose:
                dismiss();
                break;

            // The dialog closes only in the two known states. With any other checkStatus it stays
            // open and no message is sent.
            case R.id.tv_btn_apply:
                if (checkStatus == 0) {
                    mListener.messageReceived("select");
                    this.dismiss();
                } else if (checkStatus == 1) {
                    mListener.messageReceived("deselect");
                    this.dismiss();
                }
                break;
        }

    }

    /**
     * Registers the listener that receives "select" or "deselect" from the action button.
     */
    public void setOnSubmitActionListener(IMessage mListener) {
        this.mListener = mListener;
    }

    @Override
    public void onDetach() {
        // The theme reset also runs in onDismiss. Each is guarded because the activity may already
        // be gone when either callback fires.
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

    private boolean validateMobile(String mobile) {
        return Patterns.PHONE.matcher(mobile).matches();
    }


}
