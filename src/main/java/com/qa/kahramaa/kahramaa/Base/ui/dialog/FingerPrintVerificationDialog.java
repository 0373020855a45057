/*
 * Verifies the user with a fingerprint and falls back to the device's lock-screen credential
 * screen. On each resume, unless a just-handled activity result says to skip,
 * completeFingerAuthentication takes one of two paths. If the stored auth status is true, it opens
 * the credential screen directly. Otherwise it checks the sensor, permission, enrolment and lock
 * screen, then creates an AndroidKeyStore AES key, initialises a cipher with it and hands both to
 * FingerprintHandler. onActivityResult handles the credential screen and the security settings:
 * success closes the dialog and docks the customer screen, while an insecure device sets the
 * stored status so the next resume goes straight to the credential screen. The bottom button
 * either returns to login or cancels, depending on its label.
 */
package com.qa.kahramaa.kahramaa.Base.ui.dialog;

import android.Manifest;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.DialogFragment;
import android.app.KeyguardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.hardware.fingerprint.FingerprintManager;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.security.keystore.KeyGenParameterSpec;
import android.security.keystore.KeyProperties;
import android.support.annotation.RequiresApi;
import android.support.v4.app.ActivityCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.qa.kahramaa.kahramaa.Base.activities.DockActivity;
import com.qa.kahramaa.kahramaa.Base.interfaces.IMessage;
import com.qa.kahramaa.kahramaa.Customer.fragments.CustomerFragment;
import com.qa.kahramaa.kahramaa.Login.fragments.LoginFragmentNew;
import com.qa.kahramaa.kahramaa.Login.handler.FingerprintHandler;
import com.qa.kahramaa.kahramaa.R;
import com.qa.kahramaa.kahramaa.analytics.KMAnalytics;

import java.security.KeyStore;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.SecretKey;

/**
 * dialog verifying the user by fingerprint, falling back to the
 * device credentials screen
 */
@SuppressLint("ValidFragment")
public class FingerPrintVerificationDialog extends DialogFragment implements View.OnClickListener {


    /**
     * Null when the framework re-creates the dialog through the empty constructor;
     * onActivityCreated then closes it.
     */
    DockActivity dockActivity;
    TextView errorTextView, btn_cancel;
    String fingerPrintStatus = "";
    /**
     * Static, so it is shared by every instance and outlives each dialog. It is set to true when
     * the cancel label is tapped, and nothing in this class sets it back to false.
     */
    public static boolean IS_CANCELLED_CLICKED = false;

    IMessage mListener;
    KeyguardManager keyguardManager;
    FingerprintManager fingerprintManager;
    /**
     * this is the Request code for lockScreen
     */
    private static final int LOCK_REQUEST_CODE = 221;
    /**
     * this is the request code for android device Security
     */
    private static final int SECURITY_SETTING_REQUEST_CODE = 233;
    /**
     * set when a result has just started or ended authentication, so the following resume does
     * not start it again
     */
    private boolean skipResumeAuth = false;


    private KeyStore keyStore;
    private Cipher cipher;
    /**
     * Alias under which generateKey stores the key and cipherInit reads it back, so the two must
     * match.
     */
    private static final String KEY_NAME = "kahramaa";

    KeyGenerator keyGenerator = null;

    public FingerPrintVerificationDialog() {
    }

    @SuppressLint("ValidFragment")
    public FingerPrintVerificationDialog(DockActivity dockActivity, String fingerPrintStatus, FingerprintManager fingerprintManager, KeyguardManager keyGuardManager) {
        this.dockActivity = dockActivity;
        this.fingerPrintStatus = fingerPrintStatus;
        this.keyguardManager = keyGuardManager;
        this.fingerprintManager = fingerprintManager;
    }


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    /**
     * Only inflates the layout and finds views. Listeners are attached in onActivityCreated, after
     * the re-creation check.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Make dialog background transparent
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        View view = inflater.inflate(R.layout.finger_print_dialog, null);
        errorTextView = (TextView) view.findViewById(R.id.enable_text);
        btn_cancel = (TextView) view.findViewById(R.id.btn_cancel);

        return view;

    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Recreated by the framework without what its caller passed, so close it.
        if (dockActivity == null) {
            setShowsDialog(false);
            dismiss();
            return;
        }

        errorTextView.setOnClickListener(this);
        btn_cancel.setOnClickListener(this);
        // Starts each new dialog on the fingerprint path. In this class, only a return from the
        // security settings with no secure lock sets the status back to true.
        this.dockActivity.prefHelper.putFingerPrintAuthStatus(false);
    }

    @TargetApi(Build.VERSION_CODES.M)
    @Override
    public void onResume() {
        super.onResume();

        // The button's label doubles as its mode: onClick compares the label to decide between
        // login and cancel.
        if (this.dockActivity.prefHelper.getFingerPrintEmpValue().equalsIgnoreCase("false")) {
            btn_cancel.setText(dockActivity.getResources().getString(R.string.cancel));
        } else {
            btn_cancel.setText(dockActivity.getResources().getString(R.string.login_with));
        }

        // Runs on every resume except the one that follows a credential screen result or a
        // secure device returning from the security settings.
        if (!skipResumeAuth) {
            completeFingerAuthentication(dockActivity, fingerprintManager, keyguardManager, errorTextView);
        }
        // Cleared after every resume, so only the single resume right after the result is skipped.
        skipResumeAuth = false;

        try {
            if (this.dockActivity.prefHelper.getConUser() != null && this.dockActivity.prefHelper.getConUser().getData() != null) {
                KMAnalytics.getInstance().logEvent(dockActivity, this.getClass().getName(), dockActivity.getResources().getString(R.string.unlockedWithBioMetric), 0);

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @TargetApi(Build.VERSION_CODES.M)
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_cancel:
                // Compared ignoring case with the localized strings set in onResume. A label
                // matching neither still dismisses, but without notifying the listener.
                if (dockActivity.getResources().getString(R.string.login_with).equalsIgnoreCase(btn_cancel.getText().toString())) {
                    mListener.messageReceived("login");
                    dockActivity.addDockableFragment(new LoginFragmentNew().newInstance("con"));

                } else if (dockActivity.getResources().getString(R.string.cancel).equalsIgnoreCase(btn_cancel.getText().toString())) {
                    IS_CANCELLED_CLICKED = true;
                    mListener.messageReceived("cancel");
                }
                this.dismiss();
                break;
        }
    }

    /**
     * Must be set before the bottom button is tapped, because onClick calls the listener directly.
     */
    public void setOnSubmitActionListener(IMessage mListener) {
        this.mListener = mListener;
    }

