/*
 * Shows a fixed message with a single OK button that dismisses it. onCreateView switches the host
 * activity to a translucent, title-less fullscreen theme and makes the window transparent and
 * closed only by the button. onDismiss and onDetach set the theme back to AppTheme, each only
 * while an activity is still attached.
 */
package com.qa.kahramaa.kahramaa.Base.ui.dialog;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.qa.kahramaa.kahramaa.Base.activities.DockActivity;
import com.qa.kahramaa.kahramaa.Base.interfaces.IMessage;
import com.qa.kahramaa.kahramaa.Base.ui.views.AnyTextView;
import com.qa.kahramaa.kahramaa.R;

import java.util.List;

@SuppressLint("ValidFragment")
public class ServiceNotImplemetedAlertDialog extends DialogFragment implements android.view.View.OnClickListener {

    /**
     * Set only by the second constructor; the empty constructor leaves it null.
     */
    private DockActivity dockActivity;

    private List<String> langItems;

    private AnyTextView btnAccept, btnCancel,detail;

    IMessage mListener;


    public ServiceNotImplemetedAlertDialog() {
    }

    @SuppressLint("ValidFragment")
    public ServiceNotImplemetedAlertDialog(DockActivity dockActivity) {
        this.dockActivity = dockActivity;

    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Window.setFlags changes only the bits named in the mask, so this call clears
        // FLAG_NOT_TOUCH_MODAL, and FLAG_DIM_BEHIND, which is outside the mask, is not applied.
        getDialog().getWindow().setFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND, WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL);
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        getDialog().setCanceledOnTouchOutside(false);
        // The theme is changed on the host activity, not on the dialog, and that change is what
        // onDismiss and onDetach undo.
        getActivity().setTheme(android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
        View mView = inflater.inflate(R.layout.dialog_service_not_alert, null);
        btnAccept = (AnyTextView) mView.findViewById(R.id.tv_btn_ok);
        detail = (AnyTextView)mView.findViewById(R.id.detail_msg);
        // The detail message is made visible here whatever the layout's default.
        detail.setVisibility(View.VISIBLE);

        btnAccept.setOnClickListener(this);
        return mView;
    }


    @Override
    public void onClick(View v) {
        // Only tv_btn_ok gets this listener, so the switch handles that one id.
        switch (v.getId()) {
            case R.id.tv_btn_ok:

                dismiss();
                break;

        }
    }

    public void setOnSubmitActionListener(IMessage messageListener) {

        this.mListener = messageListener;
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
