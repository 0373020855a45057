/*
 * Turns the outcome of a fingerprint scan into login screen changes. startAuth keeps a fresh
 * cancellation signal in a static field and starts the scan, after which the system calls the
 * overridden callbacks. stopFingerAuth cancels through that same field, so it stops whichever scan
 * started last. A match stores a false auth status and opens the customer screen with the user
 * response given at construction. Other errors than cancellation store true and either go home or
 * go back to the dialog, while help and failed events only update the message.
 */
package com.qa.kahramaa.kahramaa.Login.handler;

import android.Manifest;
import android.app.KeyguardManager;
import android.content.pm.PackageManager;
import android.hardware.fingerprint.FingerprintManager;
import android.os.Build;
import android.os.CancellationSignal;
import android.support.annotation.RequiresApi;
import android.support.v4.app.ActivityCompat;
import android.widget.TextView;

import com.qa.kahramaa.kahramaa.Base.activities.DockActivity;
import com.qa.kahramaa.kahramaa.Base.ui.dialog.FingerPrintVerificationDialog;
import com.qa.kahramaa.kahramaa.Customer.fragments.CustomerFragment;
import com.qa.kahramaa.kahramaa.Home.fragments.HomeFragment;
import com.qa.kahramaa.kahramaa.Login.beans.ConUserInfoWebResponse;
import com.qa.kahramaa.kahramaa.R;

@RequiresApi(api = Build.VERSION_CODES.M)
public class FingerprintHandler extends FingerprintManager.AuthenticationCallback {
    TextView errorTextView;

    KeyguardManager keyguardManager;
    FingerprintManager fingerprintManager;
    static CancellationSignal cancellationSignal;
    private final String TAG = FingerprintHandler.class.getSimpleName();

    ConUserInfoWebResponse conUserInfoWebResponse;
    FingerPrintVerificationDialog fingerDialog;
    private DockActivity context;

    //Constructor
    public FingerprintHandler(DockActivity context, FingerprintManager fingerprintManager, TextView errorTextView, KeyguardManager keyguardManager,
                              ConUserInfoWebResponse conUserInfoWebResponse, FingerPrintVerificationDialog fingerDialog) {
        this.context = context;
        this.errorTextView = errorTextView;
        this.keyguardManager = keyguardManager;
        this.fingerprintManager = fingerprintManager;
        this.conUserInfoWebResponse = conUserInfoWebResponse;
        this.fingerDialog = fingerDialog;
    }

    /**
     * The signal is replaced first so stopFingerAuth refers to the latest call; without the
     * fingerprint permission the method returns before any scan begins.
     */
    public void startAuth(FingerprintManager manager, FingerprintManager.CryptoObject cryptoObject) {
        cancellationSignal = new CancellationSignal();
        if (ActivityCompat.checkSelfPermission(context, Manifest.permission.USE_FINGERPRINT) !=
                PackageManager.PERMISSION_GRANTED) {
            return;
        }
        manager.authenticate(cryptoObject, cancellationSignal, 0, this, null);
    }

    public static void stopFingerAuth() {
        // Skips when no scan was started or it is already cancelled; cancelling a running scan
        // ends in onAuthenticationError with code 5, which changes only the message.
        if (cancellationSignal != null && !cancellationSignal.isCanceled()) {
            cancellationSignal.cancel();
        }
    }

    @Override
    public void onAuthenticationError(int errMsgId, CharSequence errString) {

        update(context.getString(R.string.auth_error) + "\n" + errString);
        if (errMsgId != 5) { // 5: the operation was cancelled
            // When the flag is set it is reset here, so the next error takes the other branch; the
            // back stack is cleared before the home fragment is added with the status read back
            // after storing true.
            if (HomeFragment.IS_CANCELLED_CLICKED) {
                fingerDialog.dismiss();
                context.popBackStackTillEntry(0);
                context.prefHelper.putFingerPrintAuthStatus(true);
                HomeFragment.IS_CANCELLED_CLICKED = false;
                context.addDockableFragment(HomeFragment.newInstance(String.valueOf(context.prefHelper.getFingerPrintAuthStatus())));
            } else {
                // Otherwise the dialog's completeFingerAuthentication gets the same managers and
                // text view to carry on.
                context.prefHelper.putFingerPrintAuthStatus(true);
                fingerDialog.completeFingerAuthentication(context, fingerprintManager, keyguardManager, errorTextView);
            }
        }
    }

    @Override
    public void onAuthenticationHelp(int helpMsgId, CharSequence helpString) {

        update(context.getString(R.string.auth_help) + "\n" + helpString);
    }

    @Override
    public void onAuthenticationFailed() {

        // A non-matching finger does not end the scan, so only the message changes and the user
        // can try again.
        update(context.getString(R.string.auth_failed));
    }

    @Override
    public void onAuthenticationSucceeded(FingerprintManager.AuthenticationResult result) {

        try {
            if (context != null) {
                fingerDialog.dismiss();
                // Dialog first, then the back stack down to entry 0, then the new screen, so the
                // customer fragment lands on a cleared stack.
                context.popBackStackTillEntry(0);
                context.prefHelper.putFingerPrintAuthStatus(false);
                context.addDockableFragment(CustomerFragment.newInstance(conUserInfoWebResponse));
            }
        } catch (Exception ex) {
            // failures while switching screens are ignored
        }

    }

    private void update(String e) {

        errorTextView.setText(e);

    }

}
