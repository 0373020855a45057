/*
 * Shows a notification's detail text in a dialog with a transparent window background and a single
 * cancel button that dismisses it. The text comes only from the constructor, and when it is null
 * or empty "--" is shown instead. On detach and on dismiss, the host activity is put back on
 * AppTheme.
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

import com.qa.kahramaa.kahramaa.Base.activities.DockActivity;
import com.qa.kahramaa.kahramaa.Base.interfaces.IMessage;
import com.qa.kahramaa.kahramaa.Base.ui.views.AnyTextView;
import com.qa.kahramaa.kahramaa.R;

/**
 * A framework-recreated instance has detail null, so it shows "--" rather than closing.
 */
@SuppressLint("ValidFragment")
public class PushNotificationDialog extends DialogFragment {


    private AnyTextView tv_detail, tv_btn_cancel;
    IMessage mListener;
    private DockActivity dockActivity;
    private String detail;


    public PushNotificationDialog() {
    }

    @SuppressLint("ValidFragment")
    public PushNotificationDialog(DockActivity dockActivity, String detail) {
        this.dockActivity = dockActivity;
        this.detail = detail;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        View view = inflater.inflate(R.layout.dialog_notification_detail, null);
        tv_detail = (AnyTextView) view.findViewById(R.id.tv_detail);
        tv_btn_cancel = (AnyTextView) view.findViewById(R.id.tv_btn_cancel);

        // Only null or zero length falls back: "" shows "--", while " " is shown as it is.
        if (detail != null && detail.length() > 0) {
            tv_detail.setText(detail);
        } else {
            tv_detail.setText("--");
        }
        tv_btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();

            }
        });
        return view;
    }


    @Override
    public void onDetach() {
        // Both onDetach and onDismiss reset the theme, and the null check skips it once the
        // fragment has no activity.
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
