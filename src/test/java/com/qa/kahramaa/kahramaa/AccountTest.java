/*
 * Drives the app's customer-account screens end to end under Robolectric, against the test server
 * that the ServerTest base exposes as server. Each test builds MainActivity and moves through
 * fragments by clicking and typing in views of the last added fragment. It reads the alert
 * dialogs, snackbars and toasts the app answers with, and checks both the screen and the server's
 * stored JSON records for customers, devices and flags. The field main holds the activity under
 * test and is replaced whenever a test starts the app again. seen remembers the last alert read,
 * so each dialogMessage call waits for a new one. The fingerprint tests first shadow the sensor
 * and keyguard and register the fake AndroidKeyStore provider before the activity is built.
 */
package com.qa.kahramaa.kahramaa;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.KeyguardManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.hardware.fingerprint.FingerprintManager;
import android.os.Looper;
import android.security.keystore.KeyGenParameterSpec;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.InputType;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.qa.kahramaa.kahramaa.Base.activities.MainActivity;
import com.qa.kahramaa.kahramaa.Base.ui.dialog.EmployeeLoginDialog;
import com.qa.kahramaa.kahramaa.Base.ui.dialog.FingerPrintVerificationDialog;
import com.qa.kahramaa.kahramaa.Certificate.fragments.CustomerCertificateFragmentNew;
import com.qa.kahramaa.kahramaa.Customer.fragments.CustomerFragment;
import com.qa.kahramaa.kahramaa.CustomerProfile.fragments.ContactInfo;
import com.qa.kahramaa.kahramaa.CustomerProfile.fragments.CustomerProfileFragmentNew;
import com.qa.kahramaa.kahramaa.CustomerProfile.fragments.PasswordUpdate;
import com.qa.kahramaa.kahramaa.CustomerProfile.fragments.PersonalDetails;
import com.qa.kahramaa.kahramaa.Home.fragments.HomeFragment;
import com.qa.kahramaa.kahramaa.Login.fragments.ActivateFragment;
import com.qa.kahramaa.kahramaa.Login.fragments.EmployeeForgotPasswordFragment;
import com.qa.kahramaa.kahramaa.Login.fragments.ForgotPasswordFragment;
import com.qa.kahramaa.kahramaa.Login.fragments.LoginFragmentNew;
import com.qa.kahramaa.kahramaa.Login.fragments.RegisterationFragment;
import com.qa.kahramaa.kahramaa.SelfMeterReading.fragments.SelfMeterReadingFragment;
import com.qa.kahramaa.kahramaa.Settings.fragments.FingerPrintSettings;
import com.qa.kahramaa.kahramaa.Settings.fragments.LinkFragment;
import com.qa.kahramaa.kahramaa.Settings.fragments.SettingsFragment;
import com.qa.kahramaa.kahramaa.Tarrif.fragments.TariffMainFragment;
import com.qa.kahramaa.kahramaa.UpdateProfile.fragments.DetailUpdateProfileFragment;
import com.qa.kahramaa.kahramaa.UpdateProfile.fragments.MainUpdateProfileFragment;
import com.qa.kahramaa.kahramaa.UpdateProfile.fragments.UpdateProfileOTPFragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowFingerprintManager;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.io.OutputStream;
import java.security.Key;
import java.security.KeyStoreSpi;
import java.security.Provider;
import java.security.SecureRandom;
import java.security.Security;
import java.security.cert.Certificate;
import java.security.spec.AlgorithmParameterSpec;
import java.time.Duration;
import java.util.Collections;
import java.util.Date;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Map;

import javax.crypto.KeyGeneratorSpi;
import javax.crypto.SecretKey;
import javax.crypto.spec.SecretKeySpec;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The customer's account, from the guest home. */
public class AccountTest extends ServerTest {

    /**
     * The activity under test. home() and the restart steps in some tests assign a new instance.
     * Every view helper reads from this activity's last added fragment, so it must be set before
     * any helper is called.
     */
    private MainActivity main;

    /**
     * Registration happy path. The terms link opens a web page that the test checks and backs out
     * of. Then the QID must be new, both passwords equal and the terms box ticked. The server
     * record is read back to show it holds the password and is not yet activated, and OK on the
     * confirmation leads to the activation screen.
     */
    @Test
    public void customerRegisters() {
        home();
        Logins.footer(main, R.string.customerservice);
        waitFor(() -> main.getLastAddedFragment() instanceof LoginFragmentNew);
        click(R.id.tv_btn_signup);
        waitFor(() -> main.getLastAddedFragment() instanceof RegisterationFragment);
        click(R.id.termsText);
        // The terms link opens a LinkFragment; its view must exist before the WebView inside it is
        // looked up.
        waitFor(() -> main.getLastAddedFragment() instanceof LinkFragment && main.getLastAddedFragment().getView() != null);
        // The page URL comes from the WebView's Robolectric shadow, which records the last URL
        // passed to loadUrl.
        assertEquals("http://app.example/terms/en.html", shadowOf((WebView) view(R.id.Web)).getLastLoadedUrl());
        main.onBackPressed();
        // Back returns to the registration form. Its view must exist again before type() looks up
        // fields, because view() always reads the last added fragment's view.
        waitFor(() -> main.getLastAddedFragment() instanceof RegisterationFragment && main.getLastAddedFragment().getView() != null);
        type(R.id.et_qid, "28463400901");
        type(R.id.et_password, "Fatima2025");
        type(R.id.et_confirm_password, "Fatima2025");
        click(R.id.checkBoxTerms);
        click(R.id.tv_btn_request);
        assertEquals("An activation code was sent to your mobile XXXX1122", dialogMessage());
        // Read only once the dialog has appeared, so the registration request has already been
        // answered when the record is checked.
        JsonObject c = customer("28463400901");
        assertEquals("Fatima2025", c.get("Password").getAsString());
        assertFalse(c.get("Activated").getAsBoolean());
        okDialog();
        waitFor(() -> main.getLastAddedFragment() instanceof ActivateFragment);
    }

