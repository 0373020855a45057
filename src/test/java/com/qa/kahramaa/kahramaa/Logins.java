/*
 * Signs a seed user of the test server into a MainActivity by tapping through the same screens a
 * person would, leaving a real logged-in dashboard for the calling test. customer and employee
 * both open the login screen through footer, which relies on position to scroll the footer menu
 * until the item with the wanted label is bound. employee first switches the device's employee
 * services on through Settings when that footer item is missing. The private type, click and text
 * helpers act on the view of the activity's last added fragment, so each must run after the wait
 * that brings the right screen to the top. Both entry points start from the guest home screen.
 */
package com.qa.kahramaa.kahramaa;

import android.content.DialogInterface;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.qa.kahramaa.kahramaa.Base.activities.MainActivity;
import com.qa.kahramaa.kahramaa.Base.ui.dialog.EmployeeLoginDialog;
import com.qa.kahramaa.kahramaa.Customer.fragments.CustomerFragment;
import com.qa.kahramaa.kahramaa.Employee.fragments.EmployeeFragmentNew;
import com.qa.kahramaa.kahramaa.Employee.fragments.EmployeeQatariFragmentNew;
import com.qa.kahramaa.kahramaa.Home.fragments.HomeFragment;
import com.qa.kahramaa.kahramaa.Login.fragments.AutoEnterOTP;
import com.qa.kahramaa.kahramaa.Login.fragments.EditOTP;
import com.qa.kahramaa.kahramaa.Login.fragments.FingerPrintPopup;
import com.qa.kahramaa.kahramaa.Login.fragments.LoginFragmentNew;
import com.qa.kahramaa.kahramaa.Settings.fragments.SettingsFragment;

import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import static com.qa.kahramaa.kahramaa.ServerTest.waitFor;
import static org.robolectric.Shadows.shadowOf;

/** Logs a seed user of stubs/server/data.json in through the real login screens, from the guest home. */
public final class Logins {

    private Logins() {
    }

    /** The seed customer (QID 28763400123): footer, login, OTP, fingerprint offer declined, dashboard. */
    public static void customer(ServerTest t, MainActivity main) {
        footer(main, R.string.customerservice);
        waitFor(() -> main.getLastAddedFragment() instanceof LoginFragmentNew);
        type(main, R.id.et_username_signup, "28763400123");
        type(main, R.id.et_password_signup, "Pass@1234");
        click(main, R.id.tv_btn_signin);
        // Waits for both the OTP screen and its masked number before pressing send.
        waitFor(() -> main.getLastAddedFragment() instanceof EditOTP
                && text(main, R.id.mobile_edit_text).startsWith("XXXX-"));
        click(main, R.id.send_verification_btn);
        // The server records each code it sends. Once one exists for this QID, it is read back
        // from the server and typed in, as a user would copy it.
        waitFor(() -> main.getLastAddedFragment() instanceof AutoEnterOTP && t.server.lastOtp("28763400123") != null);
        type(main, R.id.code, t.server.lastOtp("28763400123"));
        click(main, R.id.send_verification_btn);
        waitFor(() -> main.getSupportFragmentManager().findFragmentByTag("customerFingerPrintDialog") != null);
        FingerPrintPopup popup = (FingerPrintPopup) main.getSupportFragmentManager().findFragmentByTag("customerFingerPrintDialog");
        // The tag lookup can succeed before the dialog's view exists, hence this second wait
        // before the No button is reached.
        waitFor(() -> popup.getView() != null);
        popup.getView().findViewById(R.id.enable_no).performClick();
        // Ends only when the customer dashboard is on top, loading is over and the profile name is
        // non-empty, so callers can assert on profile fields straight away.
        waitFor(() -> main.getLastAddedFragment() instanceof CustomerFragment && !MainActivity.loading
                && text(main, R.id.tv_profile_name).length() > 0);
    }

