/*
 * Shows a language picker for SMS preferences, styled for customers or employees, and hands the
 * chosen code "EN" or "AR" to an IMessage listener. The caller builds it with the activity, detail
 * text and type, registers the listener with setOnSubmitActionListener, then shows it.
 * onCreateView fills the spinner and wires the clicks, and onClick checks the choice and reports
 * it. While the dialog is up, the host activity's theme is switched to a translucent fullscreen
 * one, and it is set back to AppTheme on dismiss or detach.
 */
package com.qa.kahramaa.kahramaa.Base.ui.dialog;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.Spinner;

import com.qa.kahramaa.kahramaa.Base.activities.DockActivity;
import com.qa.kahramaa.kahramaa.Base.adapter.ItemTypeSpinnerAdapterUpdated;
import com.qa.kahramaa.kahramaa.Base.helpers.UIHelper;
import com.qa.kahramaa.kahramaa.Base.interfaces.IMessage;
import com.qa.kahramaa.kahramaa.Base.ui.views.AnyTextView;
import com.qa.kahramaa.kahramaa.R;
import com.qa.kahramaa.kahramaa.analytics.KMAnalytics;

import java.util.ArrayList;
import java.util.List;

/**
 * Dialog to choose the SMS language for customers and employees
 */
@SuppressLint("ValidFragment")
public class SmsLanguageAlertDialog extends DialogFragment implements View.OnClickListener {

    /**
     * Supplies the context for the adapter and toasts, and the preference helper read in onResume;
     * it is null only after the no-argument constructor.
     */
    private DockActivity dockActivity;
    private AnyTextView btnSubmit;
    private AnyTextView smsCross;
    private ImageView smsLogo;
    private AnyTextView detail;
    /**
     * Compared case-insensitively with "C" to pick the customer artwork; any other value selects
     * the employee artwork. It must be non-null when the view is created, since equalsIgnoreCase
     * is called on it.
     */
    private String custType;
    private String detailTitle;



    /**
     * Receives the language code on a valid submit; it must be set through
     * setOnSubmitActionListener first, or the submit click throws NullPointerException.
     */
    IMessage mListener;
    private List<String> langItems;
    private Spinner langSpinner;

    public SmsLanguageAlertDialog() {
    }

    @SuppressLint("ValidFragment")
    public SmsLanguageAlertDialog(DockActivity dockActivity, String detail, String type) {
        this.dockActivity = dockActivity;
        this.detailTitle = detail;
        this.custType = type;
    }

    @Override
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Recreated by the framework without what its caller passed, so close it.
        if (dockActivity == null) {
            setShowsDialog(false);
            dismiss();
            return null;
        }
        getDialog().getWindow().setFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND, WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL);
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Together with the back-key listener below, this leaves the cross and a valid submit as
        // the only ways to close the dialog.
        getDialog().setCanceledOnTouchOutside(false);
        // Switched before inflation; onDetach and onDismiss both switch it back to AppTheme.
        getActivity().setTheme(android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);

        View view = inflater.inflate(R.layout.dialog_sms_language_preferences, null);
        btnSubmit = (AnyTextView) view.findViewById(R.id.btnSubmit);
        smsLogo = (ImageView) view.findViewById(R.id.sms_logo);
        smsCross = (AnyTextView) view.findViewById(R.id.sms_cross);
        detail = (AnyTextView) view.findViewById(R.id.detail);
        langSpinner = (Spinner) view.findViewById(R.id.lang_type_spinner);


        if (custType.equalsIgnoreCase("C")) {
            smsLogo.setImageResource(R.drawable.sms_language_icon_cus);
            btnSubmit.setBackgroundResource(R.drawable.apply_button_cus);
        } else {
            smsLogo.setImageResource(R.drawable.sms_language_icon_emp);
            btnSubmit.setBackgroundResource(R.drawable.apply_button_emp);
        }
        btnSubmit.setText(getString(R.string.apply));
        detail.setText(detailTitle);
        detail.setVisibility(View.VISIBLE);

        langItems = new ArrayList<>();

        langItems.add(getResources().getString(R.string.en));
        langItems.add(getResources().getString(R.string.ar));
        // The prompt is added last, so English and Arabic keep positions 0 and 1, which onClick
        // relies on.
        langItems.add(getString(R.string.chooelang));

        ItemTypeSpinnerAdapterUpdated itemTypeSpinnerAdapter = new ItemTypeSpinnerAdapterUpdated(dockActivity);
        itemTypeSpinnerAdapter.addItems(langItems);
        langSpinner.setAdapter(itemTypeSpinnerAdapter);
        // Starts on the spinner's count as position; onClick treats a selection still equal to the
        // count as no language chosen.
        langSpinner.setSelection(langSpinner.getCount());

        btnSubmit.setOnClickListener(this);
        smsCross.setOnClickListener(this);
        getDialog().setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // Returning true consumes the back key, so it never cancels the dialog; other keys
                // fall through to default handling.
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    return true;
                }
                return false;
            }
        });
        return view;
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnSubmit:
                String lang = "";
                // Example: choosing English gives position 0 and the code "EN"; any other position
                // that differs from the count yields "AR". A selection equal to the count keeps
                // the dialog open and shows a toast instead.
                if (langSpinner.getSelectedItemPosition() != langSpinner.getCount()) {
                    // Dismissed before the listener is told, so the listener runs with the dialog
                    // already closing.
                    dismiss();
                    lang = langSpinner.getSelectedItemPosition() == 0 ? "EN" : "AR";
                    mListener.messageReceived(lang);
                } else {
                    UIHelper.showLongToastInCenter(dockActivity, getString(R.string.smschooselang));
                }
                break;

            case R.id.sms_cross:
                dismiss();
                break;
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        try {
            // Employees are logged by their ID parsed as an int; a non-numeric ID raises
            // NumberFormatException, which the catch prints along with any null in the chain.
            if (dockActivity.prefHelper.getEmpId() != null) {
                KMAnalytics.getInstance().logEvent(dockActivity, getClass().getName(), getString(R.string.sms_lan), Integer.parseInt(dockActivity.prefHelper.getEmpId()));
            } else if (dockActivity.prefHelper.getConUser() != null && dockActivity.prefHelper.getConUser().getData() != null) {
                KMAnalytics.getInstance().logEvent(dockActivity, getClass().getName(), getString(R.string.sms_lan), dockActivity.prefHelper.getConUser().getData().getCustomerNumber());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setOnSubmitActionListener(IMessage listener) {
        mListener = listener;
    }

    @Override
    public void onDetach() {
        // The activity may already be gone here, hence the null check; onDismiss runs the same
        // reset.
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
