/*
 * Shows a QR image handed in as encoded bytes in a dialog with a transparent background, and
 * closes the dialog when its base layout is tapped. The caller builds it with the three-argument
 * constructor. onCreateView decodes the bytes into a bitmap for the image view, onStart fades the
 * window in, and onResume logs an analytics event when an employee id is stored. Dismissing or
 * detaching resets the host activity's theme to AppTheme.
 */
package com.qa.kahramaa.kahramaa.Base.ui.dialog;

import android.annotation.SuppressLint;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.qa.kahramaa.kahramaa.Base.activities.DockActivity;
import com.qa.kahramaa.kahramaa.Base.interfaces.IMessage;
import com.qa.kahramaa.kahramaa.R;
import com.qa.kahramaa.kahramaa.analytics.KMAnalytics;

@SuppressLint("ValidFragment")
public class QRPopUpDialog extends DialogFragment implements View.OnClickListener {

    private ImageView skip;
    private ImageView share;
    private ImageView settings;
    private ImageView imageViewQR;
    /**
     * Encoded image bytes that onCreateView decodes; they must be non-null there, since getBitmap
     * reads their length.
     */
    byte[] qrImage;
    Uri imageUri;

    IMessage mListener;
    private DockActivity dockActivity;
    RelativeLayout baseLayout;
    View view;


    public QRPopUpDialog() {
    }

    @SuppressLint("ValidFragment")
    public QRPopUpDialog(DockActivity dockActivity, byte[] qrImage,Uri imageUri) {
        this.dockActivity = dockActivity;

        this.qrImage = qrImage;

        this.imageUri = imageUri;
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container,
                             Bundle savedInstanceState) {
        // Recreated by the framework without what its caller passed, so close it.
        if (dockActivity == null) {
            setShowsDialog(false);
            dismiss();
            return null;
        }
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        view = inflater.inflate(R.layout.dialog_qr_popup, null);

        imageViewQR = (ImageView) view.findViewById(R.id.imageViewQR);
        baseLayout = (RelativeLayout) view.findViewById(R.id.baseLayout);
        baseLayout.setOnClickListener(this);

        Bitmap bitmap = getBitmap(qrImage);
        imageViewQR.setImageBitmap(bitmap);

        return view;
    }

    /**
     * Decodes the whole array from offset 0; BitmapFactory returns null for bytes it cannot
     * decode, and the image view is then given no bitmap.
     */
    private Bitmap getBitmap(byte[] bitmapdata) {


        Bitmap bitmap = BitmapFactory.decodeByteArray(bitmapdata, 0, bitmapdata.length);

        return bitmap;
    }



    @Override
    public void onClick(View v) {

        switch (v.getId()) {

            case R.id.baseLayout:
                dismiss();
                break;
        }
    }

    @Override
    public void onStart() {
        if (getDialog() == null) {
            return;
        }
        // Set before super.onStart shows the dialog, so the fade applies to its appearance.
        getDialog().getWindow().setWindowAnimations(R.style.dialog_animation_fade);
        super.onStart();
    }

    public void setOnSubmitActionListener(IMessage mListener) {
        this.mListener = mListener;

    }

    @Override
    public void onDetach() {
        if (getActivity() != null)
            getActivity().setTheme(R.style.AppTheme);
        super.onDetach();
    }

    @Override
    public void onResume() {
        super.onResume();
        try {
            // The stored id is parsed as an int for the event; a non-numeric id throws, and that
            // exception, like any other here, is only printed so resuming carries on.
            if (dockActivity.prefHelper.getEmpId() != null) {
                KMAnalytics.getInstance().logEvent(dockActivity, this.getClass().getName(), getString(R.string.loan_apply),
                        Integer.parseInt(dockActivity.prefHelper.getEmpId()));

            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        if (getActivity() != null)
            getActivity().setTheme(R.style.AppTheme);
        super.onDismiss(dialog);
    }
}
