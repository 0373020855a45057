/*
 * Shows a full-screen tutorial overlay on a dimmed window, choosing an English or Arabic image
 * from the language code passed in. Tapping one of the three wired views sets the employee
 * grievance state flag in the activity's preferences to true and closes the overlay, while the
 * back key is swallowed. onCreate applies the dialog style, onCreateView builds and wires the
 * views, and onStart stretches the window to full size and scrolls the content to its bottom. The
 * host activity is switched to a translucent fullscreen theme while shown and returned to the app
 * theme on dismissal or detach.
 */
package com.qa.kahramaa.kahramaa.Base.ui.dialog;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import com.qa.kahramaa.kahramaa.Base.activities.DockActivity;
import com.qa.kahramaa.kahramaa.Base.interfaces.IMessage;
import com.qa.kahramaa.kahramaa.R;
import com.qa.kahramaa.kahramaa.analytics.KMAnalytics;

@SuppressLint("ValidFragment")
public class GrievanceTutorialDialog extends DialogFragment implements View.OnClickListener{
    IMessage mListener;
    private DockActivity dockActivity;
    private ScrollView sl_view;
    private RelativeLayout rl_view,rl_view_main,rl_overlap;
    private LinearLayout mainFrameLayout;
    /**
     * lang must be non-null, since onCreateView calls equalsIgnoreCase on it.
     */
    private String detailTitle,category,lang;
    ImageView tutorialImg;

    /**
     * No-argument form used on framework recreation; such an instance has no activity and closes
     * itself when its view is requested.
     */
    public GrievanceTutorialDialog() {
    }

    @SuppressLint("ValidFragment")
    public GrievanceTutorialDialog(DockActivity dockActivity, String title,String lang,String category) {
        this.dockActivity = dockActivity;
        this.detailTitle=title;
        this.lang=lang;
        this.category=category;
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
        // Value and mask are different bits, so this call sets no flag and only clears
        // FLAG_NOT_TOUCH_MODAL, leaving the window touch-modal.
        getDialog().getWindow().setFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND,
                WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL);
        // Alpha 50 out of 255, about 20 percent, gives a light black tint over whatever is behind.
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.argb(50, 0, 0, 0)));
        // Changes the host activity's theme; onDetach and onDismiss switch it back to AppTheme.
        getActivity().setTheme(android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);

        View view = inflater.inflate(R.layout.dialog_grievancetutorial, null);
        sl_view = (ScrollView)view.findViewById(R.id.scroll);
        rl_view = (RelativeLayout)view.findViewById(R.id.rl_view);
        rl_view_main = (RelativeLayout)view.findViewById(R.id.mainLayout);
        rl_overlap = (RelativeLayout)view.findViewById(R.id.rl_overlap);
        mainFrameLayout = (LinearLayout) view.findViewById(R.id.mainFrameLayout);
        tutorialImg = (ImageView) view.findViewById(R.id.tutorialImga);

        rl_view.setOnClickListener(this);
        rl_overlap.setOnClickListener(this);
        mainFrameLayout.setOnClickListener(this);

        // The comparison ignores case and anything else is Arabic: "EN" shows the English image,
        // "fr" shows the Arabic one.
        if (lang.equalsIgnoreCase("en")) {
            tutorialImg.setImageResource(R.drawable.grievance_request_bg_edt_en);
        } else {
            tutorialImg.setImageResource(R.drawable.grievance_request_bg_edt_ar);
        }

        // Clears touch listeners on the scroll view and overlap layout and disables the scroll
        // view; its position is instead set from code in onStart.
        sl_view.setOnTouchListener(null);
       rl_overlap.setOnTouchListener(null);
        sl_view.setEnabled(false);

        // Consume the back key so the tutorial can only be closed by tapping it
        getDialog().setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // Returning true marks both the down and up events of the back key as handled, so
                // the dialog is not cancelled by it; other keys return false and keep default
                // handling.
                return keyCode == KeyEvent.KEYCODE_BACK;
            }
        });

        return view;
    }


    /**
     * Adds or clears the translucent status bar flag on the dialog's window, so the dialog must
     * already exist when called.
     */
    protected void setStatusBarTranslucent(boolean makeTranslucent) {
        if (makeTranslucent) {
            getDialog().getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        } else {
            getDialog().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setStyle has to run here, before the dialog is created, for MY_DIALOG to take effect.
        setStyle(DialogFragment.STYLE_NORMAL, R.style.MY_DIALOG);
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        if (dialog != null) {
            // Done in onStart because the dialog window exists by then; MATCH_PARENT in both
            // directions makes it fill the screen.
            int width = WindowManager.LayoutParams.MATCH_PARENT;
            int height = WindowManager.LayoutParams.MATCH_PARENT;
            dialog.getWindow().setLayout(width, height);
        }

        // Posting defers the scroll until after layout, when the content height is known;
        // FOCUS_DOWN jumps to the bottom.
        sl_view.post(new Runnable() {
            @Override
            public void run() {
                sl_view.fullScroll(ScrollView.FOCUS_DOWN);
            }
        });
    }



    @Override
    public void onClick(View view) {
        // onCreateView attaches this listener only to rl_view, rl_overlap and mainFrameLayout;
        // each of those taps sets the grievance state flag to true and dismisses.
        switch (view.getId()) {
            case R.id.btnSubmit:
                dismiss();
                break;

            case R.id.mainFrameLayout:
                dockActivity.prefHelper.setEmpGrievanceState(true);
                dismiss();

            case R.id.rl_overlap:
                dockActivity.prefHelper.setEmpGrievanceState(true);

                dismiss();
                break;
            case R.id.mainLayout:
                dockActivity.prefHelper.setEmpGrievanceState(true);
                dismiss();
                break;

            case R.id.rl_view:
                dockActivity.prefHelper.setEmpGrievanceState(true);
                dismiss();
                break;
            case R.id.rl_view_main:
                dockActivity.prefHelper.setEmpGrievanceState(true);
                dismiss();

                break;


      }
    }

    @Override
    public void onResume() {
        super.onResume();
        try {
            // Logs only with a stored employee id; a non-numeric id makes parseInt throw, which
            // the catch absorbs with any other failure.
            if (dockActivity.prefHelper.getEmpId() != null && !dockActivity.prefHelper.getEmpId().equalsIgnoreCase("")) {
                KMAnalytics.getInstance().logEvent(dockActivity, getClass().getName(), getString(R.string.griev_tut),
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
            getActivity().setTheme(R.style.AppTheme);
        }
        super.onDetach();
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // Mirrors onDetach so the activity returns to AppTheme as soon as the overlay is
        // dismissed.
        if (getActivity() != null) {
            getActivity().setTheme(R.style.AppTheme); //return default
        }
        super.onDismiss(dialog);
    }

}
