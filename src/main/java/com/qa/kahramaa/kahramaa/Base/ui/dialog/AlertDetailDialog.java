/*
 * Shows a fixed-size dialog with a title and a message given by the caller, and one button that
 * closes it. The constructor stores the two strings. onCreateView sizes and tints the window,
 * switches the host activity to a translucent full-screen theme, inflates the layout and fills its
 * two text views. onClick dismisses when the button is tapped. onDismiss and onDetach both put the
 * activity back on the app theme, so the theme change made while the dialog is up is undone on
 * either path.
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

import com.qa.kahramaa.kahramaa.Base.activities.DockActivity;
import com.qa.kahramaa.kahramaa.Base.interfaces.IMessage;
import com.qa.kahramaa.kahramaa.Base.ui.views.AnyTextView;
import com.qa.kahramaa.kahramaa.R;

@SuppressLint("ValidFragment")
public class AlertDetailDialog extends DialogFragment implements View.OnClickListener {

    private AnyTextView detail, detailMsg, btnSubmit;
    private String detailTitle,detailTxt;

    /**
     * Call back interface set by the caller
     */
    IMessage mListener;
    private DockActivity dockActivity;

    public AlertDetailDialog() {
    }

    /**
     * Inputs are kept in fields rather than in an arguments Bundle. A copy that the framework
     * recreates through the empty constructor therefore has a null activity, title and text.
     */
    @SuppressLint("ValidFragment")
    public AlertDetailDialog(DockActivity dockActivity, String detailTitle, String detailTxt) {
        this.dockActivity=dockActivity;
        this.detailTitle=detailTitle;
        this.detailTxt=detailTxt;

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        //---------- window --------
        getDialog().getWindow().setFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND, WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        // An alpha of 20 out of 255 gives a faint black tint rather than a solid backdrop.
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.argb(20, 0, 0, 0)));

        // Width and height read the same dimension, so the window is square.
        int width = getResources().getDimensionPixelSize(R.dimen.x300);//Width size define in dimen
        int height = getResources().getDimensionPixelSize(R.dimen.x300);//Height size define in dimen
        getDialog().getWindow().setLayout(width, height);
        // The theme is set on the host activity, not on the dialog, which is why both onDismiss
        // and onDetach set it back.
        this.getActivity().setTheme(android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
        // Inflating with a null parent means the layout_ attributes on the layout's root are not
        // applied, so the window size comes from setLayout above.
        View mView = inflater.inflate(R.layout.dialog_service_details, null);

        btnSubmit = (AnyTextView)mView.findViewById(R.id.btnSubmit);
        detailMsg = (AnyTextView)mView.findViewById(R.id.detailMsg);
        detail =(AnyTextView) mView.findViewById(R.id.detail);

        detail.setText(detailTitle);
        detailMsg.setText(detailTxt);
        // Only the button gets this fragment as its listener, so onClick sees only that view's id.
        btnSubmit.setOnClickListener(this);

        return mView;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnSubmit:

                dismiss();
                break;
        }
    }

    /**
     * To set the listener (The call back function)
     *
     * @param messageListener : The call back interface set by the caller
     */
    public void setOnSubmitActionListener(IMessage messageListener) {
        mListener = messageListener;
    }

    private void empValidate() {

    }

    @Override
    public void onDetach() {
       // getActivity() returns null once the fragment has left its activity, and the guard skips
       // the theme reset in that case.
       if (getActivity()!=null)
        this.getActivity().setTheme(R.style.AppTheme);
        super.onDetach();
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        if (getActivity()!=null)
        this.getActivity().setTheme(R.style.AppTheme);
        super.onDismiss(dialog);
    }
}
