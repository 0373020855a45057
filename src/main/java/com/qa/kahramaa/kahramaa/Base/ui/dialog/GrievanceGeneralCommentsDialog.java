/*
 * Shows a modal dialog where the user reads a heading, types remarks, and confirms submission
 * through a yes/no alert before the text goes to an IMessage listener. The caller builds it with
 * the argument constructor and sets the listener with setOnSubmitActionListener before submission
 * is confirmed. An instance recreated by the framework has no activity reference and closes itself
 * in onCreateView. The submitted and enabled flags set the starting lock state of the field and
 * button once, and a text watcher then keeps the button enabled only while the field holds text.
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
import android.support.v7.app.AlertDialog;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.qa.kahramaa.kahramaa.Base.activities.DockActivity;
import com.qa.kahramaa.kahramaa.Base.interfaces.IMessage;
import com.qa.kahramaa.kahramaa.Base.ui.views.AnyEditTextView;
import com.qa.kahramaa.kahramaa.Base.ui.views.AnyTextView;
import com.qa.kahramaa.kahramaa.R;
import com.qa.kahramaa.kahramaa.analytics.KMAnalytics;

@SuppressLint("ValidFragment")
public class GrievanceGeneralCommentsDialog extends DialogFragment implements View.OnClickListener{
    /**
     * Receives the confirmed remarks; the alert's positive handler calls it directly, so it must
     * be set before the user taps yes.
     */
    IMessage mListener;
    private DockActivity dockActivity;
    private String titleTxt;
    private AnyEditTextView remarksTxt;
    private AnyTextView btnSubmit;
    private ImageView skip;
    private AnyTextView title_sec;
    private String remarks;
    /**
     * Boxed flags that onCreateView unboxes, so both must be non-null when the view is built;
     * isSubmitted is checked first and wins over isEnabled.
     */
    Boolean isSubmitted, isEnabled;


    /**
     * No-argument form used when the framework recreates the fragment; such an instance has no
     * activity and dismisses itself as soon as its view is requested.
     */
    public GrievanceGeneralCommentsDialog() {
    }

    @SuppressLint("ValidFragment")
    public GrievanceGeneralCommentsDialog(DockActivity dockActivity, String title, String remarks, Boolean isSubmitted, Boolean isEnabled) {
        this.dockActivity = dockActivity;
        this.titleTxt=title;
        this.remarks=remarks;
        this.isSubmitted=isSubmitted;
        this.isEnabled=isEnabled;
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

        // Clears the default dialog window background so only the inflated layout's own background
        // shows.
        this.getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(
                Color.TRANSPARENT));

        View dialogView = inflater.inflate(
                R.layout.dialog_grievance_general_comments, null);
        remarksTxt = (AnyEditTextView) dialogView.findViewById(R.id.remarks);
        title_sec = (AnyTextView)dialogView. findViewById(R.id.detail);
        skip = (ImageView)dialogView. findViewById(R.id.skip);
        btnSubmit = (AnyTextView) dialogView.findViewById(R.id.tv_btn_request);
        title_sec.setText(titleTxt);
        remarksTxt.setText(remarks);

        btnSubmit.setOnClickListener(this);
        skip.setOnClickListener(this);

        // If submitted, the field and button are locked. If enabled and not submitted, the field
        // unlocks and the button is enabled only when the prefilled remarks are non-empty, so
        // prefilled "" leaves it disabled. If neither flag is true, no branch runs and the layout
        // defaults stay.
        if (isSubmitted) {
            remarksTxt.setEnabled(false);
            btnSubmit.setBackground(getResources().getDrawable(R.drawable.remove_button));
            btnSubmit.setEnabled(false);
        } else if (isEnabled && !isSubmitted){
            remarksTxt.setEnabled(true);
            if (!remarksTxt.getText().toString().isEmpty()) {
                btnSubmit.setBackground(getResources().getDrawable(R.drawable.emp_tab_selected_border));
                btnSubmit.setEnabled(true);
            } else {
                btnSubmit.setBackground(getResources().getDrawable(R.drawable.remove_button));
                btnSubmit.setEnabled(false);
            }
        }

        // Added after the initial setText, so that text fires no callbacks. Every edit first
        // disables the button, and afterTextChanged re-enables it only for non-empty text;
        // deleting the last character leaves it disabled.
        remarksTxt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                btnSubmit.setBackground(getResources().getDrawable(R.drawable.remove_button));
                btnSubmit.setEnabled(false);
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s.toString().isEmpty()){
                    btnSubmit.setBackground(getResources().getDrawable(R.drawable.remove_button));
                    btnSubmit.setEnabled(false);
                } else {
                    btnSubmit.setBackground(getResources().getDrawable(R.drawable.emp_tab_selected_border));
                    btnSubmit.setEnabled(true);
                }
            }
        });



        return dialogView;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.skip:
               dismiss();
                break;
            case R.id.tv_btn_request:
                // Captured before the alert opens, so the listener gets the text as it was when
                // submit was tapped.
                final String  remarks= remarksTxt.getText().toString();
                // Nothing happens when the field's own validity check fails; the confirmation
                // alert appears only when it passes.
                if (remarksTxt.testValidity()) {
                    DialogInterface.OnClickListener alertListener = new DialogInterface.OnClickListener() {
                        @TargetApi(Build.VERSION_CODES.LOLLIPOP)
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            switch (which) {
                                case DialogInterface.BUTTON_POSITIVE:
                                    // Only the alert is closed here; this comments dialog stays
                                    // open after the listener is notified.
                                    dialog.cancel();
                                   mListener.messageReceived(remarks);

                                    break;
                            }
                        }
                    };
                    AlertDialog.Builder builder = new
                            AlertDialog.Builder(dockActivity, R.style.AppCompatAlertDialogStyle)
                            .setMessage(R.string.grievancesure)
                            .setPositiveButton(R.string.yes, alertListener)
                            .setNegativeButton(R.string.no, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.cancel();
                        }
                    });
                    builder.show();
                }
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        try {
            // Logs only when an employee id is stored. parseInt throws on a non-numeric id, and
            // the catch absorbs that and any other failure so logging cannot break onResume.
            if (dockActivity.prefHelper.getEmpId() != null && !dockActivity.prefHelper.getEmpId().equalsIgnoreCase("")) {
                KMAnalytics.getInstance().logEvent(dockActivity, getClass().getName(), getString(R.string.griev_comment),
                        Integer.parseInt(dockActivity.prefHelper.getEmpId()));
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }


    public void setOnSubmitActionListener(IMessage listener)
    {
        this.mListener = listener;
    }

    @Override
    public void onDetach() {
        if (getActivity() != null) {
            // The app theme is restored in both onDetach and onDismiss, whichever runs while an
            // activity is still attached.
            getActivity().setTheme(R.style.AppTheme);
        }
        super.onDetach();
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        if (getActivity() != null) {
            getActivity().setTheme(R.style.AppTheme); //return default
        }
        super.onDismiss(dialog);
    }

}
