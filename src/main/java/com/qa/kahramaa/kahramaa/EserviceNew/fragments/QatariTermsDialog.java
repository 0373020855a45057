/*
 * Shows the Qatari exemption terms in a bottom sheet and reports the user's answer through an
 * IMessage listener: "1" for agree and "0" for disagree, after which the sheet closes. It needs
 * the DockActivity passed to its constructor. When it is created without one, as on framework
 * recreation, no view is built and the sheet dismisses itself. The listener must be set with
 * setOnSubmitActionListener before the user taps a button, and closing or detaching resets the
 * host activity's theme to AppTheme.
 */
package com.qa.kahramaa.kahramaa.EserviceNew.fragments;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.design.widget.BottomSheetDialogFragment;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.qa.kahramaa.kahramaa.Base.activities.DockActivity;
import com.qa.kahramaa.kahramaa.Base.interfaces.IMessage;
import com.qa.kahramaa.kahramaa.Base.ui.views.AnyTextView;
import com.qa.kahramaa.kahramaa.R;
import com.qa.kahramaa.kahramaa.analytics.KMAnalytics;

@SuppressLint("ValidFragment")
public class QatariTermsDialog extends BottomSheetDialogFragment implements View.OnClickListener {
    View view;
    private AnyTextView agree;
    private AnyTextView disagree;
    private AnyTextView terms;
    IMessage mListener;
    /**
     * Null when built with the no-arg constructor; onCreateView and onResume both depend on it.
     */
    private DockActivity dockActivity;

    public QatariTermsDialog() {
    }

    @SuppressLint("ValidFragment")
    public QatariTermsDialog(DockActivity dockActivity) {
        this.dockActivity = dockActivity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Recreated by the framework without what its caller passed, so close it.
        if (dockActivity == null) {
            setShowsDialog(false);
            dismiss();
            return null;
        }
        // A transparent window background lets the layout's own background show through.
        getDialog().getWindow().setBackgroundDrawable(
                new ColorDrawable(Color.TRANSPARENT));
        view = inflater.inflate(R.layout.dialog_qatari_terms, null);
        terms = (AnyTextView) view.findViewById(R.id.terms);
        agree = (AnyTextView) view.findViewById(R.id.agree);
        disagree = (AnyTextView) view.findViewById(R.id.disagree);


        agree.setOnClickListener(this);
        disagree.setOnClickListener(this);
        setData();
        return view;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.agree:

                // The answer goes to the listener before dismissing, so it arrives even though the
                // sheet then closes.
                mListener.messageReceived("1");
                this.dismiss();
                break;
            case R.id.disagree:
                mListener.messageReceived("0");
                this.dismiss();
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        try {
            // Analytics is logged only when a non-empty employee id is stored; a non-numeric id
            // makes parseInt throw, which is caught and logged.
            if(null != dockActivity.prefHelper.getEmpId() && !dockActivity.prefHelper.getEmpId().equalsIgnoreCase("")) {
                KMAnalytics.getInstance().logEvent(dockActivity, this.getClass().getName(), this.getString(R.string.business_dialog),Integer.parseInt(dockActivity.prefHelper.getEmpId()));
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
            // Both detach and dismiss reset the theme, so it is restored whichever path ends the
            // sheet.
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

    private void setData() {
        try {
            // The terms string is wrapped in a div and a span carrying inline styles and rendered
            // with Html.fromHtml; any exception is only logged and the text is left unset.
            String data = "<div style='text-align:justify' >" + "<span style='color:black' >" + getString(R.string.move_in_terms_1) + "" + "</span>" + "</div>";
            terms.setText(Html.fromHtml(data));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
