/*
 * Robolectric tests that drive MainActivity against the test server's in-memory store, a Gson
 * object that each test seeds before logging in and reads back after acting on the screens. login
 * edits the store, builds the activity, waits for the guest home and then signs in, so any seeding
 * must happen before it is called. The static helpers locate what a user would see: dashboard
 * tiles by header, shown text views by walking the view tree, rows by climbing from a text to its
 * ancestors, dialogs by a view they hold, and calendar days on the visible pager page. Most waits
 * lean on frame(), which advances the main looper's clock so layout and posted work run. The last
 * tests skip the login and bind adapters directly to hand-built beans, one holder reused across
 * positions.
 */
package com.qa.kahramaa.kahramaa;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.qa.kahramaa.kahramaa.Base.activities.MainActivity;
import com.qa.kahramaa.kahramaa.Home.fragments.HomeFragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.time.LocalDate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The employee's dashboards and the screens that show what the employee has. */
@Config(qualifiers = "h800dp") // a phone's height: the lists below a screen's header get room to show
public class EmployeeTest extends ServerTest {

    /** The guest home, then the employee's dashboard through the real login. */
    static MainActivity login(ServerTest t, String adUser) {
        // a chosen SMS language: no prompt over the dashboard
        for (com.google.gson.JsonElement e : t.server.store().getAsJsonArray("employees"))
            e.getAsJsonObject().addProperty("SMSLanguage", "EN");
        // setup() takes the activity through create, start and resume, so the guest home is
        // already being built when the wait below starts.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // MainActivity.loading is a static flag, so this reads the shared loading state rather
        // than anything belonging to this instance.
        waitFor(() -> main.getLastAddedFragment() instanceof HomeFragment && !MainActivity.loading);
        // The same activity is returned after the sign-in, now showing whatever fragment the login
        // leaves last.
        Logins.employee(t, main, adUser);
        return main;
    }

    /** The dashboard tile with this header (its view once laid out); null if there is none. */
    static View tile(MainActivity main, int headerRes) {
        // Closed first so the onboarding fragments are gone before the dashboard list is searched
        // and scrolled.
        closeWalkThroughs(main);
        // The same list id is searched for every user these tests log in, both the national
        // manager and the other employees.
        RecyclerView rv = main.getLastAddedFragment().getView().findViewById(R.id.rv_emp_qatari);
        String header = main.getString(headerRes);
        for (int i = 0; i < rv.getAdapter().getItemCount(); i++) {
            final int pos = i;
            // A RecyclerView binds only rows in or near view, so each position is scrolled to
            // before its holder is asked for.
            rv.scrollToPosition(pos);
            // frame() is put in the condition so each check also lets a frame run; without it the
            // holder of a scrolled-to row would never be bound.
            waitFor(() -> frame() && rv.findViewHolderForAdapterPosition(pos) != null);
            View item = rv.findViewHolderForAdapterPosition(pos).itemView;
            // The header is compared with the resource's localized string, so the match does not
            // depend on a tile's position; the first match wins.
            if (header.equals(text(item, R.id.tv_cell_header))) return item;
        }
        // Reached when no row's header matches, which the bonus tests wait past until the tile
        // appears.
        return null;
    }

    /** Closes the walk-throughs shown over the dashboard, as a user does before using it. */
    static void closeWalkThroughs(MainActivity main) {
        // Every onboarding fragment with a view gets its close button tapped, in the order the
        // fragment manager lists them.
        for (android.support.v4.app.Fragment f : main.getSupportFragmentManager().getFragments())
            if (f instanceof com.qa.kahramaa.kahramaa.OnBoarding.fragments.OnBoardingScreenCustomized && f.getView() != null)
                f.getView().findViewById(R.id.im_close).performClick();
        // Done only once the fragment tagged "onBrd" is gone; with no walk-through shown the
        // condition already holds.
        waitFor(() -> main.getSupportFragmentManager().findFragmentByTag("onBrd") == null);
    }

