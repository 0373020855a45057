/*
 * Shows a plain message popup. The text given to the two-argument constructor is put into the
 * message view. The close icon is the only control given a click listener, and it dismisses the
 * dialog.
 */
package com.qa.kahramaa.kahramaa.Base.ui.dialog;

import android.annotation.SuppressLint;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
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

@SuppressLint("ValidFragment")

public class WFJustificationDialog extends DialogFragment implements View.OnClickListener {

    private AnyTextView tv_btn_apply;
    private TextView tv_message;
    private DockActivity dockActivity;
    private ImageView btnClose;
    IMessage mListener;
    private String amount, text, type;
    private RelativeLayout content_layout_data;
    private int checkStatus;

    public WFJustificationDialog() {
    }

    /**
     * Keeps the activity and the message shown by onCreateView. The empty constructor leaves both
     * null.
     */
    @SuppressLint("ValidFragment")
    public WFJustificationDialog(DockActivity dockActivity, String text) {
        this.dockActivity = dockActivity;
        this.text = text;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // A transparent window background lets the layout's own shape replace the default dialog
        // frame.
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        View view = inflater.inflate(R.layout.dialog_justification, null);
        tv_message = (TextView) view.findViewById(R.id.tv_message);
        content_layout_data = (RelativeLayout) view.findViewById(R.id.content_layout_data);
        btnClose = (ImageView) view.findViewById(R.id.btnClose);
        btnClose.setOnClickListener(this);

        tv_message.setText(text);

        return view;
    }


    @Override
    public void onResume() {

        // Sets the fade animation on the window each time the dialog resumes, before the base
        // class resumes it.
        WindowManager.LayoutParams params = getDialog().getWindow().getAttributes();
        params.windowAnimations = R.style.dialog_animation_fade;
        getDialog().getWindow().setAttributes(params);

        super.onResume();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnClose:
                dismiss();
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
        // Resets the host activity to the app theme on both detach and dismiss, skipping this when
        // no activity is attached.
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
