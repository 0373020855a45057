/*
 * Shows the image at a given URL in a dialog with close and delete buttons, loading it with
 * Picasso. The load callback sets imageStatus, and onClick reads it to decide whether delete first
 * asks for confirmation. A delete is reported to the listener from setOnSubmitActionListener as
 * the string "delete", so that listener must be set before delete is tapped. onResume adds a fade
 * animation and logs a view event for the signed-in customer. onDetach and onDismiss both put the
 * host activity back on AppTheme.
 */
package com.qa.kahramaa.kahramaa.Base.ui.dialog;

import android.annotation.SuppressLint;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;

import com.qa.kahramaa.kahramaa.Base.activities.DockActivity;
import com.qa.kahramaa.kahramaa.Base.interfaces.IMessage;
import com.qa.kahramaa.kahramaa.Base.ui.views.AnyTextView;
import com.qa.kahramaa.kahramaa.R;
import com.qa.kahramaa.kahramaa.analytics.KMAnalytics;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

/**
 * The lint check is suppressed because the activity and URL come through a constructor rather than
 * an arguments bundle.
 */
@SuppressLint("ValidFragment")
public class ImageViewerDialog extends DialogFragment implements View.OnClickListener {

    private AnyTextView tv_btn_close, tv_btn_delete;
    private ImageView photo;
    private ImageView skip;
    IMessage mListener;
    private String url;
    private DockActivity dockActivity;
    /**
     * Starts true, so a tap on delete before Picasso reports back still asks for confirmation.
     */
    boolean imageStatus = true;

    public ImageViewerDialog() {
    }

    @SuppressLint("ValidFragment")
    public ImageViewerDialog(DockActivity dockActivity,String url) {
        this.dockActivity=dockActivity;
        this.url=url;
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
        // The view is inflated with a null parent, so the dialog window owns the layout params.
        View view = inflater.inflate(R.layout.dialog_image_viewer, null);
        tv_btn_delete = (AnyTextView) view.findViewById(R.id.tv_btn_delete);
        tv_btn_close = (AnyTextView) view.findViewById(R.id.tv_btn_close);
        photo = (ImageView) view.findViewById(R.id.photo);
        tv_btn_close.setOnClickListener(this);
        tv_btn_delete.setOnClickListener(this);
        // On the main thread the callback turns the delete text white and keeps imageStatus true
        // on success, or turns it red and sets it false on failure.
        Picasso.with(dockActivity).load(url).placeholder(R.drawable.no_image).into(photo, new Callback() {
            @Override
            public void onSuccess() {
                tv_btn_delete.setTextColor(ContextCompat.getColor(dockActivity,R.color.white));
                imageStatus = true;
            }

            @Override
            public void onError() {
                tv_btn_delete.setTextColor(ContextCompat.getColor(dockActivity,R.color.red));
                imageStatus = false;
            }
        });
        // Delete is enabled whatever the load result, including while the image is still loading.
        tv_btn_delete.setEnabled(true);
        return view;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //set style for dialog
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.PicDialog);
    }

    @Override
    public void onResume() {
        // Get existing layout params for the window
        WindowManager.LayoutParams params = getDialog().getWindow().getAttributes();
        // Apply the fade animation to the window
        params.windowAnimations = R.style.dialog_animation_fade;
        getDialog().getWindow().setAttributes(params);
        try{
            // Analytics runs inside try so that any failure in reading the user or logging cannot
            // stop the dialog from resuming, and it only runs when a user with data is stored.
            if(dockActivity.prefHelper.getConUser() != null && dockActivity.prefHelper.getConUser().getData()!=null){
                KMAnalytics.getInstance().logEvent(dockActivity,this.getClass().getName(), getString(R.string.img_view),dockActivity.prefHelper.getConUser().getData().getCustomerNumber());
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        super.onResume();
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.tv_btn_close:
                dismiss();
                break;
            case R.id.tv_btn_delete:

                // A loaded image is deleted only after confirmation, while a failed one is
                // reported as deleted at once.
                if (imageStatus) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(dockActivity);
                    builder.setTitle(getResources().getString(R.string.app_name));
                    builder.setMessage("Are you sure want to delete photo?");
                    String positiveText = getString(R.string.delete);
                    String negativeText = getString(R.string.cancel);
                    builder.setPositiveButton(positiveText,
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {

                                    // The viewer and the alert both close before the listener
                                    // hears "delete".
                                    dismiss();
                                    dialog.dismiss();
                                    mListener.messageReceived("delete");
                                }
                            });

                    builder.setNegativeButton(negativeText,
                            new DialogInterface.OnClickListener() {
                                // Nothing is done here because AlertDialog already closes itself
                                // when a button is tapped.
                                public void onClick(DialogInterface dialog, int which) {
                                }
                            });

                    AlertDialog dialog = builder.create();
                    // Touches outside the alert do not close it, so the user must choose a button
                    // or press back.
                    dialog.setCanceledOnTouchOutside(false);
                    dialog.show();

                } else {
                    mListener.messageReceived("delete");
                    dismiss();
                }
                break;
        }
    }


    public void setOnSubmitActionListener(IMessage mListener) {
        this.mListener = mListener;
    }

    @Override
    public void onDetach() {
        // Both onDetach and onDismiss reset the theme, so it is restored whichever of the two
        // runs.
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