    /** A seed employee by AD user name (password from the server's store): footer, login, dashboard. */
    public static void employee(ServerTest t, MainActivity main, String adUser) {
        // Takes the password from the employees entry whose ADShortName matches. If several match,
        // the last one wins, and if none match, password stays null.
        String password = null;
        for (JsonElement e : t.server.store().getAsJsonArray("employees")) {
            JsonObject o = e.getAsJsonObject();
            if (o.get("ADShortName").getAsString().equals(adUser)) password = o.get("Password").getAsString();
        }
        if (!hasFooter(main, R.string.employeeservice)) { // the device's employee services are off: Settings turns them on
            footer(main, R.string.settings);
            waitFor(() -> main.getLastAddedFragment() instanceof SettingsFragment);
            click(main, R.id.ll_emp_act);
            // The employee login dialog is looked up in the platform fragment manager, not the
            // support one, under the tag used here.
            waitFor(() -> main.getFragmentManager().findFragmentByTag("") instanceof EmployeeLoginDialog);
            View d = main.getFragmentManager().findFragmentByTag("").getView();
            ((EditText) d.findViewById(R.id.et_username)).setText(adUser);
            ((EditText) d.findViewById(R.id.et_password)).setText(password);
            d.findViewById(R.id.tv_btn_submit).performClick();
            // Submitting removes the dialog fragment and shows an AlertDialog, whose positive
            // button is then pressed to confirm.
            waitFor(() -> main.getFragmentManager().findFragmentByTag("") == null && ShadowDialog.getLatestDialog() != null);
            ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            // Going back leaves Settings for the home screen, whose footer is then searched again
            // for the employee item.
            main.onBackPressed();
            waitFor(() -> main.getLastAddedFragment() instanceof HomeFragment);
        }
        footer(main, R.string.employeeservice);
        waitFor(() -> main.getLastAddedFragment() instanceof LoginFragmentNew);
        type(main, R.id.et_username_signup, adUser);
        type(main, R.id.et_password_signup, password);
        click(main, R.id.tv_btn_signin);
        // Both dashboards are accepted, because which one opens depends on the employee, as the
        // two employee tests in LoginTest show.
        waitFor(() -> (main.getLastAddedFragment() instanceof EmployeeFragmentNew
                || main.getLastAddedFragment() instanceof EmployeeQatariFragmentNew) && !MainActivity.loading);
    }

    /**
     * Turns position's AssertionError for a missing label into false. position scans every item
     * first, so an absent label costs a full pass through the menu.
     */
    private static boolean hasFooter(MainActivity main, int nameRes) {
        try {
            return position(main, nameRes) >= 0;
        } catch (AssertionError e) {
            return false;
        }
    }

    /** Taps the footer menu item that shows this name. */
    static void footer(MainActivity main, int nameRes) {
        // position has already scrolled this item into view and waited for its view holder, so the
        // holder is non-null when the click goes to its rl_parent row.
        RecyclerView rv = main.footerBar.findViewById(R.id.rv_menu);
        rv.findViewHolderForAdapterPosition(position(main, nameRes)).itemView.findViewById(R.id.rl_parent).performClick();
    }

    /** The adapter position of the footer item that shows this name, scrolled into view. */
    private static int position(MainActivity main, int nameRes) {
        RecyclerView rv = main.footerBar.findViewById(R.id.rv_menu);
        String name = main.getString(nameRes);
        // The item count comes from the adapter, so the scan cannot start until one is set.
        waitFor(() -> rv.getAdapter() != null);
        // A user's touch stops the menu's auto-scroll, which would otherwise move the items away.
        main.footerBar.setScrollingInFooterBar(false);
        rv.stopScroll();
        // Each position is scrolled in and checked in turn from 0, because a position off screen
        // has no view holder to read a label from. The first match is returned, and if nothing
        // matches, an AssertionError naming the label is thrown.
        for (int i = 0; i < rv.getAdapter().getItemCount(); i++) {
            final int pos = i;
            rv.scrollToPosition(pos);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50)); // a frame, to lay the list out again
            // The idle frame does not promise a bound holder, so this waits until one exists for
            // the position.
            waitFor(() -> rv.findViewHolderForAdapterPosition(pos) != null);
            View item = rv.findViewHolderForAdapterPosition(pos).itemView;
            if (name.equals(((TextView) item.findViewById(R.id.ivTabText)).getText().toString())) return pos;
        }
        throw new AssertionError("no footer item " + name);
    }

    private static void type(MainActivity main, int id, String text) {
        ((EditText) main.getLastAddedFragment().getView().findViewById(id)).setText(text);
    }

    private static void click(MainActivity main, int id) {
        main.getLastAddedFragment().getView().findViewById(id).performClick();
    }

    /**
     * Returns "" while the current fragment has no view. The polling conditions that call it then
     * read false instead of throwing.
     */
    private static String text(MainActivity main, int id) {
        View v = main.getLastAddedFragment().getView();
        return v == null ? "" : ((TextView) v.findViewById(id)).getText().toString();
    }
}
