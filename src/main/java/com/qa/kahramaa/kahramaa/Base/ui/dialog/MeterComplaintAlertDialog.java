/*
 * Asks the user to confirm a meter complaint and reports the answer to the listener set through
 * setOnSubmitActionListener: "1" for OK and "0" for cancel. While it is shown, the host activity
 * is switched to a translucent fullscreen theme. onDetach and onDismiss switch it back to
 * AppTheme. onResume logs a view event for the signed-in customer.
 */
package com.qa.kahramaa.kahramaa.Base.ui.dialog;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.DialogFragment;
import android.content.DialogInterface;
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
import com.qa.kahramaa.kahramaa.analytics.KMAnalytics;

import java.util.List;

@SuppressLint("ValidFragment")
public class MeterComplaintAlertDialog extends DialogFragment implements View.OnClickListener {

    private DockActivity dockActivity;
    private AnyTextView btnCancel, btnAccept,detail;
    /**
     * langItems is never read or assigned in this class.
     */
    private List<String> langItems;
    IMessage mListener;


    public MeterComplaintAlertDialog() {
    }

    @SuppressLint("ValidFragment")
    public MeterComplaintAlertDialog(DockActivity dockActivity) {
        this.dockActivity = dockActivity;
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Recreated by the framework without what its caller passed, so close it.
        if (dockActivity == null) {
            setShowsDialog(false);
            dismiss();
            return null;
        }

        // With the mask covering both flags and the value holding only DIM_BEHIND, the window dims
        // what is behind it and has FLAG_NOT_TOUCH_MODAL cleared, so touches outside go to the
        // dialog instead of the windows below.
        getDialog().getWindow().setFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND, WindowManager.LayoutParams.FLAG_DIM_BEHIND | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL);

        // A transparent window background leaves only the inflated layout's own drawing visible.
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));

        getDialog().setCanceledOnTouchOutside(false);

        // The activity theme changes here and is only restored when onDetach or onDismiss runs.
        getActivity().setTheme(android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);

        View view = inflater.inflate(R.layout.dialog_meter_complaint_alert, null);
        btnCancel = (AnyTextView) view.findViewById(R.id.tv_btn_cancel);
        btnAccept = (AnyTextView) view.findViewById(R.id.tv_btn_ok);
        detail =  (AnyTextView) view.findViewById(R.id.detail_msg);
        // The detail message is made visible on every creation, whatever visibility the layout
        // gives it.
        detail.setVisibility(View.VISIBLE);
        btnCancel.setOnClickListener(this);
        btnAccept.setOnClickListener(this);

        return view;
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_btn_ok:
                // The dialog closes before the listener is called, so the listener never sees it
                // still showing, and both buttons need the listener to be set already.
                dismiss();
                mListener.messageReceived("1");
                break;
            case R.id.tv_btn_cancel:
                dismiss();
                mListener.messageReceived("0");
                break;
        }
    }

    @Override
    public void onResume() {
        // Unlike the image viewer, this calls super first and sets no window animation.
        super.onResume();
        try{
            if(dockActivity.prefHelper.getConUser() != null && dockActivity.prefHelper.getConUser().getData()!=null){
                KMAnalytics.getInstance().logEvent(dockActivity,this.getClass().getName(), getString(R.string.meter_com),dockActivity.prefHelper.getConUser().getData().getCustomerNumber());
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    public void setOnSubmitActionListener(IMessage listener) {
        mListener = listener;
    }

    @Override
    public void onDetach() {
        // The null check covers a dismiss or detach that comes after the activity is gone.
        if(getActivity() != null){
            getActivity().setTheme(R.style.AppTheme);
        }
        super.onDetach();
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        if(getActivity() != null){
            getActivity().setTheme(R.style.AppTheme);
        }
        super.onDismiss(dialog);
    }

}
