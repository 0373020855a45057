/*
 * Drives MainActivity under Robolectric from the guest home screen through the customer and
 * employee sign-in screens, and checks where each path ends. A path ends either on a dashboard,
 * with its profile fields, the server's device record and the launcher shortcuts, or on a refusal
 * shown as a dialog, a snackbar, a toast or a field error. Every test calls home() before touching
 * any view, which stores the activity in main. The private view helpers read main through its last
 * added fragment, so each lookup follows whatever screen the previous click opened. Successful
 * logins go through Logins, while the refusal tests type into the login screen themselves through
 * signIn.
 */
package com.qa.kahramaa.kahramaa;

import android.content.DialogInterface;
import android.content.pm.ShortcutInfo;
import android.content.pm.ShortcutManager;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.qa.kahramaa.kahramaa.Base.activities.MainActivity;
import com.qa.kahramaa.kahramaa.Base.helpers.BasePreferenceHelper;
import com.qa.kahramaa.kahramaa.Employee.fragments.EmployeeFragmentNew;
import com.qa.kahramaa.kahramaa.Employee.fragments.EmployeeQatariFragmentNew;
import com.qa.kahramaa.kahramaa.Home.fragments.HomeFragment;
import com.qa.kahramaa.kahramaa.Login.fragments.ActivateFragment;
import com.qa.kahramaa.kahramaa.Login.fragments.AutoEnterOTP;
import com.qa.kahramaa.kahramaa.Login.fragments.EditOTP;
import com.qa.kahramaa.kahramaa.Login.fragments.EmployeeForgotPasswordFragment;
import com.qa.kahramaa.kahramaa.Login.fragments.LoginFragmentNew;
import com.qa.kahramaa.kahramaa.Settings.fragments.SettingsFragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The logins through the real screens, and the rules they rest on. */
public class LoginTest extends ServerTest {

    /**
     * Stays null until home() runs, and every helper below dereferences it, so home() must come
     * first in each test.
     */
    private MainActivity main;

    /**
     * setup() takes the activity through create, start and resume. The wait then holds until the
     * home fragment is on top and the static MainActivity.loading flag is false, so the first tap
     * lands on a finished screen.
     */
    private void home() {
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitFor(() -> main.getLastAddedFragment() instanceof HomeFragment && !MainActivity.loading);
    }

    /**
     * Searches only the current fragment's view, so ids in the title bar, the footer or a dialog
     * come back null here. A fragment whose view is not yet created makes this throw.
     */
    private View view(int id) {
        return main.getLastAddedFragment().getView().findViewById(id);
    }

    private String text(int id) {
        return ((TextView) view(id)).getText().toString().trim();
    }

    private void type(int id, String s) {
        ((EditText) view(id)).setText(s);
    }

    /** The customer login screen with the QID and password typed and sign-in tapped. */
    private void signIn(String type, String user, String password) {
        // "con" picks the customer footer item, and any other type string, such as "emp", picks
        // the employee item. Both lead to the same LoginFragmentNew class, so the wait cannot tell
        // which footer item was tapped.
        Logins.footer(main, type.equals("con") ? R.string.customerservice : R.string.employeeservice);
        waitFor(() -> main.getLastAddedFragment() instanceof LoginFragmentNew);
        type(R.id.et_username_signup, user);
        type(R.id.et_password_signup, password);
        // Returns right after the click, without waiting, so each caller waits for its own outcome
        // through dialogMessage, snackbar or a waitFor.
        view(R.id.tv_btn_signin).performClick();
    }