    /**
     * onDetach to reset Window theme
     */
    @Override
    public void onDetach() {
        if (getActivity() != null) {
            getActivity().setTheme(R.style.AppTheme);
        }
        super.onDetach();
    }

    /**
     * onDismiss to reset Window theme
     */
    @Override
    public void onDismiss(DialogInterface dialog) {
        if (getActivity() != null) {
            getActivity().setTheme(R.style.AppTheme);
        }
        super.onDismiss(dialog);

    }


    @TargetApi(Build.VERSION_CODES.M)
    public void completeFingerAuthentication(
            DockActivity pDockActivity, FingerprintManager pFingerprintManager, KeyguardManager pKeyguardManager, TextView errorTextView) {

        // The stored status decides the path. True skips every fingerprint check and opens the
        // device credential screen; false runs the checks in getAuthetication.
        if(pDockActivity.prefHelper.getFingerPrintAuthStatus() ) {
            authenticateApp(pDockActivity, pKeyguardManager);
        }else{
            getAuthetication(pDockActivity, pFingerprintManager,pKeyguardManager,errorTextView);
        }
    }

    /**
     * checks the fingerprint prerequisites and starts fingerprint authentication
     */
    @TargetApi(Build.VERSION_CODES.M)
    private void getAuthetication(DockActivity pDockActivity, FingerprintManager pFingerprintManager, KeyguardManager pKeyguardManager, TextView errorTextView) {
        // Each failed check writes a message into the dialog. Missing hardware and having no
        // enrolled fingerprint also fall back to the credential screen, while a missing permission
        // or an insecure lock screen stop at the message.
        if (!pFingerprintManager.isHardwareDetected()) {
            errorTextView.setText("Your Device does not have a Fingerprint Sensor");
            authenticateApp(pDockActivity, pKeyguardManager);

        } else {
            //Run time permission for fingerprint
            if (ActivityCompat.checkSelfPermission(pDockActivity,
                    Manifest.permission.USE_FINGERPRINT) != PackageManager.PERMISSION_GRANTED) {
                errorTextView.setText("Fingerprint authentication permission not enabled");

            } else {
                if (!pFingerprintManager.hasEnrolledFingerprints()) {
                    errorTextView.setText("Register at least one fingerprint in Settings");
                    authenticateApp(pDockActivity, pKeyguardManager);
                } else {
                    if (!pKeyguardManager.isKeyguardSecure()) {
                        errorTextView.setText("Lock screen security not enabled in Settings");
                    } else {
                        // A fresh key is generated on every attempt under the same alias, so when
                        // generation succeeds cipherInit reads the key made here.
                        generateKey();

                        // If the cipher cannot be initialised, nothing starts and the dialog keeps
                        // whatever message it already showed.
                        if (cipherInit()) {
                            FingerprintManager.CryptoObject cryptoObject = new FingerprintManager.CryptoObject(cipher);
                            // The CryptoObject wraps the cipher so that the fingerprint scan
                            // authorises use of the authentication-bound key.
                            FingerprintHandler helper = new FingerprintHandler(pDockActivity, pFingerprintManager, this.errorTextView, pKeyguardManager, pDockActivity.prefHelper.getConUser(),this);
                            helper.startAuth(pFingerprintManager, cryptoObject);
                        }
                    }
                }
            }
        }
    }

