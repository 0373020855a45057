/*
 * Shows a confirmation message passed to the constructor, with two buttons: request sends "0" and
 * cancel sends "1" to the listener, and each one dismisses the dialog first. While the view is
 * created, the host activity is switched to a translucent full-screen theme. onDetach and
 * onDismiss set AppTheme back. Taps outside the dialog do not close it.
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
public class PearlAlertDialog extends DialogFragment implements View.OnClickListener {

    private AnyTextView btnSubmit;
    private AnyTextView detail;
    private String detailTitle;
    private AnyTextView btnCancel;

    private List<String> langItems;
    private DockActivity dockActivity;


    IMessage mListener;

    public PearlAlertDialog() {
    }

    /**
     * detailTitle becomes the message text, and dockActivity must be non-null or the dialog closes
     * at once.
     */
    @SuppressLint("ValidFragment")
    public PearlAlertDialog(DockActivity dockActivity, String detailTitle) {
        this.dockActivity = dockActivity;
        this.detailTitle = detailTitle;
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Recreated by the framework without what its caller passed, so close it.
        if (dockActivity == null) {
            setShowsDialog(false);
            dismiss();
            return null;
        }
        // Only the bits named in the mask change, so this call clears FLAG_NOT_TOUCH_MODAL and
        // leaves FLAG_DIM_BEHIND as it was.
        this.getDialog().getWindow().setFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND, WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL);
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        this.getDialog().setCanceledOnTouchOutside(false);
        // Changes the theme of the whole host activity, not just this dialog; AppTheme is put back
        // when the dialog is dismissed or detached.
        getActivity().setTheme(android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
        View view = inflater.inflate(R.layout.dialog_pearl_alert, null);
        btnSubmit = view.findViewById(R.id.tv_btn_request);
        btnCancel = view.findViewById(R.id.tv_btn_cancel);
        detail = view.findViewById(R.id.detail_msg);
        detail.setText(detailTitle);
        detail.setVisibility(View.VISIBLE);
        btnSubmit.setOnClickListener(this);
        btnCancel.setOnClickListener(this);
        return view;
    }


    @Override
    public void onClick(View v) {
           // Each button dismisses before it notifies the listener, so the listener runs while the
           // dialog is already closing. The listener must be set, because it is called without a
           // null check.
           switch (v.getId()) {
            case R.id.tv_btn_cancel:
                dismiss();
                mListener.messageReceived("1");

                break;

            case R.id.tv_btn_request:
                dismiss();
                mListener.messageReceived("0");
                break;

        }
    }

    public void setOnSubmitActionListener(IMessage pIMessage) {
        mListener = pIMessage;
    }

    /**
     * Both this method and onDismiss undo the theme switch made in onCreateView, as long as an
     * activity is still attached.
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