    /** Waits for the screen's message dialog and returns its text. */
    private String dialogMessage() {
        // The condition checks only the dialog's type and whether it shows, so a showing
        // AlertDialog left over from an earlier step would also satisfy it.
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing());
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString();
    }

    private String snackbar() {
        // Polls inside the current fragment's view, so this finds the message only while the
        // snackbar's text view sits within that view.
        waitFor(() -> view(android.support.design.R.id.snackbar_text) != null);
        return text(android.support.design.R.id.snackbar_text);
    }

    private List<String> shortcuts() {
        List<String> ids = new ArrayList<>();
        // Collects the ids of the launcher's dynamic shortcuts, so an empty list means the app has
        // none registered.
        for (ShortcutInfo s : main.getSystemService(ShortcutManager.class).getDynamicShortcuts()) ids.add(s.getId());
        return ids;
    }

    /** The server's record of this device (what /AppConfig/Update stored). */
    private JsonObject device() {
        // Scans the server's devices array for the entry whose SerialNumber equals the serial kept
        // in this install's preferences. If none matches it returns null, and the callers'
        // get(...) then throws.
        for (JsonElement e : server.store().getAsJsonArray("devices"))
            if (e.getAsJsonObject().get("SerialNumber").getAsString().equals(main.prefHelper.getAppSerial())) return e.getAsJsonObject();
        return null;
    }

    @Test
    public void customerLogsInWithOtp() {
        home();
        Logins.customer(this, main);
        // These values belong to the seed customer that Logins.customer signs in, and are read
        // from the dashboard that it waits for.
        assertEquals("Ahmed Ali Al-Kuwari", text(R.id.tv_profile_name));
        assertEquals("28763400123", text(R.id.text_qid_value));
        assertEquals("55123456", text(R.id.text_mobile_value));
        assertEquals("1000123", device().get("CustomerNumber").getAsString()); // /AppConfig/Update
        assertTrue(shortcuts().contains("bills"));

        // Logging out (Settings) removes the launcher shortcut and restarts the app as a guest.
        main.titleBar.findViewById(R.id.header_btn_right).performClick();
        waitFor(() -> main.getLastAddedFragment() instanceof SettingsFragment);
        view(R.id.ll_logout).performClick();
        // The wait accepts any showing dialog, and the cast on the next line relies on that dialog
        // being the logout confirmation AlertDialog.
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Logging out finishes this activity, and the next started activity recorded by the shadow
        // is the relaunch that the last assertion checks.
        waitFor(main::isFinishing);
        assertTrue(shortcuts().isEmpty());
        assertEquals(MainActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void employeeLogsIn() {
        home();
        Logins.employee(this, main, "s.kumar");
        // This seed employee gets the regular dashboard, while the employee in the next test gets
        // the Qatari one.
        assertTrue(main.getLastAddedFragment() instanceof EmployeeFragmentNew);
        // The name is waited for, not asserted at once, and matched with contains, so other text
        // may surround it in the label.
        waitFor(() -> text(R.id.tv_profile_name).contains("Suresh Kumar"));
        assertEquals("10234", device().get("StaffNo").getAsString()); // /AppConfig/Update
        assertTrue(shortcuts().contains("empl"));
    }

    @Test
    public void qatariEmployeeGetsTheQatariDashboard() {
        home();
        Logins.employee(this, main, "n.alkhater");
        assertTrue(main.getLastAddedFragment() instanceof EmployeeQatariFragmentNew);
        waitFor(() -> text(R.id.tv_profile_name).contains("Noora Al-Khater"));
    }

    @Test
    public void wrongCustomerPasswordIsRefusedWithTheServersMessage() {
        home();
        signIn("con", "28763400123", "Wrong@1");
        // The dialog text is the server's message, compared as sent, and the user stays on the
        // login screen.
        assertEquals("Invalid QID or password", dialogMessage());
        assertTrue(main.getLastAddedFragment() instanceof LoginFragmentNew);
    }

    @Test
    public void notActivatedCustomerGetsTheActivateLink() {
        home();
        // A second seed QID whose account the server treats as not activated.
        signIn("con", "29163400789", "Khalid@99");
        assertTrue(dialogMessage().startsWith("Your account is not activated yet"));
        // After the refusal the activation link must be visible, and clicking it must open
        // ActivateFragment.
        assertEquals(View.VISIBLE, view(R.id.ativate).getVisibility());
        view(R.id.ativate).performClick();
        waitFor(() -> main.getLastAddedFragment() instanceof ActivateFragment);
    }

    @Test
    public void wrongOtpIsRefused() {
        home();
        signIn("con", "28763400123", "Pass@1234");
        // The OTP screen shows the mobile number with an XXXX- prefix. Waiting for that prefix,
        // not just the fragment type, means the field is filled in before the send button is
        // pressed.
        waitFor(() -> main.getLastAddedFragment() instanceof EditOTP && text(R.id.mobile_edit_text).startsWith("XXXX-"));
        view(R.id.send_verification_btn).performClick();
        waitFor(() -> main.getLastAddedFragment() instanceof AutoEnterOTP);
        // Picks a code that differs from the one the server last sent to this mobile: 0000 unless
        // 0000 was sent, then 1111. The typed code is therefore wrong in every run.
        String wrong = server.lastOtp("55123456").equals("0000") ? "1111" : "0000";
        type(R.id.code, wrong);
        view(R.id.send_verification_btn).performClick();
        waitFor(() -> "Invalid verification code".equals(ShadowToast.getTextOfLatestToast()));
        // A refused code also empties the code field and keeps the code entry screen on top.
        assertEquals("", text(R.id.code));
        assertTrue(main.getLastAddedFragment() instanceof AutoEnterOTP);
    }

    @Test
    public void emptyOrShortQidShowsTheScreensMessage() {
        home();
        // The checks run in order: an empty QID gets a field error, then an empty password does,
        // and only once both are filled does the QID's length check show a snackbar.
        signIn("con", "", "Pass@1234");
        assertNotNull(((EditText) view(R.id.et_username_signup)).getError());
        // Seven digits make the QID non-empty, so the empty check passes, but they still fail the
        // screen's QID validity check.
        type(R.id.et_username_signup, "1234567");
        type(R.id.et_password_signup, "");
        view(R.id.tv_btn_signin).performClick();
        assertNotNull(((EditText) view(R.id.et_password_signup)).getError());
        type(R.id.et_password_signup, "Pass@1234");
        view(R.id.tv_btn_signin).performClick();
        assertEquals(main.getString(R.string.error_qid_not_valid), snackbar());
        assertTrue(main.getLastAddedFragment() instanceof LoginFragmentNew);
    }

    @Test
    public void employeeLoginRefusesAWrongPasswordAndOpensTheResetPage() {
        // The flag is written before the activity is built, so the footer lists the employee item.
        // Otherwise Logins.footer throws an AssertionError for a missing item.
        new BasePreferenceHelper(RuntimeEnvironment.getApplication()).setEmpLoginAuthState(true); // employee services enabled on this device
        home();
        signIn("emp", "s.kumar", "Wrong@1");
        // The text compared is the app's own passwordnotmatch string resource, not text taken from
        // the server.
        assertEquals(main.getString(R.string.passwordnotmatch), dialogMessage());
        ShadowDialog.getLatestDialog().dismiss();
        view(R.id.tv_forgot_pass).performClick();
        waitFor(() -> main.getLastAddedFragment() instanceof EmployeeForgotPasswordFragment);
        // The sub-heading lives in main.titleBar, outside the fragment's view, so view() cannot
        // reach it and the title bar is searched directly.
        assertEquals(main.getString(R.string.reset_emp_pass), ((TextView) main.titleBar.findViewById(R.id.txt_subHead)).getText().toString());
    }
}
