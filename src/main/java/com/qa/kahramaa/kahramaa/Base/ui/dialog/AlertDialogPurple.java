/*
 * Shows a fixed-size details dialog with location, floor and install-date values given by the
 * caller, and a button that closes it. The constructor stores the strings. onCreateView sizes and
 * lightly tints the window, switches the host activity to a translucent full-screen theme,
 * inflates the layout and fills the three value views. onDismiss and onDetach set the activity
 * back to the app theme, so the theme change does not outlast the dialog.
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
public class AlertDialogPurple extends DialogFragment implements View.OnClickListener {

    private AnyTextView detail, msgLoc, msgFlr, msgInstall, btnSubmit;
    private String detailTitle;
    private String loc,floor,installDate;
    /**
     * Call back interface set by the caller
     */
    IMessage mListener;
    private DockActivity dockActivity;

    public AlertDialogPurple() {
    }

    /**
     * Values are held in fields, not in a Bundle, so an instance that the framework recreates
     * through the empty constructor has them all null.
     */
    @SuppressLint("ValidFragment")
    public AlertDialogPurple(DockActivity dockActivity, String detailTitle, String loc, String floor, String installDate) {
        this.dockActivity=dockActivity;
        this.detailTitle=detailTitle;
        this.loc=loc;
        this.floor=floor;
        this.installDate=installDate;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        //---------- window --------
        getDialog().getWindow().setFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND, WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL);
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.argb(20, 0, 0, 0)));

        // The same dimension is used for both sides, which makes the window square.
        int width = getResources().getDimensionPixelSize(R.dimen.x300);//Width size define in dimen
        int height = getResources().getDimensionPixelSize(R.dimen.x300);//Height size define in dimen
        getDialog().getWindow().setLayout(width, height);
        // This changes the host activity's theme, which the two teardown callbacks set back.
        this.getActivity().setTheme(android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
        View mView = inflater.inflate(R.layout.dialog_pupr_service_details, null);

        btnSubmit = (AnyTextView)mView.findViewById(R.id.btnSubmit);
        msgLoc = (AnyTextView)mView.findViewById(R.id.detail_msg_location);
        msgFlr = (AnyTextView)mView.findViewById(R.id.detail_msg_floor);
        msgInstall = (AnyTextView)mView.findViewById(R.id.detail_msg_install_date);

        msgLoc.setText(loc);
        msgFlr.setText(floor);
        msgInstall.setText(installDate);
        // The button is the only view wired to this fragment's onClick.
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



    @Override
    public void onDetach() {
       // getActivity() can be null after detaching, so the theme reset is skipped then.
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