    /**
     * An account that exists but is not activated. Signing in is refused, and the test then uses
     * the activate link to enter the right code. The record on the server becomes activated and
     * the app returns to the home.
     */
    @Test
    public void customerActivatesTheAccount() {
        home();
        Logins.footer(main, R.string.customerservice);
        waitFor(() -> main.getLastAddedFragment() instanceof LoginFragmentNew);
        type(R.id.et_username_signup, "29163400789");
        type(R.id.et_password_signup, "Khalid@99");
        click(R.id.tv_btn_signin);
        // Only the opening of the refusal is compared, so any further text in the message does not
        // matter.
        assertTrue(dialogMessage().startsWith("Your account is not activated yet."));
        okDialog();
        // After the refusal the sign-in screen shows the activate link, which leads to the
        // activation form.
        assertEquals(View.VISIBLE, view(R.id.ativate).getVisibility());
        click(R.id.ativate);
        waitFor(() -> main.getLastAddedFragment() instanceof ActivateFragment);
        type(R.id.et_username, "29163400789");
        type(R.id.et_act_code, "4321");
        click(R.id.tv_btn_activate);
        assertEquals("Your account is activated. You can log in now.", dialogMessage());
        okDialog();
        waitFor(() -> main.getLastAddedFragment() instanceof HomeFragment);
        assertTrue(customer("29163400789").get("Activated").getAsBoolean());
    }

    /**
     * The password reset by email sends the QID and the address on file. The new password is not
     * known to the test, so it only checks that the stored password no longer equals the seed one.
     */
    @Test
    public void customerGetsANewPassword() {
        home();
        Logins.footer(main, R.string.customerservice);
        waitFor(() -> main.getLastAddedFragment() instanceof LoginFragmentNew);
        click(R.id.tv_forgot_pass);
        waitFor(() -> main.getLastAddedFragment() instanceof ForgotPasswordFragment);
        type(R.id.et_qid, "28763400123");
        type(R.id.et_email, "ahmed.ali@example.com");
        click(R.id.tv_btn_request);
        assertEquals("A new password was sent to ahmed.ali@example.com", dialogMessage());
        assertNotEquals("Pass@1234", customer("28763400123").get("Password").getAsString());
        okDialog();
        waitFor(() -> main.getLastAddedFragment() instanceof LoginFragmentNew);
    }

    /**
     * Without signing in, a QID with its electricity number opens the stored details. Changing the
     * mobile sends a one-time code to the new number. The test reads that code back from the
     * server and types it in, after which the stored mobile has changed.
     */
    @Test
    public void guestUpdatesProfileWithOtp() {
        home();
        Logins.footer(main, R.string.updateprofile);
        waitFor(() -> main.getLastAddedFragment() instanceof MainUpdateProfileFragment);
        type(R.id.et_qid, "28860800456");
        type(R.id.et_elec_no, "10040050");
        click(R.id.tv_btn_request);
        // MainActivity.loading is static. Waiting for it to be false as well as for the detail
        // fragment means the stored name and mobile are in the fields before they are read.
        waitFor(() -> main.getLastAddedFragment() instanceof DetailUpdateProfileFragment && !MainActivity.loading);
        assertEquals("Maria Santos", text(R.id.et_name));
        assertEquals("66554433", text(R.id.et_mobile));
        type(R.id.et_mobile, "66778899");
        click(R.id.tv_btn_request);
        // server.lastOtp gives null until a code has been sent to that number, so this one wait
        // covers both the screen change and the sending of the code.
        waitFor(() -> main.getLastAddedFragment() instanceof UpdateProfileOTPFragment && server.lastOtp("66778899") != null);
        type(R.id.otp_1, server.lastOtp("66778899"));
        click(R.id.tv_btn_request);
        assertEquals("Your profile information was updated", dialogMessage());
        assertEquals("66778899", customer("28860800456").get("Mobile").getAsString());
        okDialog();
        waitFor(() -> main.getLastAddedFragment() instanceof HomeFragment);
    }

    /**
     * Signs the seed customer in and checks the profile header and the tiles. The first three
     * tiles carry values from the server, the list has thirteen tiles, and the outstanding banner
     * becomes visible. Tile 7 opens the tariff screen.
     */
    @Test
    public void dashboardShowsTheCustomerAndItsTiles() {
        home();
        Logins.customer(this, main);
        assertEquals("Ahmed Ali Al-Kuwari", text(R.id.tv_profile_name));
        assertEquals("28763400123", text(R.id.text_qid_value));
        assertEquals("55123456", text(R.id.text_mobile_value));
        // The first tile's value is waited for because it fills in after the header. Once it has
        // arrived, the next two tiles are read directly.
        waitFor(() -> "2".equals(tileValue(0)));
        // The amount is followed by a space and the text of the R.string.qr resource, so the
        // expected value is built from the resource rather than written out.
        assertEquals("150 " + main.getString(R.string.qr), tileValue(1));
        assertEquals("2", tileValue(2));
        // Counts the adapter's items, not the laid-out views, so tiles that are off screen count
        // too.
        assertEquals(13, tiles().getAdapter().getItemCount());
        waitFor(() -> view(R.id.rl_outStanding_banner).getVisibility() == View.VISIBLE);
        tile(7);
        waitFor(() -> main.getLastAddedFragment() instanceof TariffMainFragment);
    }

    /**
     * Tile 10 opens the self meter reading screen. The wait ends once its meter spinner has an
     * adapter and loading is over. Back must return to the dashboard with a view, and tile 11 must
     * then open the certificates screen.
     */
    @Test
    public void certificatesTileAfterTheMeterReadingTile() {
        login();
        tile(10);
        waitFor(() -> main.getLastAddedFragment() instanceof SelfMeterReadingFragment
                && ((Spinner) view(R.id.meter_no_spinner)).getAdapter() != null && !MainActivity.loading);
        main.onBackPressed();
        waitFor(() -> main.getLastAddedFragment() instanceof CustomerFragment && main.getLastAddedFragment().getView() != null);
        tile(11);
        waitFor(() -> main.getLastAddedFragment() instanceof CustomerCertificateFragmentNew);
    }

    /**
     * Uses home() and Logins.customer instead of login(), so the seed record keeps whatever SMS
     * language it had and the dashboard shows the language dialog. Choosing spinner entry 1 and
     * submitting stores AR on the server record.
     */
    @Test
    public void customerChoosesTheSmsLanguage() {
        home();
        Logins.customer(this, main);
        // The dialog is found by tag in the support fragment manager. It appears after the
        // dashboard, so the test waits first for the fragment and then for its view.
        waitFor(() -> main.getSupportFragmentManager().findFragmentByTag("customerSMSDialog") != null);
        DialogFragment sms = (DialogFragment) main.getSupportFragmentManager().findFragmentByTag("customerSMSDialog");
        waitFor(() -> sms.getView() != null);
        ((Spinner) sms.getView().findViewById(R.id.lang_type_spinner)).setSelection(1);
        sms.getView().findViewById(R.id.btnSubmit).performClick();
        assertEquals(main.getString(R.string.requestsuccessfull), dialogMessage());
        assertEquals("AR", customer("28763400123").get("SMSLanguage").getAsString());
    }