    /** Lets the next frame draw (layout runs on frames, which wait for the clock). */
    static boolean frame() {
        // idleFor moves the paused main looper's clock 20 ms forward and runs what comes due, a
        // bit more than one 60 Hz frame.
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(20));
        // Always true, so a call can sit inside an && condition or a loop test and advance the
        // clock each time it is checked.
        return true;
    }

    /**
     * A null view or an absent id gives "", so a tile not found yet reads as empty text inside a
     * wait instead of throwing; a found view that is not a TextView makes the cast throw.
     */
    static String text(View v, int id) {
        View t = v == null ? null : v.findViewById(id);
        return t == null ? "" : ((TextView) t).getText().toString();
    }

    /**
     * Reads from the last added fragment's view, which must already exist or this throws.
     */
    static String text(MainActivity main, int id) {
        return text(main.getLastAddedFragment().getView(), id);
    }

    /** Adds a day of attendance to a seed employee's record. */
    static void punch(ServerTest t, int emp, LocalDate day, String in, String out) {
        // One attendance entry: Date as ISO year-month-day from LocalDate.toString, with check-in
        // and check-out as the given HH:mm strings.
        JsonObject p = new JsonObject();
        p.addProperty("Date", day.toString());
        p.addProperty("CheckIn", in);
        p.addProperty("CheckOut", out);
        // employee() returns null for an unknown id and the seed must hold an Attendance array,
        // otherwise this line throws.
        employee(t, emp).getAsJsonArray("Attendance").add(p);
    }

    @Test
    public void dashboardShowsBalancesAndAttendance() {
        // A single day from 07:00 to 15:00 is 8 hours, which is the 08:00 average the last wait
        // expects.
        punch(this, 10234, LocalDate.now(), "07:00", "15:00");
        MainActivity main = login(this, "s.kumar");
        // The balances are shown padded with a space on each side, and the assertions include that
        // padding.
        waitFor(() -> text(tile(main, R.string.leaves), R.id.tv_cell_left_text_val).equals(" 22.5 "));
        assertEquals(" 3 ", text(tile(main, R.string.leaves), R.id.tv_cell_right_text_val));
        waitFor(() -> text(tile(main, R.string.attendanceaverage), R.id.tv_cell_data).equals("08:00"));
    }

    @Test
    public void nationalManagersDashboardCountsTheInbox() {
        // The manager's login must land on the national employees' dashboard fragment, checked
        // right after.
        MainActivity main = login(this, "h.almarri");
        assertTrue(main.getLastAddedFragment() instanceof com.qa.kahramaa.kahramaa.Employee.fragments.EmployeeQatariFragmentNew);
        // The expected inbox count is taken from the seeded requests, so the test follows the seed
        // data rather than a fixed number.
        int pending = 0;
        for (com.google.gson.JsonElement e : server.store().getAsJsonArray("requests")) {
            JsonObject q = e.getAsJsonObject();
            // A request counts when it is for manager 10001, is Pending, and its Type string
            // occurs in "LDEOH" (String.contains, so a single letter of it or a run of them
            // matches); a request lacking any of these three keys makes this throw.
            if (q.get("ManagerID").getAsInt() == 10001 && q.get("Status").getAsString().equals("Pending")
                    && "LDEOH".contains(q.get("Type").getAsString())) pending++;
        }
        // Unlike the balances, the count is compared without padding, for example 3 pending gives
        // "3".
        String count = String.valueOf(pending);
        waitFor(() -> text(tile(main, R.string.workflow), R.id.tv_cell_data).equals(count));
        // The manager's leave balance shows " 30 ", padded like the other employee's.
        assertEquals(" 30 ", text(tile(main, R.string.leaves), R.id.tv_cell_left_text_val));
    }

    /** The latest dialog on screen, once it shows this view. */
    static android.app.Dialog dialog(int viewId) {
        // getLatestDialog returns only the most recent dialog, so the view id check is what tells
        // one dialog apart from another.
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(viewId) != null);
        // Read again after the wait; it is the same dialog the condition accepted unless another
        // opened meanwhile.
        return ShadowDialog.getLatestDialog();
    }

    /**
     * A linear scan matching YAAN8 to the id; the first match is returned, and null when none
     * matches, which the chained calls in the tests would turn into an exception.
     */
    static JsonObject employee(ServerTest t, int id) {
        for (com.google.gson.JsonElement e : t.server.store().getAsJsonArray("employees"))
            if (e.getAsJsonObject().get("YAAN8").getAsInt() == id) return e.getAsJsonObject();
        return null;
    }

    @Test
    public void checkInAndOutFromHome() {
        // This employee's home starts checked out, so the button must first read Check In.
        MainActivity main = login(this, "s.kumar");
        TextView button = main.getLastAddedFragment().getView().findViewById(R.id.sign_in_button);
        assertEquals("Check In", button.getText().toString());
        // The first tap records a check-in, seen in the store as a non-empty CheckIns.Since.
        button.performClick();
        waitFor(() -> button.getText().toString().equals("Check Out"));
        assertTrue(employee(this, 10234).getAsJsonObject("CheckIns").get("Since").getAsString().length() > 0);
        // The second tap is made only after the label flips, and it clears Since back to an empty
        // string.
        button.performClick();
        waitFor(() -> button.getText().toString().equals("Check In"));
        assertEquals("", employee(this, 10234).getAsJsonObject("CheckIns").get("Since").getAsString());
    }

    @Test
    public void checkInAnsweredAfterTheHomeIsBuiltAgainKeepsTheAppRunning() {
        // A different seed employee, 10235, whose CheckIns object is checked below.
        MainActivity main = login(this, "n.alkhater");
        closeWalkThroughs(main);
        // The tap sends the check-in; recreate() then destroys the home before the server's answer
        // is handled.
        main.getLastAddedFragment().getView().findViewById(R.id.sign_in_button).performClick();
        main.recreate(); // a setting of the phone changes before the answer comes
        // The store gaining CheckIns shows the request reached the server despite the recreation.
        waitFor(() -> employee(this, 10235).has("CheckIns"));
        waitASecond(); // the answer reaches the closed home
        // The test passes only if the late answer, delivered to the destroyed home, did not stop
        // the run and the check-in still stands.
        assertTrue(employee(this, 10235).getAsJsonObject("CheckIns").get("Since").getAsString().length() > 0);
    }

    @Test
    public void employeeConfirmsHomeAddress() {
        // With ADDRESS_SUBMITTED set to N the address prompt comes up at login.
        employee(this, 10234).addProperty("ADDRESS_SUBMITTED", "N");
        MainActivity main = login(this, "s.kumar");
        // The first dialog is told apart by its electricity number field; the next one by its unit
        // field.
        android.app.Dialog ask = dialog(R.id.et_elec_num);
        ((TextView) ask.findViewById(R.id.et_elec_num)).setText("10020030");
        ask.findViewById(R.id.tv_btn_request).performClick();
        android.app.Dialog detail = dialog(R.id.et_unit_num);
        // The detail dialog arrives prefilled with the area name and street number from the
        // server's answer to the number typed.
        assertEquals("Al Waab", ((TextView) detail.findViewById(R.id.tv_address_name)).getText().toString());
        assertEquals("870", ((TextView) detail.findViewById(R.id.et_street_num)).getText().toString());
        ((TextView) detail.findViewById(R.id.et_unit_num)).setText("4");
        ((TextView) detail.findViewById(R.id.et_zone_num)).setText(""); // the last field left blank: the server refuses it
        detail.findViewById(R.id.tv_btn_request).performClick();
        // After the refusal the same detail dialog stays up, so its zone field is filled and sent
        // again below.
        waitFor(() -> EmployeeRequestsTest.snackbar(main).equals("Zone, street and building numbers are needed"));
        ((TextView) detail.findViewById(R.id.et_zone_num)).setText("56");
        detail.findViewById(R.id.tv_btn_request).performClick();
        // A saved Address on the employee shows the second submit was accepted.
        waitFor(() -> employee(this, 10234).has("Address"));
        JsonObject a = employee(this, 10234).getAsJsonObject("Address");
        // Joined with pipes: zone 56 and unit 4 were typed, street 870 and building 12 came
        // prefilled, and Flag is N.
        assertEquals("56|870|12|4|N", a.get("ZoneNo").getAsString() + "|" + a.get("StreetNo").getAsString() + "|"
                + a.get("BuildingNo").getAsString() + "|" + a.get("UnitNo").getAsString() + "|" + a.get("Flag").getAsString());
    }

    @Test
    public void businessCardCarriesTheContactsInItsQrCode() throws Exception {
        MainActivity main = login(this, "s.kumar");
        // The second right button of the title bar opens the business card dialog.
        main.titleBar.findViewById(R.id.header_btn_right_second).performClick();
        android.app.Dialog card = dialog(R.id.imageViewQR);
        assertEquals("Suresh Kumar", ((TextView) card.findViewById(R.id.empName)).getText().toString());
        // The QR image must be a BitmapDrawable; any other drawable type makes this cast throw.
        android.graphics.Bitmap qr = ((android.graphics.drawable.BitmapDrawable) ((android.widget.ImageView) card.findViewById(R.id.imageViewQR)).getDrawable()).getBitmap();
        // getPixels fills one ARGB int per pixel, row by row, the layout RGBLuminanceSource
        // expects.
        int[] px = new int[qr.getWidth() * qr.getHeight()];
        qr.getPixels(px, 0, qr.getWidth(), 0, 0, qr.getWidth(), qr.getHeight());
        // ZXing reads the bitmap back through a hybrid binarizer; an unreadable code throws, which
        // is why the test declares Exception.
        String vcard = new com.google.zxing.qrcode.QRCodeReader().decode(new com.google.zxing.BinaryBitmap(new com.google.zxing.common.HybridBinarizer(
                new com.google.zxing.RGBLuminanceSource(qr.getWidth(), qr.getHeight(), px)))).getText();
        // The decoded vCard text is the failure message, so a mismatch shows what the code
        // actually held.
        assertTrue(vcard, vcard.contains("N:Suresh Kumar;") && vcard.contains("TEL;CELL: +974 55002234"));
    }

    @Test
    public void qatariEmployeeRequestsTheAnnualBonus() {
        MainActivity main = login(this, "n.alkhater");
        // The bonus tile appears only for some employees and may come after the data loads, so it
        // is waited for before the tap.
        waitFor(() -> tile(main, R.string.bonusTitle) != null);
        tile(main, R.string.bonusTitle).performClick();
        android.app.Dialog bonus = dialog(R.id.et_comments);
        // The basic salary shows with a thousands separator followed by the currency string.
        assertEquals("21,000 " + main.getString(R.string.qr), ((TextView) bonus.findViewById(R.id.tv_basic_salary_amount)).getText().toString());
        ((TextView) bonus.findViewById(R.id.et_comments)).setText("Please");
        bonus.findViewById(R.id.tv_btn_request).performClick();
        // BOUNCE_TAKEN flipping to Y is how the store records the granted request.
        waitFor(() -> "Y".equals(employee(this, 10235).get("BOUNCE_TAKEN").getAsString()));
        android.app.Dialog done = dialog(android.R.id.message);
        // The confirmation message carries a reference beginning with BON and the employee id.
        assertTrue(((TextView) done.findViewById(android.R.id.message)).getText().toString().startsWith("Your bonus request BON-10235-"));
    }

    /** The shown text view (in the activity's window) whose text holds this, after a frame; null if none. */
    static TextView shown(MainActivity main, String part) {
        // The frame runs first so visibility and text reflect the latest state before the search.
        frame();
        // The search starts at the decor view, so it covers the whole activity window but not
        // separate dialog windows.
        return find(main.getWindow().getDecorView(), part);
    }

    /**
     * Depth-first in child order; isShown is false for a view whose self or any ancestor is
     * hidden, so hidden subtrees are skipped whole. contains matches part of a text, so the first
     * text holding it wins.
     */
    static TextView find(View v, String part) {
        if (!v.isShown()) return null;
        if (v instanceof TextView && ((TextView) v).getText().toString().contains(part)) return (TextView) v;
        if (v instanceof android.view.ViewGroup)
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
                TextView t = find(((android.view.ViewGroup) v).getChildAt(i), part);
                if (t != null) return t;
            }
        return null;
    }

    /** Taps the view of this id that holds the text view showing this (a list row's part). */
    static void tapRow(MainActivity main, String part, int id) {
        // The row is looked up again after the wait rather than kept from the condition.
        waitFor(() -> row(main, part, id) != null);
        row(main, part, id).performClick();
    }

    /** The view of this id in the nearest ancestor (a list row) of the text view showing this. */
    static View row(MainActivity main, String part, int id) {
        // Starts at the shown text view and climbs parent by parent.
        View v = shown(main, part);
        for (; v != null; v = v.getParent() instanceof View ? (View) v.getParent() : null)
            if (v.findViewById(id) != null) return v.findViewById(id);
        return null;
    }

    @Test
    public void hrProfileShowsCompensationAndPackage() {
        MainActivity main = login(this, "s.kumar");
        // Tapping the profile area of the dashboard opens the HR profile fragment.
        main.getLastAddedFragment().getView().findViewById(R.id.ll_emp_profile).performClick();
        waitFor(() -> main.getLastAddedFragment() instanceof com.qa.kahramaa.kahramaa.EmployeeProfile.fragments.EmployeeProfileFragment);
        main.findViewById(R.id.emp_prof_btn_compensation).performClick();
        // The compensation tab shows first; this account number text is the sign it has loaded.
        waitFor(() -> shown(main, "QA57QNBA000000000012345678901") != null);
        ((android.widget.Spinner) main.findViewById(R.id.spin_compensation)).setSelection(1); // the package
        // After the spinner moves to the package, an allowance line must appear.
        waitFor(() -> shown(main, "Housing Allowance") != null);
        // The education tab replaces the list; a field of study appears on it.
        main.findViewById(R.id.emp_prof_btn_education).performClick();
        waitFor(() -> shown(main, "Power Systems") != null);
    }

    @Test
    public void leaveHistoryOfAYear() {
        MainActivity main = login(this, "s.kumar");
        // The leaves tile opens the leave history, whose year spinner is waited for.
        tile(main, R.string.leaves).performClick();
        waitFor(() -> main.findViewById(R.id.spin_year) != null);
        ((android.widget.Spinner) main.findViewById(R.id.spin_year)).setSelection(1); // last year
        waitFor(() -> shown(main, "2025-03-02") != null);
        // The status is read from the same parent as the date text, so the two must sit side by
        // side in a row.
        assertEquals("Approved", ((TextView) ((View) shown(main, "2025-03-02").getParent()).findViewById(R.id.tv_annual_leaves_status)).getText().toString());
        ((android.widget.Spinner) main.findViewById(R.id.spin_leaves)).setSelection(1); // official trips
        // The second leave kind lists trips; a destination text shows it loaded.
        waitFor(() -> shown(main, "Muscat") != null);
    }

    @Test
    public void findAColleagueAndTheirSupervisor() {
        MainActivity main = login(this, "s.kumar");
        tile(main, R.string.empDirectory).performClick();
        // Both the directory fragment and the cleared loading flag are needed before typing, or
        // the search could run before the screen is ready.
        waitFor(() -> main.getLastAddedFragment() instanceof com.qa.kahramaa.kahramaa.EmployeeDirectory.fragments.EmployeeDirectoryFragment && !MainActivity.loading);
        ((TextView) main.findViewById(R.id.et_en_name)).setText("noora");
        main.findViewById(R.id.tv_btn_search).performClick();
        // The search by part of the English name must show the match.
        waitFor(() -> shown(main, "Noora Al-Khater") != null);
        main.findViewById(R.id.ll_btn_filter).performClick(); // clear the filter: the rows found stay
        // Clear is tapped while the filter panel is open; the found rows must stay after it closes
        // again.
        main.findViewById(R.id.tv_btn_clear).performClick();
        main.findViewById(R.id.ll_btn_filter).performClick();
        // The row is tapped by its container id, found by climbing from the name text.
        tapRow(main, "Noora Al-Khater", R.id.ll_emp_dir);
        // The detail is accepted only once its phone number has loaded, not merely when the
        // fragment is added.
        waitFor(() -> main.getLastAddedFragment() instanceof com.qa.kahramaa.kahramaa.EmployeeDirectory.fragments.EmployeeDirectoryDetailFragment
                && text(main, R.id.tv_phone).equals("55002235"));
        assertEquals("Hamad Al-Marri", text(main, R.id.empSupervisorValue));
        // The supervisor entry opens a further detail fragment with the supervisor's designation.
        main.findViewById(R.id.ll_supervisor).performClick();
        waitFor(() -> main.getLastAddedFragment() instanceof com.qa.kahramaa.kahramaa.EmployeeDirectory.fragments.EmployeeDirectoryFurtherDetailFragment
                && text(main, R.id.tv_emp_desig).equals("Head of Distribution Section"));
        main.onBackPressed();
        main.onBackPressed(); // back on the list
        // frame() in the condition lets the back stack's work run while waiting for the list.
        waitFor(() -> main.getLastAddedFragment() instanceof com.qa.kahramaa.kahramaa.EmployeeDirectory.fragments.EmployeeDirectoryFragment && frame());
    }

    @Test
    public void clearDropsTheChosenStatus() {
        MainActivity main = login(this, "s.kumar");
        tile(main, R.string.empDirectory).performClick();
        waitFor(() -> main.getLastAddedFragment() instanceof com.qa.kahramaa.kahramaa.EmployeeDirectory.fragments.EmployeeDirectoryFragment && !MainActivity.loading);
        // The status field opens a dialog with a list of options, told apart by its option list
        // view.
        main.findViewById(R.id.et_status).performClick();
        android.app.Dialog list = dialog(R.id.rv_option_list);
        // The option list is searched in the dialog's own window, which shown() would not reach.
        waitFor(() -> frame() && find(list.getWindow().getDecorView(), main.getString(R.string.onleave)) != null);
        find(list.getWindow().getDecorView(), main.getString(R.string.onleave)).performClick();
        // Clear must drop the on-leave status picked above.
        main.findViewById(R.id.tv_btn_clear).performClick();
        ((TextView) main.findViewById(R.id.et_en_name)).setText("noora"); // not on leave
        main.findViewById(R.id.tv_btn_search).performClick();
        // The match appears only if the status no longer filters the search, since this employee
        // is not on leave.
        waitFor(() -> shown(main, "Noora Al-Khater") != null);
    }

    @Test
    public void monthlyPayslipsAndTheirLines() {
        MainActivity main = login(this, "s.kumar");
        tile(main, R.string.payslip).performClick();
        // The first shown text holding Nov picks the November payslip row.
        tapRow(main, "Nov", R.id.ll_detail);
        waitFor(() -> main.getLastAddedFragment() instanceof com.qa.kahramaa.kahramaa.PaySlipNew.fragments.PayslipDetailUpdatedFragment
                && text(main, R.id.tv_netpay).equals("23700"));
        ((android.support.v4.view.ViewPager) main.findViewById(R.id.vp_pay_details)).setCurrentItem(1); // deductions
        waitFor(() -> shown(main, "Absence") != null);
    }

    @Test
    public void hrCertificateRequest() {
        MainActivity main = login(this, "s.kumar");
        // The certificate tile opens the request fragment, waited for before its fields are
        // filled.
        tile(main, R.string.certificaterequest).performClick();
        waitFor(() -> main.getLastAddedFragment() instanceof com.qa.kahramaa.kahramaa.Certificate.fragments.EmployeeCertificateFragment);
        ((TextView) main.findViewById(R.id.et_submit_to)).setText("Embassy of India");
        ((android.widget.Spinner) main.findViewById(R.id.cert_type_spinner)).setSelection(1);
        ((android.widget.Spinner) main.findViewById(R.id.recieve_type_spinner)).setSelection(0);
        // The frame lets work queued by the spinner selections run before the request reads them.
        frame();
        main.findViewById(R.id.tv_btn_request).performClick();
        ((android.support.v7.app.AlertDialog) dialog(android.R.id.message)).getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> server.store().has("hrCertificates"));
        JsonObject c = server.store().getAsJsonArray("hrCertificates").get(0).getAsJsonObject();
        // Spinner index 1 must send Salary Certificate and index 0 the EM receive method, with the
        // typed addressee in ORG.
        assertEquals("Salary Certificate|EM|Embassy of India", c.get("CertificateType").getAsString() + "|" + c.get("ReceiveMethod").getAsString() + "|" + c.get("ORG").getAsString());
        // dialog() runs again inside the condition, so the success dialog is awaited after the
        // confirmation has gone.
        waitFor(() -> main.getString(R.string.requestsuccessfull).equals(((TextView) dialog(android.R.id.message).findViewById(android.R.id.message)).getText().toString()));
    }

    @Test
    public void loadDemandIsPolled() {
        MainActivity main = login(this, "s.kumar");
        tile(main, R.string.load_demand_title).performClick();
        // The first reading shows the system demand value; startsWith lets the unit after it vary.
        waitFor(() -> text(main, R.id.electricity_system_demand_value).startsWith("8875.9"));
        assertEquals("9120.4 " + main.getString(R.string.electricity_unit), text(main, R.id.electricity_max_demand_value));
        // A new reading with a higher demand is appended to the server's electricity series.
        JsonObject next = new JsonObject();
        next.addProperty("Time", "2026-08-12T14:30:00");
        next.addProperty("Demand", 9300.5);
        next.addProperty("PlantOnBar", 9950.0);
        next.addProperty("Frequency", 50.0);
        next.addProperty("SpinningRes", 650.2);
        server.store().getAsJsonObject("loadDemand").getAsJsonArray("Electricity").add(next);
        // Thirty seconds of clock are run so that scheduled refreshes come due and fetch the
        // series again.
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(30));
        // The maximum shown must become the new reading, since 9300.5 exceeds the earlier 9120.4.
        waitFor(() -> text(main, R.id.electricity_max_demand_value).startsWith("9300.5"));
    }

    @Test
    public void satisfactionSurvey() {
        MainActivity main = login(this, "s.kumar");
        tile(main, R.string.sur_frag).performClick();
        waitFor(() -> main.getLastAddedFragment() instanceof com.qa.kahramaa.kahramaa.Survey.fragments.SurveyWelcomeFragment);
        // The welcome button starts the questions; the first one's text is waited for.
        main.findViewById(R.id.survey_welcome_btn).performClick();
        waitFor(() -> text(main, R.id.questions_text).equals("I am satisfied with my work environment"));
        main.findViewById(R.id.ll_good_image).performClick();
        // Good is picked, then Continue moves to the second question.
        main.findViewById(R.id.survey_continue_button).performClick();
        waitFor(() -> text(main, R.id.questions_text).equals("Any other comments?"));
        // The heading numbers the question after the survey_question string, here 2.
        assertEquals(main.getString(R.string.survey_question) + " 2", text(main, R.id.questions));
        main.findViewById(R.id.ll_great_image).performClick();
        main.findViewById(R.id.survey_continue_button).performClick();
        waitFor(() -> main.getLastAddedFragment() instanceof com.qa.kahramaa.kahramaa.Survey.fragments.SurveyThankYouFragment);
        // Answers are read from the first survey's first response, so the store must hold exactly
        // the path surveys, Responses, Answers.
        JsonArray answers = server.store().getAsJsonArray("surveys").get(0).getAsJsonObject().getAsJsonArray("Responses")
                .get(0).getAsJsonObject().getAsJsonArray("Answers");
        // The first answer is stored as the agree text, the label that goes with the good choice.
        assertEquals(main.getString(R.string.agree_text), answers.get(0).getAsJsonObject().get("Answer").getAsString());
    }

    @Test
    public void attendanceOfTheMonthAndADaysDetail() {
        // 07:10 to 15:10 is 8 hours, the 08:00 the summary and detail expect.
        punch(this, 10234, LocalDate.now(), "07:10", "15:10");
        JsonObject permission = new JsonObject();
        // An approved permission for today, 12:00 to 13:30, is 90 minutes, shown as 01:30 in the
        // day's detail.
        permission.addProperty("Type", "P");
        permission.addProperty("EmpID", 10234);
        permission.addProperty("Status", "Approved");
        // The date carries a midnight time suffix, as the other request dates in the store are
        // read.
        permission.addProperty("Date", LocalDate.now() + "T00:00:00");
        permission.addProperty("FromTime", "12:00");
        permission.addProperty("ToTime", "13:30");
        permission.addProperty("Minutes", 90);
        permission.addProperty("PermissionType", "Official");
        server.store().getAsJsonArray("requests").add(permission);
        MainActivity main = login(this, "s.kumar");
        tile(main, R.string.attendanceaverage).performClick();
        waitFor(() -> main.getLastAddedFragment() instanceof com.qa.kahramaa.kahramaa.AttendanceReport.fragments.AttendanceSummaryFragmentNew
                && text(main, R.id.month_average_hours).equals("08:00"));
        // Today's day number is tapped on the month shown.
        tapDay(main, LocalDate.now().getDayOfMonth());
        waitFor(() -> main.getLastAddedFragment() instanceof com.qa.kahramaa.kahramaa.AttendanceReport.fragments.AttendanceDetailWithPermission
                && text(main, R.id.total_working_hours).equals("08:00"));
        RecyclerView permissions = main.getLastAddedFragment().getView().findViewById(R.id.permission_expandableList);
        // Only one permission row must be bound, holding the 01:30 duration.
        waitFor(() -> permissions.getChildCount() == 1 && text(permissions.getChildAt(0), R.id.duration_value).equals("01:30"));
    }

    @Test
    public void oldAttendanceScreensWhenTheSwitchIsOff() {
        // With the attendance switch off, the older attendance screens open instead.
        server.store().getAsJsonObject("flags").addProperty("Attendance_Switch", false);
        punch(this, 10234, LocalDate.now(), "07:10", "15:10");
        MainActivity main = login(this, "s.kumar");
        tile(main, R.string.attendanceaverage).performClick();
        waitFor(() -> main.getLastAddedFragment() instanceof com.qa.kahramaa.kahramaa.AttendanceReport.fragments.AttendanceSummaryFragmentOld
                && text(main, R.id.tv_average).equals("480"));
        tapDay(main, LocalDate.now().getDayOfMonth());
        // The old detail shows the date as day/month/year.
        String today = LocalDate.now().format(java.time.format.DateTimeFormatter.ofPattern("dd/MM/yyyy"));
        waitFor(() -> main.getLastAddedFragment() instanceof com.qa.kahramaa.kahramaa.AttendanceReport.fragments.AttendanceDetailFragmentOld
                && text(main, R.id.tv_date_value).equals(today));
    }

    @Test
    public void calendarDayOpensThatDayAfterAnEarlierEndIsApplied() {
        // The tenth of last month; day 10 exists in every month, so withDayOfMonth never fails.
        LocalDate tenth = LocalDate.now().minusMonths(1).withDayOfMonth(10);
        // 07:00 to 16:00 is 9 hours, the 09:00 the detail expects.
        punch(this, 10234, tenth, "07:00", "16:00");
        MainActivity main = login(this, "s.kumar");
        tile(main, R.string.attendanceaverage).performClick();
        waitFor(() -> main.getLastAddedFragment() instanceof com.qa.kahramaa.kahramaa.AttendanceReport.fragments.AttendanceSummaryFragmentNew && !MainActivity.loading);
        // The new screen's previous-month control has its own id, passed in here.
        applyEndInLastMonth(main, R.id.previous_selection, tenth);
        // Day 10 must open that day, not one shifted by the earlier end applied.
        tapDay(main, 10);
        waitFor(() -> main.getLastAddedFragment() instanceof com.qa.kahramaa.kahramaa.AttendanceReport.fragments.AttendanceDetailWithPermission
                && text(main, R.id.total_working_hours).equals("09:00"));
    }

    @Test
    public void oldCalendarDayOpensThatDayAfterAnEarlierEndIsApplied() {
        server.store().getAsJsonObject("flags").addProperty("Attendance_Switch", false);
        LocalDate tenth = LocalDate.now().minusMonths(1).withDayOfMonth(10);
        punch(this, 10234, tenth, "07:00", "16:00");
        MainActivity main = login(this, "s.kumar");
        tile(main, R.string.attendanceaverage).performClick();
        waitFor(() -> main.getLastAddedFragment() instanceof com.qa.kahramaa.kahramaa.AttendanceReport.fragments.AttendanceSummaryFragmentOld && !MainActivity.loading);
        // The old screen's previous-month control id differs from the new screen's.
        applyEndInLastMonth(main, R.id.previous_month_navigator, tenth);
        tapDay(main, 10);
        waitFor(() -> main.getLastAddedFragment() instanceof com.qa.kahramaa.kahramaa.AttendanceReport.fragments.AttendanceDetailFragmentOld
                && text(main, R.id.tv_date_value).equals(tenth.format(java.time.format.DateTimeFormatter.ofPattern("dd/MM/yyyy"))));
    }

    @Test
    public void aPermissionsAttachmentIsSavedWhole() {
        // No login: the adapter is built alone against a bare activity.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Storage permissions are granted so the save is not refused.
        org.robolectric.Shadows.shadowOf(main.getApplication()).grantPermissions(
                android.Manifest.permission.READ_EXTERNAL_STORAGE, android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        com.qa.kahramaa.kahramaa.AttendanceReport.adapters.AttendanceDetailPermissionAdapter adapter =
                new com.qa.kahramaa.kahramaa.AttendanceReport.adapters.AttendanceDetailPermissionAdapter(main, new java.util.ArrayList<>());
        // a download comes in parts: at first only the part received so far is available
        adapter.createExternalStoragePrivateFile("sick_note", "pdf", new java.io.SequenceInputStream(
                new java.io.ByteArrayInputStream(new byte[1000]), new java.io.ByteArrayInputStream(new byte[20000])));
        // The file lands in a directory named after the file under the cache directory, which must
        // hold exactly one file.
        java.io.File[] saved = new java.io.File(main.getCacheDir(), "sick_note").listFiles();
        assertEquals(1, saved.length);
        // 1000 plus 20000 bytes make 21000, so every part of the stream must have been written.
        assertEquals(21000, saved[0].length());
    }

    @Test
    public void aRecycledOldAttendanceRowShowsOnlyItsOwnTimes() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        java.util.ArrayList<com.qa.kahramaa.kahramaa.AttendanceReport.beans.TransactionBean> day = new java.util.ArrayList<>();
        // Three transactions: both times, no check-in, and no check-out.
        for (String[] t : new String[][]{{"2025-05-04T07:00:00", "2025-05-04T11:00:00"}, {"", "2025-05-04T16:00:00"}, {"2025-05-04T17:00:00", ""}}) {
            com.qa.kahramaa.kahramaa.AttendanceReport.beans.TransactionBean b = new com.qa.kahramaa.kahramaa.AttendanceReport.beans.TransactionBean();
            b.setCheckIn(t[0]);
            b.setCheckOut(t[1]);
            day.add(b);
        }
        com.qa.kahramaa.kahramaa.AttendanceReport.adapters.AttendanceDetailAdapterOld adapter =
                new com.qa.kahramaa.kahramaa.AttendanceReport.adapters.AttendanceDetailAdapterOld(main, day, "04:00:00");
        com.qa.kahramaa.kahramaa.AttendanceReport.adapters.AttendanceDetailAdapterOld.ViewHolder row =
                adapter.onCreateViewHolder(new android.widget.FrameLayout(main), 0);
        // The first bind fills both times, so stale values would show if a later bind skipped a
        // field.
        adapter.onBindViewHolder(row, 0);
        // the row's view is reused for a transaction without a check-in, then for one without a check-out
        adapter.onBindViewHolder(row, 1);
        // The empty check-in must be shown empty, not left as the 07:00 of the first bind.
        assertEquals("|16:00", text(row.itemView, R.id.tv_value_timein) + "|" + text(row.itemView, R.id.tv_value_timeout));
        adapter.onBindViewHolder(row, 2);
        // The check-out must be empty this time, not left as the 16:00 of the bind before.
        assertEquals("17:00|", text(row.itemView, R.id.tv_value_timein) + "|" + text(row.itemView, R.id.tv_value_timeout));
    }

    @Test
    public void aPermissionWhoseToDateDoesNotParseShowsItsFromDate() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        com.qa.kahramaa.kahramaa.AttendanceReport.beans.PermissionsBean p = new com.qa.kahramaa.kahramaa.AttendanceReport.beans.PermissionsBean();
        p.setWorkingDate("2025-05-04T00:00:00");
        // Day/month/year here, while the working date is ISO with a time.
        p.setFromDate("03/05/2025"); // the day before the working day
        p.setToDate(""); // not yet known
        p.setDuration("90");
        p.setStatus("In Progress");
        // An empty Type bean, so binding does not meet a null type.
        p.setType(new com.qa.kahramaa.kahramaa.AttendanceReport.beans.Type());
        java.util.ArrayList<com.qa.kahramaa.kahramaa.AttendanceReport.beans.PermissionsBean> day = new java.util.ArrayList<>();
        day.add(p);
        com.qa.kahramaa.kahramaa.AttendanceReport.adapters.AttendanceDetailPermissionAdapter adapter =
                new com.qa.kahramaa.kahramaa.AttendanceReport.adapters.AttendanceDetailPermissionAdapter(main, day);
        com.qa.kahramaa.kahramaa.AttendanceReport.adapters.AttendanceDetailPermissionAdapter.ViewHolder row =
                adapter.onCreateViewHolder(new android.widget.FrameLayout(main), 0);
        adapter.onBindViewHolder(row, 0);
        // The from date shows as weekday, two-digit day and short month; the unparsable to date
        // leaves the end empty.
        assertEquals("Sat, 03 May|", text(row.itemView, R.id.tv_start_date) + "|" + text(row.itemView, R.id.tv_end_date));
    }

    @Test
    public void aPayslipSummaryRowWithoutAnAmountShowsItAsGiven() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // One amount with three decimals and one empty amount.
        java.util.List<com.qa.kahramaa.kahramaa.PaySlipNew.beans.SalaryInfoDetail> rows = java.util.Arrays.asList(
                new com.qa.kahramaa.kahramaa.PaySlipNew.beans.SalaryInfoDetail("Basic Salary", "12345.678"),
                new com.qa.kahramaa.kahramaa.PaySlipNew.beans.SalaryInfoDetail("Overtime", ""));
        com.qa.kahramaa.kahramaa.PaySlipNew.adapters.PaySlipRecycleViewAdapter adapter =
                new com.qa.kahramaa.kahramaa.PaySlipNew.adapters.PaySlipRecycleViewAdapter(main, rows);
        com.qa.kahramaa.kahramaa.PaySlipNew.adapters.PaySlipRecycleViewAdapter.ViewHolder row =
                adapter.onCreateViewHolder(new android.widget.FrameLayout(main), 0);
        adapter.onBindViewHolder(row, 0);
        // The amount is grouped and rounded to two places after the currency string: 12345.678
        // gives 12,345.68.
        assertEquals(main.getString(R.string.qr) + " 12,345.68", text(row.itemView, R.id.tv_value_name));
        adapter.onBindViewHolder(row, 1); // the row's view is reused for the row without an amount
        // The empty amount is shown as given, and the title still binds.
        assertEquals("Overtime|", text(row.itemView, R.id.tv_title_name) + "|" + text(row.itemView, R.id.tv_value_name));
    }

    /** Goes to last month, then filters it with this day of it as the end picked. */
    static void applyEndInLastMonth(MainActivity main, int previousMonth, LocalDate end) {
        // Both start and end dates on these screens read as day/month/year.
        java.time.format.DateTimeFormatter dmy = java.time.format.DateTimeFormatter.ofPattern("dd/MM/yyyy");
        main.findViewById(previousMonth).performClick();
        // The start field reading the first of that month shows the previous month has loaded.
        waitFor(() -> !MainActivity.loading && text(main, R.id.tv_start_date).equals(end.withDayOfMonth(1).format(dmy)));
        main.findViewById(R.id.ll_filter_text_layout).performClick();
        // Tapping the end date opens a date picker, taken as the latest dialog; any other dialog
        // type makes the cast throw.
        main.findViewById(R.id.tv_end_date).performClick();
        android.app.DatePickerDialog picker = (android.app.DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePickerDialog months count from 0, hence the minus one.
        picker.updateDate(end.getYear(), end.getMonthValue() - 1, end.getDayOfMonth());
        picker.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        // The end field must show the picked day before apply is tapped.
        waitFor(() -> text(main, R.id.tv_end_date).equals(end.format(dmy)));
        main.findViewById(R.id.tv_btn_apply).performClick();
        // The filter summary must include the end date once loading ends.
        waitFor(() -> !MainActivity.loading && text(main, R.id.tv_filter_date).contains(end.format(dmy)));
    }

    /** Taps this day in the month the attendance calendar shows (the pager's page at its scroll position). */
    static void tapDay(MainActivity main, int dayOfMonth) {
        // The calendar's pager holds one child view per month page.
        android.view.ViewGroup pager = main.findViewById(R.id.mcv_pager);
        // nothing draws here, and drawing is what runs the pager's scroll to the month shown
        for (int i = 0; i < 50 && frame(); i++) pager.computeScroll();
        frame();
        String day = String.valueOf(dayOfMonth);
        for (int i = 0; i < pager.getChildCount(); i++) {
            // The page whose left edge equals the scroll offset is the one in view; others are
            // skipped.
            if (pager.getChildAt(i).getLeft() != pager.getScrollX()) continue;
            java.util.List<View> days = new java.util.ArrayList<>();
            // All descendants of that page are gathered, the page itself included.
            collect(pager.getChildAt(i), days);
            for (View d : days)
                if (d.getClass().getSimpleName().equals("DayView") && d.getVisibility() == View.VISIBLE && ((TextView) d).getText().toString().equals(day)) {
                    d.performClick();
                    return;
                }
        }
        // Thrown when no shown day on the current page bears the number.
        throw new AssertionError(day + " is not on the calendar");
    }

    static void collect(View v, java.util.List<View> into) {
        // Pre-order: the view is added before its children.
        into.add(v);
        if (v instanceof android.view.ViewGroup)
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) collect(((android.view.ViewGroup) v).getChildAt(i), into);
    }

    @Test
    public void surveyAsksForAnAnswerBeforeGoingOn() {
        MainActivity main = login(this, "s.kumar");
        tile(main, R.string.sur_frag).performClick();
        waitFor(() -> main.findViewById(R.id.survey_welcome_btn) != null);
        main.findViewById(R.id.survey_welcome_btn).performClick();
        waitFor(() -> text(main, R.id.questions_text).equals("I am satisfied with my work environment"));
        // Continue is tapped with no answer picked.
        main.findViewById(R.id.survey_continue_button).performClick();
        waitFor(() -> EmployeeRequestsTest.snackbar(main).equals(main.getString(R.string.survey_choose_options)));
        // The question must stay the same, so the survey did not move on.
        assertEquals("I am satisfied with my work environment", text(main, R.id.questions_text));
    }

    @Test
    public void certificateRequestNeedsTheAddressee() {
        MainActivity main = login(this, "s.kumar");
        tile(main, R.string.certificaterequest).performClick();
        waitFor(() -> main.findViewById(R.id.et_submit_to) != null);
        // Request is tapped with the addressee left empty.
        main.findViewById(R.id.tv_btn_request).performClick();
        waitFor(() -> EmployeeRequestsTest.snackbar(main).equals(main.getString(R.string.fillall)));
        // No hrCertificates key means nothing was sent to the server.
        assertTrue(!server.store().has("hrCertificates"));
    }

    @Test
    public void bonusAlreadyTakenThisYearShowsSo() {
        // With BOUNCE_TAKEN already Y, the tile opens the taken dialog instead of the form.
        employee(this, 10235).addProperty("BOUNCE_TAKEN", "Y");
        MainActivity main = login(this, "n.alkhater");
        waitFor(() -> tile(main, R.string.bonusTitle) != null);
        tile(main, R.string.bonusTitle).performClick();
        // The dialog is found by its skip view and must hold no comments field.
        assertTrue(dialog(R.id.skip).findViewById(R.id.et_comments) == null); // the taken dialog: no request form
        // No BonusNotes key may be added, since no request was sent.
        assertEquals("N", employee(this, 10235).has("BonusNotes") ? "Y" : "N");
    }
}