    /**
    * generate cipher for secret key
    */
        @TargetApi(Build.VERSION_CODES.M)
        protected void generateKey () {

            // Each step has its own catch, so a failure is only printed. A null key store or
            // generator then makes the third block throw and print as well, leaving no new key.
            try {
                keyStore = KeyStore.getInstance("AndroidKeyStore");
            } catch (Exception e) {
                e.printStackTrace();
            }


            try {
                keyGenerator = KeyGenerator.getInstance(KeyProperties.KEY_ALGORITHM_AES,
                        "AndroidKeyStore");
            } catch (Exception e) {
                e.printStackTrace();
            }


            try {
                // The AndroidKeyStore must be loaded with a null parameter before keys can be
                // created or read.
                keyStore.load(null);
                // Creates an AES key for encrypt and decrypt, using CBC with PKCS7 padding to
                // match the transformation in cipherInit. Because user authentication is required,
                // each use of the key needs the user to authenticate.
                keyGenerator.init(new
                        KeyGenParameterSpec.Builder(KEY_NAME,
                        KeyProperties.PURPOSE_ENCRYPT |
                                KeyProperties.PURPOSE_DECRYPT)
                        .setBlockModes(KeyProperties.BLOCK_MODE_CBC)
                        .setUserAuthenticationRequired(true)
                        .setEncryptionPaddings(
                                KeyProperties.ENCRYPTION_PADDING_PKCS7)
                        .build());
                keyGenerator.generateKey();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    /**
     * initialise cipher
     *
     * @return true if cipher is initialised
     */
    @TargetApi(Build.VERSION_CODES.M)
    public boolean cipherInit() {

        try {

            // Builds "AES/CBC/PKCS7Padding", the same modes the key was created with; a different
            // mode or padding would make init fail.
            cipher = Cipher.getInstance(
                    KeyProperties.KEY_ALGORITHM_AES + "/"
                            + KeyProperties.BLOCK_MODE_CBC + "/"
                            + KeyProperties.ENCRYPTION_PADDING_PKCS7);
        } catch (Exception e) {
            e.printStackTrace();
        }


        // Any exception here returns false, including a missing key or a null cipher left by a
        // failed getInstance above.
        try{

            keyStore.load(null);
            SecretKey key = (SecretKey) keyStore.getKey(KEY_NAME, null);
            cipher.init(Cipher.ENCRYPT_MODE, key); return true;
        } catch (Exception e) {
            e.printStackTrace(); return false;
        }
    }

    /**
     * call lock intent to unlock lockscreen
     * @param pDockActivity
     * @param pKeyguardManager
     */
    public void authenticateApp(DockActivity pDockActivity, KeyguardManager pKeyguardManager) {

       // Below API 21 the credential screen intent is not available, so nothing is shown.
       if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
       {
           String message = pDockActivity.getResources().getString(R.string.confirm_pattern);
           Intent i = pKeyguardManager.createConfirmDeviceCredentialIntent(pDockActivity.getResources().getString(R.string.unlock), message);
           // createConfirmDeviceCredentialIntent returns null when no secure lock is set. If
           // starting the screen fails for that or any other reason, the catch opens the security
           // settings so the user can set one.
           try{
               startActivityForResult(i, LOCK_REQUEST_CODE);
               pDockActivity.popBackStackTillEntry(0);
           } catch (Exception e){
               Intent intent = new Intent(Settings.ACTION_SECURITY_SETTINGS);
               try {
                   startActivityForResult(intent, SECURITY_SETTING_REQUEST_CODE);
               }catch (Exception e1){
                   e1.printStackTrace();
               }
           }
       }
    }


    /**
     * open Fragment upon Unlock Pattern and device stimulation
     * @param requestCode intent request code
     * @param resultCode intent result code
     * @param data data passed from the called activity
     */
    @RequiresApi(api = Build.VERSION_CODES.M)
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case LOCK_REQUEST_CODE:
                // Set for any result, including a cancelled screen, so the resume that follows
                // does not reopen authentication at once.
                skipResumeAuth = true;
                if (resultCode == Activity.RESULT_OK) {
                    dismiss();
                    dockActivity.prefHelper.putFingerPrintAuthStatus(false);
                    dockActivity.addDockableFragment(new CustomerFragment().newInstance(dockActivity.prefHelper.getConUser()));
                }
                break;

            case SECURITY_SETTING_REQUEST_CODE:
                // On return from the settings, a now-secure device opens the credential screen at
                // once and skips the next resume's attempt. Otherwise the stored status makes the
                // next resume go straight to authenticateApp.
                if (isDeviceSecure(dockActivity)) {
                    Toast.makeText(dockActivity, getResources().getString(R.string.device_is_secure),
                            Toast.LENGTH_SHORT).show();
                    skipResumeAuth = true;
                    authenticateApp(dockActivity, keyguardManager);
                } else {
                    dockActivity.prefHelper.putFingerPrintAuthStatus(true);

                }
                break;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }


    /**
     * check device credentials are set or not
     * @param dockActivity argument is a DockActivity
     * @return return true if the device is secured
     */
    private boolean isDeviceSecure(DockActivity dockActivity) {
        KeyguardManager keyguardManager =
                (KeyguardManager) dockActivity.getSystemService(Context.KEYGUARD_SERVICE);
        // Short-circuits to false below API 21 without asking the keyguard.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && keyguardManager.isKeyguardSecure();
    }



}