    @Test
    public void customerAddsTheMissingEmail() {
        // Set before login() so the dashboard loads a record without an email and asks for it.
        customer("28763400123").addProperty("Email", "");
        login();
        waitFor(() -> main.getSupportFragmentManager().findFragmentByTag("customerUpdateDialog") != null);
        DialogFragment info = (DialogFragment) main.getSupportFragmentManager().findFragmentByTag("customerUpdateDialog");
        waitFor(() -> info.getView() != null);
        // Only the email is missing, and the dialog shows with its phone field gone.
        assertEquals(View.GONE, info.getView().findViewById(R.id.phone).getVisibility());
        ((EditText) info.getView().findViewById(R.id.email)).setText("ahmed.new@example.com");
        info.getView().findViewById(R.id.tv_btn_apply).performClick();
        assertEquals(main.getString(R.string.updateprofile_success_msg), dialogMessage());
        assertEquals("ahmed.new@example.com", customer("28763400123").get("Email").getAsString());
        waitFor(() -> "ahmed.new@example.com".equals(text(R.id.text_email_value)));
    }

    /**
     * The personal tab shows the stored QID, customer number and IBAN. The contact tab then
     * changes the mobile and picks Arabic, and both changes must reach the server record.
     */
    @Test
    public void customerViewsProfileAndUpdatesContactDetails() {
        login();
        click(R.id.profile_layout);
        // tab() reads the child fragment in the profile screen's container, so the wait needs both
        // the outer fragment and its first tab.
        waitFor(() -> main.getLastAddedFragment() instanceof CustomerProfileFragmentNew && tab() instanceof PersonalDetails);
        assertEquals("28763400123", tabText(R.id.et_title_user_name));
        assertEquals("1000123", tabText(R.id.et_title_customer_number));
        assertEquals("QA58DOHB00001234567890ABCDEFG", tabText(R.id.et_title_iban));
        click(R.id.contact_info);
        waitFor(() -> tab() instanceof ContactInfo && tab().getView() != null);
        assertEquals("ahmed.ali@example.com", tabText(R.id.et_title_email));
        ((EditText) tab().getView().findViewById(R.id.et_title_mobile_number)).setText("55998877");
        // The Arabic tab is what the server stores as the preferred language ar.
        tab().getView().findViewById(R.id.tab_arabic).performClick();
        tab().getView().findViewById(R.id.tv_btn_request).performClick();
        assertEquals(main.getString(R.string.requestsuccessfull), dialogMessage());
        JsonObject c = customer("28763400123");
        assertEquals("55998877", c.get("Mobile").getAsString());
        assertEquals("ar", c.get("PreferedLanguage").getAsString());
    }

    /**
     * Changes the password from the profile and checks that the new password is stored. It then
     * shows the dashboard still works with the session afterwards.
     */
    @Test
    public void customerChangesPasswordAndStaysSignedIn() {
        login();
        click(R.id.profile_layout);
        waitFor(() -> main.getLastAddedFragment() instanceof CustomerProfileFragmentNew);
        click(R.id.forgot_password);
        waitFor(() -> tab() instanceof PasswordUpdate && tab().getView() != null);
        // The old-password field gets the seed password; the new and confirm fields both get the
        // same new one.
        for (int id : new int[]{R.id.et_title_old_password, R.id.et_title_new_password, R.id.et_title_confirm})
            ((EditText) tab().getView().findViewById(id)).setText(id == R.id.et_title_old_password ? "Pass@1234" : "NewPass2025");
        tab().getView().findViewById(R.id.tv_btn_request).performClick();
        assertEquals(main.getString(R.string.requestsuccessfull), dialogMessage());
        assertEquals("NewPass2025", customer("28763400123").get("Password").getAsString());
        okDialog();
        // back on the dashboard the session is validated again with the rebuilt credential, and reloads
        customer("28763400123").addProperty("Mobile", "55000111");
        main.onBackPressed();
        waitFor(() -> main.getLastAddedFragment() instanceof CustomerFragment && "55000111".equals(text(R.id.text_mobile_value)));
    }

