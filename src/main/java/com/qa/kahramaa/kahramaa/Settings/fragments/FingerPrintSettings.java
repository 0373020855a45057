/*
 * Lets the user turn the fingerprint app lock on or off and pick one of three relock timings, all
 * saved through prefHelper. onResume copies the stored flag and timing onto the switch and
 * checkboxes, then attaches the switch listener. Turning the switch off saves "false" at once.
 * Turning it on calls validate, which saves "true" only when the device can authenticate and
 * otherwise opens system settings. onClick keeps the three checkboxes exclusive and stores the
 * chosen option code with the current time.
 */
package com.qa.kahramaa.kahramaa.Settings.fragments;

import android.app.Activity;
import android.app.KeyguardManager;
import android.content.Context;
import android.content.Intent;
import android.hardware.fingerprint.FingerprintManager;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.Toast;

import com.qa.kahramaa.kahramaa.Base.fragments.abstracts.BaseFragment;
import com.qa.kahramaa.kahramaa.Base.helpers.UIHelper;
import com.qa.kahramaa.kahramaa.R;

import roboguice.inject.InjectView;

public class FingerPrintSettings extends BaseFragment implements View.OnClickListener {

    /**
     * These three checkboxes act as a single-choice group; onClick clears the other two whenever
     * one is clicked.
     */
    @InjectView(R.id.checkbox_one_day)
    CheckBox checkbox_one_day;
    @InjectView(R.id.checkbox_hour_1)
    CheckBox checkbox_hour_1;
    @InjectView(R.id.checkbox_immediate)
    CheckBox checkbox_immediate;
    @InjectView(R.id.lock_switch)
    Switch lock_switch;
    /**
     * Holds the timing checkboxes and is shown only while the lock switch is on.
     */
    @InjectView(R.id.check_box_layout)
    LinearLayout check_box_layout;
    public FingerPrintSettings() {
    }

    public static FingerPrintSettings newInstance() {
        FingerPrintSettings fragment = new FingerPrintSettings();
        return fragment;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.finger_print_settings, null);
        return view;
    }

    @Override
    public void onViewCreated(View v, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(v, savedInstanceState);
        UIHelper.darkenStatusBar(getDockActivity(), R.color.sky_blue);
        getTitleBar().showTitleBar();
        getFooterBar().hideFooterBar();
        getTitleBar().showBackButton();
        getTitleBar().setSubHeading(getResources().getString(R.string.app_lock));
        getTitleBar().hideHeaderImage();
        getTitleBar().hideSettingBtn();

        checkbox_immediate.setOnClickListener(this);
        checkbox_hour_1.setOnClickListener(this);
        checkbox_one_day.setOnClickListener(this);
        check_box_layout.setOnClickListener(this);

    }

    @Override
    protected void setListeners() {

    }

    @Override
    public void onResume() {
        super.onResume();
        // The flag is stored as a string, and only "true" (in any case) counts as on; any other
        // stored value shows the switch off and hides the options.
        if (prefHelper.getFingerPrintEnableValue().equalsIgnoreCase("true")) {
            check_box_layout.setVisibility(View.VISIBLE);

            lock_switch.setChecked(true);

        }else {
            lock_switch.setChecked(false);
            check_box_layout.setVisibility(View.GONE);
        }

        // Option codes are 1 = immediate, 2 = one hour, 3 = one day, the same codes onClick
        // writes; any other value leaves every checkbox as it is.
        if (prefHelper.getFingerLockOption()==1) {
            checkbox_immediate.setChecked(true);
        }else if (prefHelper.getFingerLockOption()==2) {
            checkbox_hour_1.setChecked(true);
        }else if (prefHelper.getFingerLockOption()==3) {
            checkbox_one_day.setChecked(true);
        }

        // On the first resume the listener is attached only after setChecked above, so restoring
        // the saved state does not call validate.
        lock_switch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @RequiresApi(api = Build.VERSION_CODES.M)
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Turning the lock off is saved at once, but turning it on leaves the write to
                // validate, which may refuse and send the user to settings.
                if (!isChecked) {
                    prefHelper.setFingerPrintEnable("false");
                    check_box_layout.setVisibility(View.GONE);
                }else {
                    check_box_layout.setVisibility(View.VISIBLE);
                    validate();
                }
            }
        });

    }

    // Enables the lock when the device has enrolled fingerprints or a secure lock screen;
    // otherwise sends the user to the system settings.
    private void validate(){
        // FingerprintManager and isDeviceSecure need API 23, so older devices skip every check and
        // are enabled directly in the else branch.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            FingerprintManager fm = (FingerprintManager) getActivity().getSystemService(Context.FINGERPRINT_SERVICE);
            KeyguardManager km = (KeyguardManager) getActivity().getSystemService(Context.KEYGUARD_SERVICE);
            // With fingerprint hardware present, the flag is written only when at least one
            // fingerprint is enrolled. If none is, the user is sent to system settings.
            if (fm != null && fm.isHardwareDetected()) {
                if (fm.hasEnrolledFingerprints()) {
                    prefHelper.setFingerPrintEnable("true");
                } else {
                    Toast.makeText(getActivity(),"Please configure fingerprint in device",Toast.LENGTH_LONG).show();
                    Intent intent = new Intent(Settings.ACTION_SETTINGS);
                    startActivity(intent);
                }
            } else {
                // Without fingerprint hardware, a secure lock screen such as a PIN, pattern or
                // password is enough to enable the lock.
                if (km.isDeviceSecure()){
                    prefHelper.setFingerPrintEnable("true");
                }else {
                    Toast.makeText(getActivity(),"Please configure fingerprint in device",Toast.LENGTH_LONG).show();
                    Intent intent = new Intent(Settings.ACTION_SETTINGS);
                    startActivity(intent);
                }

            }

        }else {
            prefHelper.setFingerPrintEnable("true");
        }

    }


    /**
     * Each case stores System.currentTimeMillis() with its option code, so the relock period
     * starts from the moment the user picks it. Clicks on check_box_layout match no case and do
     * nothing.
     */
    @RequiresApi(api = Build.VERSION_CODES.M)
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.checkbox_immediate:
                if (checkbox_hour_1.isChecked()) {
                    checkbox_hour_1.setChecked(false);
                }
                if (checkbox_one_day.isChecked()) {
                    checkbox_one_day.setChecked(false);
                }
                prefHelper.putFingerLockTimer(System.currentTimeMillis());
                prefHelper.putFingerLockOption(1);
                break;

            case R.id.checkbox_hour_1:
                if (checkbox_immediate.isChecked()){
                    checkbox_immediate.setChecked(false);
                }
                if (checkbox_one_day.isChecked()) {
                    checkbox_one_day.setChecked(false);
                }
                prefHelper.putFingerLockTimer(System.currentTimeMillis());
                prefHelper.putFingerLockOption(2);
                break;

            case R.id.checkbox_one_day:

                if (checkbox_immediate.isChecked()){
                    checkbox_immediate.setChecked(false);
                }
                if (checkbox_hour_1.isChecked()) {
                    checkbox_hour_1.setChecked(false);
                }
                prefHelper.putFingerLockTimer(System.currentTimeMillis());
                prefHelper.putFingerLockOption(3);
                break;
        }
    }
}
