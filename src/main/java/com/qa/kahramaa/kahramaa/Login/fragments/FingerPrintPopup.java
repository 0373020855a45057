/*
 * Dialog that offers to turn on fingerprint or device-lock protection and reports the choice as
 * the string "enabled" or "disabled" to the IMessage set through setOnSubmitActionListener. On
 * Android M and later it picks its labels by whether fingerprint hardware exists and has enrolled
 * fingers; otherwise it uses device-lock wording. Accepting checks the same conditions again. With
 * enrolled fingers or a secure lock it reports "enabled". With hardware but no fingers, or no
 * secure lock, it dismisses, shows a toast and opens system settings without reporting. A listener
 * that is not set means no choice is reported.
 */
package com.qa.kahramaa.kahramaa.Login.fragments;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.KeyguardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.hardware.fingerprint.FingerprintManager;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Toast;

import com.qa.kahramaa.kahramaa.Base.activities.DockActivity;
import com.qa.kahramaa.kahramaa.Base.interfaces.IMessage;
import com.qa.kahramaa.kahramaa.Base.ui.views.AnyTextView;
import com.qa.kahramaa.kahramaa.R;

/**
 * The DockActivity may be passed through the constructor; a no-argument constructor is kept so the
 * system can recreate the dialog. The lint check for that is suppressed.
 */
@SuppressLint("ValidFragment")
/*******************************************************************************
 * <h2>FingerPrintPopup</h2>
 * <P> Dialog asking the user whether to enable fingerprint or device lock protection. </p>
 *******************************************************************************/
public class FingerPrintPopup extends DialogFragment implements View.OnClickListener {

    private static final String TAG = "FingerPrintPopup";
    AnyTextView enable;
    AnyTextView disable;
    IMessage mListener;
    private KeyguardManager keyguardManager;
    private FingerprintManager fingerprintManager;
    /**
     * Set only by the one-argument constructor; stays null when the dialog is recreated through
     * the empty constructor.
     */
    DockActivity _activity;

    /**
     * Needed so the framework can recreate the dialog; leaves _activity null.
     */
    public FingerPrintPopup() {
    }

    @SuppressLint("ValidFragment")
    public FingerPrintPopup(DockActivity dockActivity) {
        this._activity=dockActivity;
    }

    @TargetApi(Build.VERSION_CODES.M)
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                // The fingerprint service exists only from M on. If a lookup throws, both managers
                // stay null, which the M branches below test for.
                fingerprintManager= (FingerprintManager) getActivity().getSystemService(Context.FINGERPRINT_SERVICE);
                keyguardManager = (KeyguardManager) getActivity().getSystemService(Context.KEYGUARD_SERVICE);
        }else
            keyguardManager = (KeyguardManager) getActivity().getSystemService( Context.KEYGUARD_SERVICE );
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The title feature has to be requested before the dialog's content is set, so it is done
        // first here.
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.GRAY));
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        View view = inflater.inflate(R.layout.finger_print_layout, null);
        enable = (AnyTextView) view.findViewById(R.id.enable_yes);
        disable = (AnyTextView) view.findViewById(R.id.enable_no);
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                // No service or no sensor falls back to the device-lock labels.
                if (fingerprintManager == null || !fingerprintManager.isHardwareDetected()) {
                    enable.setText(getString(R.string.text_enable_lock));
                    disable.setText(getString(R.string.text_disable_lock));
                } else {
                    // A sensor with no enrolled fingers matches neither branch, so the labels keep
                    // the text the layout defines.
                    if (fingerprintManager.hasEnrolledFingerprints()) {
                        enable.setText(getString(R.string.enable_fingerprint));
                        disable.setText(getString(R.string.dont_enable_fingerprint));
                    }
                }
            } else {
                enable.setText(getString(R.string.text_enable_lock));
                disable.setText(getString(R.string.text_disable_lock));
            }
        }catch (Exception e){
            e.printStackTrace();
        }

        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        enable.setOnClickListener(this);
        disable.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.enable_yes:
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    if (fingerprintManager != null && fingerprintManager.isHardwareDetected()) {
                        // Checks whether fingerprint scanner is included in hardware or not.
                        if (!fingerprintManager.hasEnrolledFingerprints()) {
                            dismiss();
                            Toast.makeText(getActivity(), getString(R.string.finger_config), Toast.LENGTH_LONG).show();
                            startActivity(new Intent(Settings.ACTION_SETTINGS));
                            // This happens when no fingerprints are registered.
                        } else {
                            dismiss();
                            if (mListener != null) {
                                mListener.messageReceived("enabled");
                            }
                        }
                    } else {
                        // Without usable fingerprint hardware, a secure PIN, pattern or password
                        // is enough; isDeviceSecure needs M, which this branch guarantees.
                        if (keyguardManager != null && keyguardManager.isDeviceSecure()) {
                            if (mListener != null) {
                                mListener.messageReceived("enabled");
                            }
                        } else {
                            dismiss();
                            Toast.makeText(getActivity(), getString(R.string.pin_configure), Toast.LENGTH_LONG).show();
                            startActivity(new Intent(Settings.ACTION_SETTINGS));
                        }
                    }
                } else {
                    // Before M only isKeyguardSecure is checked.
                    if (keyguardManager.isKeyguardSecure()) {
                        if (mListener != null) {
                            mListener.messageReceived("enabled");
                        }
                    } else {
                        dismiss();
                        Toast.makeText(getActivity(), getString(R.string.pin_configure), Toast.LENGTH_LONG).show();
                        startActivity(new Intent(Settings.ACTION_SETTINGS));
                    }
                }
                break;

            case R.id.enable_no:
                // Declining reports "disabled" and then dismisses; without a listener it only
                // dismisses.
                if (mListener != null) {
                    mListener.messageReceived("disabled");
                }
                dismiss();
                break;
        }
    }

    /**
     * Must be called before the user clicks so that the choice reaches the caller; it replaces any
     * earlier listener.
     */
    public void setOnSubmitActionListener(IMessage _listener) {
        mListener = _listener;
    }
}