    /**
     * Choosing Arabic in settings asks for confirmation, then finishes the activity and starts
     * another. The test builds the next activity from that started intent and checks the name in
     * Arabic, a right-to-left layout, and a server refusal in Arabic.
     */
    @Test
    public void languageSwitchRestartsInArabic() {
        login();
        settings();
        click(R.id.tab_arabic);
        assertEquals(main.getString(R.string.change_language), dialogMessage());
        okDialog();
        // nextStarted only peeks, so the intent is still queued for the getNextStartedActivity
        // call that takes it on the next line.
        waitFor(() -> main.isFinishing() && nextStarted() != null);
        // main now points at the rebuilt activity, built from the very intent the app started so
        // it gets the same extras.
        main = Robolectric.buildActivity(MainActivity.class, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup().get();
        waitFor(() -> main.getLastAddedFragment() instanceof CustomerFragment && "أحمد علي الكواري".equals(text(R.id.tv_profile_name)));
        assertEquals(View.LAYOUT_DIRECTION_RTL, main.getWindow().getDecorView().getLayoutDirection());
        // the server's refusals now come in Arabic
        click(R.id.profile_layout);
        waitFor(() -> main.getLastAddedFragment() instanceof CustomerProfileFragmentNew);
        click(R.id.contact_info);
        waitFor(() -> tab() instanceof ContactInfo && tab().getView() != null);
        ((EditText) tab().getView().findViewById(R.id.et_title_mobile_number)).setText("1234567");
        tab().getView().findViewById(R.id.tv_btn_request).performClick();
        assertEquals("يرجى إدخال رقم جوال صحيح", dialogMessage());
    }

    /**
     * Notifications on must give the device record on the server a token starting with local-, and
     * off must set it to 0. Share starts a chooser carrying the app's store link. Terms opens the
     * web page. Logout, once confirmed, finishes the activity, clears the saved user and empties
     * the device's customer number on the server.
     */
    @Test
    public void settingsPushShareTermsAndLogout() {
        login();
        settings();
        click(R.id.tab_notification_on);
        // device() returns an empty object until the record exists, so the has check lets the wait
        // repeat instead of failing.
        waitFor(() -> device().has("TokenId") && device().get("TokenId").getAsString().startsWith("local-"));
        click(R.id.tab_notification_off);
        waitFor(() -> "0".equals(device().get("TokenId").getAsString()));
        click(R.id.ll_share);
        // The share goes out through a chooser, so the text intent is found inside it under
        // EXTRA_INTENT.
        Intent share = nextStarted().getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith("market://details?id=com.qa.kahramaa.kahramaa"));
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).startsWith(main.getString(R.string.checknew) + " market://"));
        click(R.id.ll_terms);
        waitFor(() -> main.getLastAddedFragment() instanceof LinkFragment && main.getLastAddedFragment().getView() != null);
        assertEquals("http://kiosk.exampleco.example/terms/en.html", shadowOf((WebView) view(R.id.Web)).getLastLoadedUrl());
        main.onBackPressed();
        waitFor(() -> main.getLastAddedFragment() instanceof SettingsFragment && main.getLastAddedFragment().getView() != null);
        click(R.id.ll_logout);
        assertEquals(main.getString(R.string.are_you_sure_want_to_logout_q), dialogMessage());
        okDialog();
        waitFor(() -> main.isFinishing() && main.prefHelper.getConUser() == null);
        waitFor(() -> "".equals(device().get("CustomerNumber").getAsString()));
    }

    /**
     * Turns on the app lock with the one-hour option, which stores true and option 2 in
     * preferences. A new activity built without an intent stays on the guest home behind the
     * fingerprint dialog. A successful fingerprint, reported through the sensor's shadow, opens
     * the saved session's dashboard and removes the dialog.
     */
    @Test
    public void appLockUnlocksTheSavedSessionByFingerprint() {
        FingerprintManager fm = fingerprintDevice();
        login();
        settings();
        click(R.id.lock_layout);
        waitFor(() -> main.getLastAddedFragment() instanceof FingerPrintSettings && main.getLastAddedFragment().getView() != null);
        click(R.id.lock_switch);
        assertEquals(View.VISIBLE, view(R.id.check_box_layout).getVisibility());
        click(R.id.checkbox_hour_1);
        assertEquals("true", main.prefHelper.getFingerPrintEnableValue());
        assertEquals(2, main.prefHelper.getFingerLockOption());
        // the app starts again: the saved session opens only with the finger
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitFor(() -> fingerDialog() != null && fingerDialog().isResumed());
        assertTrue(main.getLastAddedFragment() instanceof HomeFragment);
        ((ShadowFingerprintManager) Shadow.extract(fm)).authenticationSucceeds();
        waitFor(() -> main.getLastAddedFragment() instanceof CustomerFragment && "Ahmed Ali Al-Kuwari".equals(text(R.id.tv_profile_name)));
        assertEquals(null, fingerDialog());
    }

    /**
     * From the guest settings, employee credentials turn on employee services. The preference
     * records it and the enable row hides. The login screen opened from the employee footer then
     * has no sign-up button.
     */
    @Test
    public void guestEnablesEmployeeServices() {
        home();
        Logins.footer(main, R.string.settings);
        waitFor(() -> main.getLastAddedFragment() instanceof SettingsFragment && main.getLastAddedFragment().getView() != null);
        click(R.id.ll_emp_act);
        waitFor(() -> empDialog() != null && empDialog().getView() != null);
        ((EditText) empDialog().getView().findViewById(R.id.et_username)).setText("s.kumar");
        ((EditText) empDialog().getView().findViewById(R.id.et_password)).setText("Staff@234");
        empDialog().getView().findViewById(R.id.tv_btn_submit).performClick();
        assertEquals(main.getString(R.string.successfullyenable), dialogMessage());
        assertTrue(main.prefHelper.getEmpLoginAuthState());
        assertEquals(View.GONE, view(R.id.ll_emp_act).getVisibility());
        main.onBackPressed();
        waitFor(() -> main.getLastAddedFragment() instanceof HomeFragment && main.getLastAddedFragment().getView() != null);
        Logins.footer(main, R.string.employeeservice);
        waitFor(() -> main.getLastAddedFragment() instanceof LoginFragmentNew && main.getLastAddedFragment().getView() != null);
        assertEquals(View.GONE, view(R.id.tv_btn_signup).getVisibility());
    }

    @Test
    public void employeeLoginDialogShowsThePasswordWhileItsIconIsHeld() {
        home();
        Logins.footer(main, R.string.settings);
        waitFor(() -> main.getLastAddedFragment() instanceof SettingsFragment && main.getLastAddedFragment().getView() != null);
        click(R.id.ll_emp_act);
        waitFor(() -> empDialog() != null && empDialog().getView() != null);
        assertEquals(main.getString(R.string.forgotpass), ((TextView) empDialog().getView().findViewById(R.id.tv_forgot_pass)).getText().toString());
        EditText pass = empDialog().getView().findViewById(R.id.et_password);
        // Password input hidden: the text class combined with the password variation.
        int hidden = InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD;
        assertEquals(hidden, pass.getInputType());
        // A touch one pixel inside the right edge lands on the field's trailing icon; the down
        // event must switch to visible-password input.
        pass.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, pass.getRight() - 1, 1, 0));
        assertEquals(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD, pass.getInputType());
        // Releasing the touch must restore the hidden input type.
        pass.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, pass.getRight() - 1, 1, 0));
        assertEquals(hidden, pass.getInputType());
    }

    // ---- the rules and error answers the jobs rest on ----

    @Test
    public void registrationChecksItsFieldsAndTheServerRefusals() {
        // The client checks run in order, each shown as a snackbar while the previous one is
        // corrected: a short QID, then unequal passwords, then the unticked terms box. With all
        // three fixed, an existing QID is refused by the server. A new QID whose record has no
        // mobile is sent to the profile update screen instead.
        home();
        Logins.footer(main, R.string.customerservice);
        waitFor(() -> main.getLastAddedFragment() instanceof LoginFragmentNew);
        click(R.id.tv_btn_signup);
        waitFor(() -> main.getLastAddedFragment() instanceof RegisterationFragment);
        // A seven-digit QID, shorter than the eleven-digit ones accepted elsewhere in these tests.
        type(R.id.et_qid, "2846340");
        type(R.id.et_password, "Fatima2025");
        type(R.id.et_confirm_password, "Fatima2026");
        click(R.id.tv_btn_request);
        snack(main.getString(R.string.error_qid_not_valid));
        type(R.id.et_qid, "28463400901");
        click(R.id.tv_btn_request);
        snack(main.getString(R.string.passwordnotmatch));
        type(R.id.et_confirm_password, "Fatima2025");
        click(R.id.tv_btn_request);
        snack(main.getString(R.string.terms));
        click(R.id.checkBoxTerms);
        type(R.id.et_qid, "28763400123");
        click(R.id.tv_btn_request);
        assertEquals("An account already exists for this QID", dialogMessage());
        okDialog();
        // With no mobile on file, registration for this QID leads to the profile update screen
        // instead of an activation message.
        customer("28463400901").addProperty("Mobile", "");
        type(R.id.et_qid, "28463400901");
        click(R.id.tv_btn_request);
        waitFor(() -> main.getLastAddedFragment() instanceof MainUpdateProfileFragment);
    }

    /**
     * A wrong activation code is refused. Resend then returns home, and the server holds a code
     * different from the seed one while the account stays inactive.
     */
    @Test
    public void activationRefusesAWrongCodeAndResendsANewOne() {
        home();
        Logins.footer(main, R.string.customerservice);
        waitFor(() -> main.getLastAddedFragment() instanceof LoginFragmentNew);
        type(R.id.et_username_signup, "29163400789");
        type(R.id.et_password_signup, "Khalid@99");
        click(R.id.tv_btn_signin);
        // The not-activated message is only waited for and dismissed here; its text is checked in
        // customerActivatesTheAccount.
        dialogMessage();
        okDialog();
        click(R.id.ativate);
        waitFor(() -> main.getLastAddedFragment() instanceof ActivateFragment);
        type(R.id.et_username, "29163400789");
        type(R.id.et_act_code, "1111");
        click(R.id.tv_btn_activate);
        assertEquals("The activation code is not valid", dialogMessage());
        okDialog();
        click(R.id.tv_btn_resend);
        waitFor(() -> main.getLastAddedFragment() instanceof HomeFragment);
        assertNotEquals("4321", customer("29163400789").get("ActivationCode").getAsString());
        assertFalse(customer("29163400789").get("Activated").getAsBoolean());
    }

    /**
     * The SMS tab shows a phone field. A phone that differs from the one on file is refused in a
     * snackbar, and the stored password stays the seed one.
     */
    @Test
    public void forgottenPasswordNeedsTheMobileOnFile() {
        home();
        Logins.footer(main, R.string.customerservice);
        waitFor(() -> main.getLastAddedFragment() instanceof LoginFragmentNew);
        click(R.id.tv_forgot_pass);
        waitFor(() -> main.getLastAddedFragment() instanceof ForgotPasswordFragment);
        click(R.id.tab_sms);
        assertEquals(View.VISIBLE, view(R.id.et_phone).getVisibility());
        type(R.id.et_qid, "28763400123");
        type(R.id.et_phone, "55000000");
        click(R.id.tv_btn_request);
        snack("The mobile number does not match our records");
        assertEquals("Pass@1234", customer("28763400123").get("Password").getAsString());
    }

    /**
     * The no-login profile update is checked in stages. A ten-digit QID fails on the device, and
     * an electricity number of another customer is refused by the server. A short mobile fails on
     * the device, and a wrong one-time code is refused with the stored mobile unchanged.
     */
    @Test
    public void profileUpdateWithoutLoginChecksQidMatchMobileAndCode() {
        home();
        Logins.footer(main, R.string.updateprofile);
        waitFor(() -> main.getLastAddedFragment() instanceof MainUpdateProfileFragment);
        type(R.id.et_qid, "2876340012");
        type(R.id.et_elec_no, "10040050");
        click(R.id.tv_btn_request);
        assertEquals(main.getString(R.string.error_qid_not_valid), dialogMessage());
        okDialog();
        type(R.id.et_qid, "28763400123");
        click(R.id.tv_btn_request);
        assertEquals("The QID and electricity number do not match our records", dialogMessage());
        okDialog();
        type(R.id.et_elec_no, "10020030");
        click(R.id.tv_btn_request);
        waitFor(() -> main.getLastAddedFragment() instanceof DetailUpdateProfileFragment && !MainActivity.loading);
        type(R.id.et_mobile, "5512");
        click(R.id.tv_btn_request);
        snack(main.getString(R.string.error_phone_not_valid));
        type(R.id.et_mobile, "55887766");
        click(R.id.tv_btn_request);
        waitFor(() -> main.getLastAddedFragment() instanceof UpdateProfileOTPFragment && server.lastOtp("55887766") != null);
        // Types whichever of two fixed codes differs from the one sent, so the entry is wrong
        // whatever code the server generated.
        type(R.id.otp_1, server.lastOtp("55887766").equals("0000") ? "1111" : "0000");
        click(R.id.tv_btn_request);
        assertEquals("Invalid verification code", dialogMessage());
        assertEquals("55123456", customer("28763400123").get("Mobile").getAsString());
    }

    /**
     * An incomplete email is refused on the device. On the password tab, unequal new passwords are
     * refused before the server is asked. Once they match, a wrong current password is refused by
     * the server and the stored password stays as it was.
     */
    @Test
    public void profileChecksEmailAndCurrentPassword() {
        login();
        click(R.id.profile_layout);
        waitFor(() -> main.getLastAddedFragment() instanceof CustomerProfileFragmentNew);
        click(R.id.contact_info);
        waitFor(() -> tab() instanceof ContactInfo && tab().getView() != null);
        ((EditText) tab().getView().findViewById(R.id.et_title_email)).setText("ahmed@");
        tab().getView().findViewById(R.id.tv_btn_request).performClick();
        snack(main.getString(R.string.enter_valid_email));
        click(R.id.forgot_password);
        waitFor(() -> tab() instanceof PasswordUpdate && tab().getView() != null);
        ((EditText) tab().getView().findViewById(R.id.et_title_old_password)).setText("Wrong@123");
        ((EditText) tab().getView().findViewById(R.id.et_title_new_password)).setText("NewPass2025");
        ((EditText) tab().getView().findViewById(R.id.et_title_confirm)).setText("NewPass2026");
        tab().getView().findViewById(R.id.tv_btn_request).performClick();
        snack(main.getString(R.string.passwordnotmatch));
        ((EditText) tab().getView().findViewById(R.id.et_title_confirm)).setText("NewPass2025");
        tab().getView().findViewById(R.id.tv_btn_request).performClick();
        assertEquals("The current password is not correct", dialogMessage());
        assertEquals("Pass@1234", customer("28763400123").get("Password").getAsString());
    }

    @Test
    public void dashboardDialogsCheckTheirInputAndAnOffTileIsNotAvailable() {
        // The flag is turned off in the server store before home() loads the flags, so the app
        // sees it off from the start.
        server.store().getAsJsonObject("flags").addProperty("Enable_Duebill_C", false);
        customer("28763400123").addProperty("Email", "");
        home();
        Logins.customer(this, main);
        // Both dashboard dialogs are expected at once: the update dialog because the email is
        // empty, the language dialog because login() was not used.
        waitFor(() -> main.getSupportFragmentManager().findFragmentByTag("customerUpdateDialog") != null
                && main.getSupportFragmentManager().findFragmentByTag("customerSMSDialog") != null);
        DialogFragment info = (DialogFragment) main.getSupportFragmentManager().findFragmentByTag("customerUpdateDialog");
        DialogFragment sms = (DialogFragment) main.getSupportFragmentManager().findFragmentByTag("customerSMSDialog");
        waitFor(() -> info.getView() != null && sms.getView() != null);
        ((EditText) info.getView().findViewById(R.id.email)).setText("ahmed@");
        info.getView().findViewById(R.id.tv_btn_apply).performClick();
        // A bad email is answered with a toast, not an alert, and nothing is saved.
        assertEquals(main.getString(R.string.error_email_address_not_valid), ShadowToast.getTextOfLatestToast());
        sms.getView().findViewById(R.id.btnSubmit).performClick();
        assertEquals(main.getString(R.string.smschooselang), ShadowToast.getTextOfLatestToast());
        // Submitting without a language leaves the SMS dialog added.
        assertTrue(sms.isAdded());
        // With the flag off, tapping tile 0 gives the not-available alert.
        tile(0);
        assertEquals(main.getString(R.string.service_not_available), dialogMessage());
    }

    /**
     * Within the hour after the lock was set, Customer Services from the guest footer opens the
     * login form. Backing out brings the unlock dialog back, and backing out of that dismisses it.
     * Once the stored lock time is two hours old, the same footer button leads to a new home with
     * the unlock dialog instead.
     */
    @Test
    public void appLockTimerDecidesBetweenLoginAndUnlock() {
        fingerprintDevice();
        lockForAnHour();
        // an employee's dashboard has shown on this device, so the home's unlock dialog offers Cancel
        main.prefHelper.putFingerPrintEmpValue("false");
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The rebuilt activity shows the unlock dialog over the guest home, and Cancel leaves the
        // home in place.
        cancelUnlock();
        // within the hour the guest footer's Customer Services opens the login; after it, the unlock again
        Logins.footer(main, R.string.customerservice);
        waitFor(() -> main.getLastAddedFragment() instanceof LoginFragmentNew);
        main.onBackPressed();
        waitFor(() -> fingerDialog() != null && fingerDialog().isResumed());
        // Back on the dialog fragment's own Dialog must remove the fragment, which the next wait
        // checks.
        fingerDialog().getDialog().onBackPressed();
        waitFor(() -> fingerDialog() == null);
        // two hours pass (the lock measures the wall clock from the moment the option was chosen)
        main.prefHelper.putFingerLockTimer(main.prefHelper.getFingerLockTimer() - Duration.ofHours(2).toMillis());
        // Kept so the wait below can tell a newly added home apart from the one already shown.
        Fragment home = main.getLastAddedFragment();
        Logins.footer(main, R.string.customerservice);
        waitFor(() -> main.getLastAddedFragment() instanceof HomeFragment && main.getLastAddedFragment() != home
                && fingerDialog() != null);
    }

    /**
     * The only enrolled finger is removed while the app is stopped, so on resume the dialog asks
     * for the device credential. Cancelling that screen returns to the dialog, which must not
     * start the credential request again straight away.
     */
    @Test
    public void appLockCancelledOnAPhoneWithoutFingersIsNotAskedAgainAtOnce() {
        ShadowFingerprintManager sensor = Shadow.extract(fingerprintDevice());
        lockForAnHour();
        ActivityController<MainActivity> app = Robolectric.buildActivity(MainActivity.class).setup();
        main = app.get();
        waitFor(() -> fingerDialog() != null && fingerDialog().isResumed());
        // the user removes the finger in the phone's settings: back on the dialog, it asks for the device's credentials
        sensor.setDefaultFingerprints(0);
        // Stopping and restarting the activity makes the resume run with zero enrolled fingers.
        app.pause().stop().restart().resume();
        String credentials = "android.app.action.CONFIRM_DEVICE_CREDENTIAL";
        // A one-element array, because the lambda below may only capture effectively final locals
        // yet must hand back the request it finds.
        ShadowActivity.IntentForResult[] asked = new ShadowActivity.IntentForResult[1];
        waitFor(() -> {
            // Drains every intent started for a result, keeping the one with the credential action
            // when it appears.
            for (ShadowActivity.IntentForResult i; (i = shadowOf(main).getNextStartedActivityForResult()) != null; )
                if (credentials.equals(i.intent.getAction())) asked[0] = i;
            return asked[0] != null;
        });
        // the user backs out of the credential screen and is back on the dialog, which does not ask again at once
        app.pause().stop();
        // The cancelled result is delivered while the activity is stopped, as when the user comes
        // back from the credential screen.
        shadowOf(main).receiveResult(asked[0].intent, Activity.RESULT_CANCELED, null);
        app.restart().resume();
        waitFor(() -> fingerDialog() != null && fingerDialog().isResumed());
        // Every request started after this resume is checked, and none may carry the credential
        // action.
        for (ShadowActivity.IntentForResult i; (i = shadowOf(main).getNextStartedActivityForResult()) != null; )
            assertNotEquals(credentials, i.intent.getAction());
    }

    /**
     * A wrong employee password shows the authentication failure and leaves the employee state
     * off. The forgot link in the same dialog then opens the employee reset screen.
     */
    @Test
    public void employeeLoginDialogRefusesAWrongPasswordAndLinksToTheResetPage() {
        home();
        Logins.footer(main, R.string.settings);
        waitFor(() -> main.getLastAddedFragment() instanceof SettingsFragment && main.getLastAddedFragment().getView() != null);
        click(R.id.ll_emp_act);
        waitFor(() -> empDialog() != null && empDialog().getView() != null);
        ((EditText) empDialog().getView().findViewById(R.id.et_username)).setText("s.kumar");
        ((EditText) empDialog().getView().findViewById(R.id.et_password)).setText("Staff@000");
        empDialog().getView().findViewById(R.id.tv_btn_submit).performClick();
        assertEquals(main.getString(R.string.unableauthenticate), dialogMessage());
        okDialog();
        assertFalse(main.prefHelper.getEmpLoginAuthState());
        empDialog().getView().findViewById(R.id.tv_forgot_pass).performClick();
        waitFor(() -> main.getLastAddedFragment() instanceof EmployeeForgotPasswordFragment);
    }

    // ---- helpers ----

    /** The guest home with the server's flags loaded. */
    private void home() {
        // setup() takes the activity through create, start and resume. The wait then covers the
        // home fragment, the customer and employee flags loaded from the server, and the end of
        // loading.
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitFor(() -> main.getLastAddedFragment() instanceof HomeFragment && main.prefHelper.getCustomerEmployeeFlag() != null
                && main.prefHelper.getCustomerEmployeeFlag().getData() != null && !MainActivity.loading);
    }

    /** The seed customer on the dashboard, with an SMS language already chosen (no language dialog). */
    private void login() {
        customer("28763400123").addProperty("SMSLanguage", "EN");
        home();
        Logins.customer(this, main);
    }

    /** The device: a fingerprint sensor with one enrolled finger, a secure lock screen, the keystore. */
    private FingerprintManager fingerprintDevice() {
        // Sets up the fingerprint state these tests need before MainActivity is built: the
        // permission, a detected sensor with one finger, a secure keyguard and a keystore
        // provider.
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.USE_FINGERPRINT);
        FingerprintManager fm = app.getSystemService(FingerprintManager.class);
        ShadowFingerprintManager sensor = Shadow.extract(fm);
        sensor.setIsHardwareDetected(true);
        sensor.setDefaultFingerprints(1);
        shadowOf(app.getSystemService(KeyguardManager.class)).setIsKeyguardSecure(true);
        shadowOf(app.getSystemService(KeyguardManager.class)).setIsDeviceSecure(true);
        // Providers are global to the JVM, so the fake is added only once. Later tests find it
        // registered and share its static KEYS map.
        if (Security.getProvider("AndroidKeyStore") == null) Security.addProvider(new AndroidKeyStore());
        return fm;
    }

    /** Waits for the home's unlock dialog and taps its Cancel: the guest home stays. */
    private void cancelUnlock() {
        waitFor(() -> fingerDialog() != null && fingerDialog().isResumed());
        // The button text is checked before the tap, so the test fails if the dialog offers a
        // different action in that place.
        TextView cancel = fingerDialog().getView().findViewById(R.id.btn_cancel);
        assertEquals(main.getString(R.string.cancel), cancel.getText().toString());
        cancel.performClick();
        waitFor(() -> fingerDialog() == null && main.getLastAddedFragment() instanceof HomeFragment);
    }

    /** Waits until a snackbar shows this message. */
    private void snack(String message) {
        // Searches the whole decor view rather than the fragment's view, so the snackbar is found
        // wherever it is attached.
        waitFor(() -> hasText(main.getWindow().getDecorView(), R.id.snackbar_text, message));
    }

    /**
     * Depth-first search for a TextView with this id and exactly this text. It stops at the first
     * match and returns false when the tree has none.
     */
    private static boolean hasText(View v, int id, String text) {
        if (v.getId() == id && v instanceof TextView && text.equals(((TextView) v).getText().toString())) return true;
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) if (hasText(((ViewGroup) v).getChildAt(i), id, text)) return true;
        return false;
    }

    /**
     * Looked up in the platform fragment manager, not the support one, because the employee dialog
     * is a platform DialogFragment; null while none is added.
     */
    private android.app.DialogFragment empDialog() {
        return (EmployeeLoginDialog) main.getFragmentManager().findFragmentByTag("");
    }

    /** The home's unlock dialog, while it shows. */
    private FingerPrintVerificationDialog fingerDialog() {
        // Also in the platform fragment manager; null once the dialog is gone, which the lock
        // tests wait for.
        return (FingerPrintVerificationDialog) main.getFragmentManager().findFragmentByTag("");
    }

    /** The device's Android keystore, which Robolectric lacks: AES keys made for a KeyGenParameterSpec, kept by alias. */
    public static final class AndroidKeyStore extends Provider {
        /**
         * Static, so one map serves every provider instance and every test in the JVM. Only the
         * generator and the store below change it.
         */
        static final Map<String, Key> KEYS = new HashMap<>();

        AndroidKeyStore() {
            // Registered under the name the app asks for. The KeyStore type and the AES generator
            // are mapped to the nested classes by class name, so the security framework creates
            // them through their public no-argument constructors.
            super("AndroidKeyStore", 1.0, "device keystore");
            put("KeyStore.AndroidKeyStore", Store.class.getName());
            put("KeyGenerator.AES", Gen.class.getName());
        }

        public static final class Gen extends KeyGeneratorSpi {
            private String alias;

            protected void engineInit(SecureRandom random) {
            }

            protected void engineInit(AlgorithmParameterSpec spec, SecureRandom random) {
                // Only the alias is taken from the spec; the other settings in it have no effect
                // on the key made.
                alias = ((KeyGenParameterSpec) spec).getKeystoreAlias();
            }

            protected void engineInit(int keySize, SecureRandom random) {
            }

            /**
             * Makes 16 random bytes, a 128-bit AES key, and files it under the alias from the last
             * init so the store can return it later.
             */
            protected SecretKey engineGenerateKey() {
                byte[] k = new byte[16];
                new SecureRandom().nextBytes(k);
                SecretKey key = new SecretKeySpec(k, "AES");
                KEYS.put(alias, key);
                return key;
            }
        }

        public static final class Store extends KeyStoreSpi {
            /**
             * Null for an unknown alias; the password is not checked.
             */
            public Key engineGetKey(String alias, char[] password) { return KEYS.get(alias); }
            public Certificate[] engineGetCertificateChain(String alias) { return null; }
            public Certificate engineGetCertificate(String alias) { return null; }
            public Date engineGetCreationDate(String alias) { return null; }
            /**
             * Only entries given as a Key are kept; raw-byte and certificate entries are dropped.
             */
            public void engineSetKeyEntry(String alias, Key key, char[] password, Certificate[] chain) { KEYS.put(alias, key); }
            public void engineSetKeyEntry(String alias, byte[] key, Certificate[] chain) { }
            public void engineSetCertificateEntry(String alias, Certificate cert) { }
            public void engineDeleteEntry(String alias) { KEYS.remove(alias); }
            /**
             * Aliases, size and key-entry checks all come from the shared map, so keys made by Gen
             * count here too.
             */
            public Enumeration<String> engineAliases() { return Collections.enumeration(KEYS.keySet()); }
            public boolean engineContainsAlias(String alias) { return KEYS.containsKey(alias); }
            public int engineSize() { return KEYS.size(); }
            public boolean engineIsKeyEntry(String alias) { return KEYS.containsKey(alias); }
            public boolean engineIsCertificateEntry(String alias) { return false; }
            public String engineGetCertificateAlias(Certificate cert) { return null; }
            public void engineStore(OutputStream stream, char[] password) { }
            /**
             * Loading does nothing, so a load(null) before use succeeds and the map stays as it
             * is.
             */
            public void engineLoad(InputStream stream, char[] password) { }
        }
    }

    /** The dashboard's title-bar settings button. */
    /** Logs in and turns the app lock on, to ask again after an hour. */
    private void lockForAnHour() {
        // The same steps as the first half of appLockUnlocksTheSavedSessionByFingerprint, without
        // its assertions.
        login();
        settings();
        click(R.id.lock_layout);
        waitFor(() -> main.getLastAddedFragment() instanceof FingerPrintSettings && main.getLastAddedFragment().getView() != null);
        click(R.id.lock_switch);
        click(R.id.checkbox_hour_1);
    }

    private void settings() {
        // The settings button sits in the activity's title bar, not in the fragment's view, so it
        // is reached through main.titleBar.
        main.titleBar.findViewById(R.id.header_btn_right).performClick();
        waitFor(() -> main.getLastAddedFragment() instanceof SettingsFragment && main.getLastAddedFragment().getView() != null);
    }

    /** This device's record on the server (what /AppConfig/Update stored). */
    private JsonObject device() {
        // Matches on the serial the app keeps in preferences. When no record matches yet it
        // returns an empty object, so callers can wait on it instead of getting null.
        for (com.google.gson.JsonElement e : server.store().getAsJsonArray("devices"))
            if (e.getAsJsonObject().get("SerialNumber").getAsString().equals(main.prefHelper.getAppSerial())) return e.getAsJsonObject();
        return new JsonObject();
    }

    private Intent nextStarted() {
        // Peeks without removing, so repeated calls inside a wait see the same intent.
        return shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity();
    }

    /** The profile tab shown under CustomerProfileFragmentNew. */
    private Fragment tab() {
        // Looks in the child fragment manager of the last added fragment, so it is null until the
        // profile screen has shown a tab.
        return main.getLastAddedFragment().getChildFragmentManager().findFragmentById(R.id.fragment_container);
    }

    private String tabText(int id) {
        return ((TextView) tab().getView().findViewById(id)).getText().toString();
    }

    private RecyclerView tiles() {
        // The dashboard's tile list in the last added fragment's view.
        return (RecyclerView) view(R.id.customer_layout_view);
    }

    /** The item at this position of a list, scrolled to the top; the next frame lays the list out. */
    private static View item(RecyclerView list, int pos) {
        ((LinearLayoutManager) list.getLayoutManager()).scrollToPositionWithOffset(pos, 0);
        // Runs the main looper for 50 ms so the scroll's layout pass happens before the holder is
        // looked up.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        // The holder for this position must exist after scrolling; it is fetched again once the
        // wait ends.
        waitFor(() -> list.findViewHolderForAdapterPosition(pos) != null);
        return list.findViewHolderForAdapterPosition(pos).itemView;
    }

    private View tileView(int pos) {
        return item(tiles(), pos);
    }

    private String tileValue(int pos) {
        // Each read scrolls the tile to the top first, so positions below the visible area can be
        // read too.
        return ((TextView) tileView(pos).findViewById(R.id.title_text_value)).getText().toString();
    }

    private void tile(int pos) {
        // Clicks the bound item view, which exists only after item() has scrolled it into place.
        tileView(pos).performClick();
    }

    private View view(int id) {
        // Every field helper below goes through here, so they all act on the last added fragment's
        // view, which must already exist.
        return main.getLastAddedFragment().getView().findViewById(id);
    }

    private void type(int id, String text) {
        ((EditText) view(id)).setText(text);
    }

    private void click(int id) {
        view(id).performClick();
    }

    private String text(int id) {
        return ((TextView) view(id)).getText().toString();
    }

    private JsonObject customer(String qid) {
        // Linear search of the customers array by QID; null when none matches, so a chained get on
        // an unknown QID throws a NullPointerException.
        for (com.google.gson.JsonElement e : server.store().getAsJsonArray("customers"))
            if (e.getAsJsonObject().get("QID").getAsString().equals(qid)) return e.getAsJsonObject();
        return null;
    }

    /**
     * The alert last returned by dialogMessage. It is compared by identity, so the next call waits
     * for a different dialog.
     */
    private Dialog seen;

    /** Waits for an alert dialog not read before and returns its message. */
    private String dialogMessage() {
        // A new dialog, an AlertDialog and showing: all three must hold before the message is
        // read.
        waitFor(() -> ShadowDialog.getLatestDialog() != seen && ShadowDialog.getLatestDialog() instanceof AlertDialog
                && ShadowDialog.getLatestDialog().isShowing());
        seen = ShadowDialog.getLatestDialog();
        // The text comes from the platform message view android.R.id.message inside the dialog.
        return ((TextView) seen.findViewById(android.R.id.message)).getText().toString();
    }

    /**
     * Taps the positive button of the latest dialog, whether or not dialogMessage has read it.
     */
    private void okDialog() {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }
}
