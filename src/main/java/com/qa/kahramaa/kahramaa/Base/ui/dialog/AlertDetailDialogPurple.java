/*
 * Shows one message in a dialog built from a layout, with no window sizing or theme change of its
 * own. The constructor stores the text, and onCreateView writes it into the layout's message view.
 * onCreateView attaches no click listener to any view. onDismiss and onDetach reset the host
 * activity to the app theme.
 */
package com.qa.kahramaa.kahramaa.Base.ui.dialog;

import android.annotation.SuppressLint;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.qa.kahramaa.kahramaa.Base.activities.DockActivity;
import com.qa.kahramaa.kahramaa.Base.interfaces.IMessage;
import com.qa.kahramaa.kahramaa.Base.ui.views.AnyTextView;
import com.qa.kahramaa.kahramaa.R;

@SuppressLint("ValidFragment")
public class AlertDetailDialogPurple extends DialogFragment implements View.OnClickListener {

    private AnyTextView detail;
    private String detailTxt;

    /**
     * Call back interface set by the caller
     */
    IMessage mListener;
    private DockActivity dockActivity;

    public AlertDetailDialogPurple() {
    }

    /**
     * Inputs live only in fields, so an instance that the framework recreates through the empty
     * constructor has null text.
     */
    @SuppressLint("ValidFragment")
    public AlertDetailDialogPurple(DockActivity dockActivity, String detailTxt) {
        this.dockActivity=dockActivity;
        this.detailTxt=detailTxt;

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View mView = inflater.inflate(R.layout.dialog_pupr_details, null);

        // The lookup uses the detail_msg id from this layout, not the detail id used by the other
        // detail dialog.
        detail =(AnyTextView) mView.findViewById(R.id.detail_msg);

        detail.setText(detailTxt);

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
       // The theme is reset only while an activity is still attached, because getActivity() can
       // return null here.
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
