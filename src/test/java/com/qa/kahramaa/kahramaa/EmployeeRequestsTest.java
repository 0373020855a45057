/*
 * Drives the app's request screens end to end under Robolectric. Each test logs an employee in,
 * fills a leave, permission, justification, duty resumption, exit permit or loan form through its
 * views, and answers the confirmation dialogs. It then reads the request the server stored and
 * checks its fields, joined into one string. The static helpers (alert, press, pick, tapText, on,
 * openGroup, snackbar) wait with waitFor before every step, since screens load asynchronously and
 * MainActivity.loading marks a pending load. The server store from ServerTest is shared state:
 * tests seed records into its "requests" array or an employee record before the call that must see
 * them, and lastRequest reads the array's tail.
 */
package com.qa.kahramaa.kahramaa;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.app.AlertDialog;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.qa.kahramaa.kahramaa.Base.activities.MainActivity;
import com.qa.kahramaa.kahramaa.Base.ui.dialog.ImagePickerDialog;
import com.qa.kahramaa.kahramaa.Leave.fragments.LeaveRequestFragmentNew;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.temporal.TemporalAdjusters;

import static com.qa.kahramaa.kahramaa.EmployeeTest.dialog;
import static com.qa.kahramaa.kahramaa.EmployeeTest.employee;
import static com.qa.kahramaa.kahramaa.EmployeeTest.login;
import static com.qa.kahramaa.kahramaa.EmployeeTest.punch;
import static com.qa.kahramaa.kahramaa.EmployeeTest.shown;
import static com.qa.kahramaa.kahramaa.EmployeeTest.tile;
import static com.qa.kahramaa.kahramaa.EmployeeTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The employee's requests, which reach the manager's inbox; their rules. */
@Config(qualifiers = "h800dp") // a phone's height: the lists below a screen's header get room to show
public class EmployeeRequestsTest extends ServerTest {

    /** The message of the latest alert once it shows. */
    static String alert() {
        // Takes the dialog that dialog(android.R.id.message) returns and reads its message view;
        // callers poll it inside waitFor because the alert may not be up yet.
        return ((TextView) dialog(android.R.id.message).findViewById(android.R.id.message)).getText().toString();
    }

    /**
     * Clicks a DialogInterface.BUTTON_* button of the current message dialog and waits until it
     * has closed, so a following alert() or press cannot act on the dialog just answered.
     */
    static void press(int button) {
        android.app.Dialog d = dialog(android.R.id.message);
        (d instanceof AlertDialog ? ((AlertDialog) d).getButton(button) : ((android.app.AlertDialog) d).getButton(button)).performClick();
        waitFor(() -> !d.isShowing());
    }

    /** Picks a date in the date picker that the text view opens; the view then shows it (dd/MM/yyyy). */
    static void pick(MainActivity main, int id, LocalDate d) {
        // Remembers the latest dialog so the wait below accepts only a picker opened by this
        // click, not one left over from an earlier pick.
        android.app.Dialog before = ShadowDialog.getLatestDialog();
        // The field is looked up in the last added fragment's view, so that fragment must be the
        // one on screen.
        TextView field = main.getLastAddedFragment().getView().findViewById(id);
        field.performClick();
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof DatePickerDialog && ShadowDialog.getLatestDialog() != before);
        DatePickerDialog p = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePickerDialog counts months from zero and LocalDate from one, so April (4) is passed
        // as 3.
        p.updateDate(d.getYear(), d.getMonthValue() - 1, d.getDayOfMonth());
        p.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Waiting for the formatted text proves the fragment handled the chosen date: the 5th of
        // March shows as 05/03 followed by the year.
        String shown = d.format(java.time.format.DateTimeFormatter.ofPattern("dd/MM/yyyy"));
        waitFor(() -> field.getText().toString().equals(shown));
    }

    /** The stand-in server's answer to a call (a path under the app's base addresses). */
    JsonObject call(String path, String body) throws Exception {
        // The address is the server's url, then "/PTServices", then the given path.
        HttpURLConnection c = (HttpURLConnection) new URL(server.url() + "/PTServices" + path).openConnection();
        c.setRequestMethod("POST");
        // setDoOutput lets the body be written; it is sent as UTF-8 before the response is read,
        // and getInputStream throws on an error status, failing the test.
        c.setDoOutput(true);
        c.getOutputStream().write(body.getBytes(StandardCharsets.UTF_8));
        try (InputStream in = c.getInputStream()) {
            // The response must parse as a JSON object; an array or plain text throws instead.
            return JsonParser.parseString(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
        }
    }

    /** The last request the employee made. */
    JsonObject lastRequest() {
        // Requests are appended to the store, so the newest is the last; with an empty array
        // get(-1) throws IndexOutOfBoundsException.
        com.google.gson.JsonArray all = server.store().getAsJsonArray("requests");
        return all.get(all.size() - 1).getAsJsonObject();
    }

    @Test
    public void leaveGoesToTheManagersInbox() throws Exception {
        // Log in, open the leave form from the footer and wait until its data has loaded before
        // touching the spinner.
        MainActivity main = login(this, "s.kumar");
        Logins.footer(main, R.string.leaverequest);
        waitFor(() -> main.getLastAddedFragment() instanceof LeaveRequestFragmentNew && !MainActivity.loading);
        ((Spinner) main.findViewById(R.id.leave_type_spinner)).setSelection(1); // AL - Annual Leave (22.5)
        // Starts two weeks ahead and moves to the Sunday on or after it; if today plus 14 is a
        // Wednesday, the range starts four days later.
        LocalDate sunday = LocalDate.now().plusDays(14).with(TemporalAdjusters.nextOrSame(DayOfWeek.SUNDAY));
        pick(main, R.id.tv_start_date, sunday);
        // Sunday to the next Saturday spans seven days; the expected count of 5 shows Friday and
        // Saturday left out for annual leave.
        pick(main, R.id.tv_end_date, sunday.plusDays(6)); // to Saturday: the weekend is not counted
        waitFor(() -> text(main, R.id.tv_days_count).equals("5"));
        main.findViewById(R.id.tv_btn_request).performClick();
        press(DialogInterface.BUTTON_POSITIVE); // are you sure
        // The success alert starts with the requestsuccessfull text and ends with the new
        // request's ID, which the check below compares with the stored record.
        waitFor(() -> alert().startsWith(main.getString(R.string.requestsuccessfull)));
        JsonObject q = lastRequest();
        // Joining the fields with "|" lets one assertion report every mismatched field at once.
        assertEquals("L|AL|5|10001|Pending", q.get("Type").getAsString() + "|" + q.get("LeaveType").getAsString() + "|"
                + q.get("Days").getAsInt() + "|" + q.get("ManagerID").getAsInt() + "|" + q.get("Status").getAsString());
        assertTrue(alert().endsWith(q.get("RequestID").getAsString()));
        // Asks for the pending list of the manager whose ID the stored request carries, with an
        // empty WorkFlowType.
        String inbox = call("/GetEmployeeProcessList_V1", "{\"StaffId\":\"10001\",\"WorkFlowType\":\"\",\"IsPending\":true}").toString();
        // Searching the raw JSON for "RequestID": followed by the number requires the ID to be
        // serialized as an unquoted number.
        assertTrue(inbox.contains("\"RequestID\":" + q.get("RequestID").getAsString()));
    }

    @Test
    public void leavingTheFormBeforeTheLeaveIsAnsweredKeepsTheAppRunning() {
        MainActivity main = login(this, "s.kumar");
        Logins.footer(main, R.string.leaverequest);
        // on() also waits for loading to finish, so the spinner holds its items before the
        // selection.
        waitFor(() -> on(main, LeaveRequestFragmentNew.class));
        ((Spinner) main.findViewById(R.id.leave_type_spinner)).setSelection(1);
        LocalDate sunday = LocalDate.now().plusDays(14).with(TemporalAdjusters.nextOrSame(DayOfWeek.SUNDAY));
        pick(main, R.id.tv_start_date, sunday);
        pick(main, R.id.tv_end_date, sunday.plusDays(6));
        // Counting the stored requests first lets the wait below detect exactly one new one.
        int before = server.store().getAsJsonArray("requests").size();
        main.findViewById(R.id.tv_btn_request).performClick();
        ((AlertDialog) dialog(android.R.id.message)).getButton(DialogInterface.BUTTON_POSITIVE).performClick(); // are you sure
        main.onBackPressed(); // the user leaves before the answer comes
        waitFor(() -> server.store().getAsJsonArray("requests").size() == before + 1);
        // After the store has grown, this pause lets the answer reach the fragment that was left;
        // the test passes if that delivery does not crash the activity and the form is no longer
        // on top.
        waitASecond(); // the answer reaches the closed form
        assertTrue(!(main.getLastAddedFragment() instanceof LeaveRequestFragmentNew));
    }

    /** Taps the nearest clickable ancestor of the text view showing this. */
    static void tapText(MainActivity main, String part) {
        // Starts from the activity window's decor view, so toolbar, footer and fragment views are
        // all searched.
        tapText(main.getWindow().getDecorView(), part);
    }

    /** Taps the nearest clickable ancestor of the text view showing this within the root. */
    static void tapText(android.view.View root, String part) {
        // Waits until both EmployeeTest.frame() and a match by EmployeeTest.find are true before
        // taking the view.
        waitFor(() -> EmployeeTest.frame() && EmployeeTest.find(root, part) != null);
        android.view.View v = EmployeeTest.find(root, part);
        while (!v.hasOnClickListeners()) v = (android.view.View) v.getParent();
        v.performClick();
    }

    static boolean on(MainActivity main, Class<?> screen) {
        // True only when the top fragment is of the given class and no load is pending, so tests
        // touch a screen after its data has arrived.
        return screen.isInstance(main.getLastAddedFragment()) && !MainActivity.loading;
    }

    @Test
    public void permissionForALateArrival() {
        // Records today's punch in at 07:31 and out at 14:00 for the employee who logs in below.
        punch(this, 10234, LocalDate.now(), "07:31", "14:00");
        MainActivity main = login(this, "s.kumar");
        tile(main, R.string.permission_title_dashboard).performClick();
        // The permission screen lists the shortfall as 00:31, from the 07:00 start to the 07:31
        // arrival.
        tapText(main, "00:31"); // the missing time: 07:00 to 07:31
        waitFor(() -> on(main, com.qa.kahramaa.kahramaa.Permissions.fragments.PermissionApplyFragmentNew.class));
        main.findViewById(R.id.rb_personal).performClick();
        main.findViewById(R.id.continue_button).performClick();
        press(DialogInterface.BUTTON_POSITIVE);
        // The success alert ends with a fixed sentence, matched here as literal text.
        waitFor(() -> alert().endsWith("has been sent to your manager"));
        JsonObject q = lastRequest();
        // Expects 31 minutes, 07:31 minus 07:00, as a Personal permission sent to the manager's
        // ID.
        assertEquals("P|Personal|07:00|07:31|31|10001", q.get("Type").getAsString() + "|" + q.get("PermissionType").getAsString() + "|"
                + q.get("FromTime").getAsString() + "|" + q.get("ToTime").getAsString() + "|" + q.get("Minutes").getAsInt() + "|" + q.get("ManagerID").getAsInt());
    }

    /** The first Sunday (a working day) of last month. */
    static LocalDate lastMonthsSunday() {
        // Goes to the first day of the previous month, then to the Sunday on or after it: a month
        // starting on Sunday gives its 1st, otherwise a day within its first week.
        return LocalDate.now().minusMonths(1).withDayOfMonth(1).with(TemporalAdjusters.nextOrSame(DayOfWeek.SUNDAY));
    }

    /** The justification screen's expandable list (after its alert about last month, if any), with this group open. */
    static void openGroup(MainActivity main, int group) {
        // The tile opens the justification screen, which may first show an alert before its list.
        tile(main, R.string.justification_title_dashboard).performClick();
        // The list counts as ready only once the view exists and has an adapter.
        java.util.function.BooleanSupplier listed = () -> main.findViewById(R.id.expandableList) != null
                && ((android.widget.ExpandableListView) main.findViewById(R.id.expandableList)).getExpandableListAdapter() != null;
        // Waits until loading ends and either the list is ready or a framework AlertDialog is
        // showing; && binds tighter than ||, so the dialog needs both tests true.
        waitFor(() -> !MainActivity.loading && (listed.getAsBoolean() || ShadowDialog.getLatestDialog() instanceof android.app.AlertDialog
                && ShadowDialog.getLatestDialog().isShowing()));
        // If the alert came first, its positive button dismisses it and the list is awaited next.
        if (!listed.getAsBoolean()) press(DialogInterface.BUTTON_POSITIVE);
        waitFor(listed);
        ((android.widget.ExpandableListView) main.findViewById(R.id.expandableList)).expandGroup(group);
    }

    @Test
    public void justifyLastMonthsLateArrival() {
        LocalDate day = lastMonthsSunday();
        punch(this, 10234, day, "07:20", "14:00");
        MainActivity main = login(this, "s.kumar");
        // Group 0 of the list holds the late arrivals; its row for this day shows the 20 minutes
        // as 00:20.
        openGroup(main, 0);
        tapText(main, "00:20");
        waitFor(() -> on(main, com.qa.kahramaa.kahramaa.Permissions.fragments.PermissionApplyFragmentNew.class));
        main.findViewById(R.id.rb_personal).performClick();
        main.findViewById(R.id.continue_button).performClick();
        press(DialogInterface.BUTTON_POSITIVE);
        waitFor(() -> alert().endsWith("has been sent to your manager"));
        JsonObject q = lastRequest();
        // LocalDate's toString gives yyyy-MM-dd, and the store keeps dates with "T00:00:00"
        // appended.
        assertEquals("P|" + day + "T00:00:00|07:00|07:20", q.get("Type").getAsString() + "|" + q.get("Date").getAsString() + "|"
                + q.get("FromTime").getAsString() + "|" + q.get("ToTime").getAsString());
    }

    @Test
    public void justifyAnAbsentDay() {
        // No punch is recorded for this day, so it appears among the absent days in group 1.
        LocalDate day = lastMonthsSunday();
        String shown = day.format(java.time.format.DateTimeFormatter.ofPattern("dd/MM/yyyy"));
        MainActivity main = login(this, "s.kumar");
        // Group 1 lists absent days by their date in dd/MM/yyyy, the same text tapped below.
        openGroup(main, 1);
        tapText(main, shown);
        // Waiting for the form's date field to show the tapped date confirms the right day was
        // opened.
        waitFor(() -> on(main, com.qa.kahramaa.kahramaa.Permissions.fragments.AbsenceJustificationFragment.class)
                && text(main, R.id.date_value).equals(shown));
        ((TextView) main.findViewById(R.id.justification_reason_value)).setText("Site visit in Ras Laffan");
        main.findViewById(R.id.justification_submit_button).performClick();
        press(DialogInterface.BUTTON_POSITIVE);
        waitFor(() -> alert().endsWith("has been sent to your manager"));
        JsonObject q = lastRequest();
        assertEquals("A|" + day + "T00:00:00|Site visit in Ras Laffan", q.get("Type").getAsString() + "|" + q.get("Date").getAsString() + "|" + q.get("Reason").getAsString());
    }

    @Test
    public void justifyAnAbsentDayWithAPdf() throws Exception {
        // Grants storage read access up front, so choosing the file does not stop at a permission
        // request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.READ_EXTERNAL_STORAGE);
        LocalDate day = lastMonthsSunday();
        MainActivity main = login(this, "s.kumar");
        openGroup(main, 1);
        tapText(main, day.format(java.time.format.DateTimeFormatter.ofPattern("dd/MM/yyyy")));
        waitFor(() -> on(main, com.qa.kahramaa.kahramaa.Permissions.fragments.AbsenceJustificationFragment.class));
        main.findViewById(R.id.tv_permission_attachment_button).performClick();
        // The picker dialog is added with an empty tag, so it is found by "" and used once its
        // view exists.
        waitFor(() -> main.getSupportFragmentManager().findFragmentByTag("") instanceof ImagePickerDialog
                && main.getSupportFragmentManager().findFragmentByTag("").getView() != null);
        // The PDF option starts an activity for a result, which is answered below.
        main.getSupportFragmentManager().findFragmentByTag("").getView().findViewById(R.id.pdfLayout).performClick();
        File pdf = new File(main.getFilesDir(), "sick-note.pdf");
        // Writes a small PDF into the app's files so the returned Uri points at a real file.
        java.nio.file.Files.write(pdf.toPath(), "%PDF-1.4\n1 0 obj << >> endobj\n%%EOF\n".getBytes(StandardCharsets.US_ASCII));
        // Feeds the file's Uri back as RESULT_OK to the intent the picker started, as a file
        // chooser would.
        shadowOf(main).receiveResult(shadowOf(main).getNextStartedActivityForResult().intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(pdf)));
        // The chosen file is handled while loading is set, so the reason is typed only after that
        // ends.
        waitFor(() -> !MainActivity.loading);
        ((TextView) main.findViewById(R.id.justification_reason_value)).setText("Sick leave, note attached");
        main.findViewById(R.id.justification_submit_button).performClick();
        press(DialogInterface.BUTTON_POSITIVE);
        waitFor(() -> alert().endsWith("has been sent to your manager"));
        JsonObject q = lastRequest();
        // Without an Attachment property "none" is compared, so a missing file fails with a
        // readable message.
        assertEquals("A|" + day + "T00:00:00|sick-note.pdf", q.get("Type").getAsString() + "|" + q.get("Date").getAsString() + "|" + (q.has("Attachment") ? q.get("Attachment").getAsString() : "none"));
    }

    @Test
    public void justifyBelowAverageHours() {
        // The day's first Sunday falls in last month, so the shortfall appears on the
        // justification list.
        punch(this, 10234, lastMonthsSunday(), "07:00", "13:20"); // 380 minutes, below the 420 of a shift
        MainActivity main = login(this, "s.kumar");
        // Group 2 opens the hour justification form directly, without a tap on a row.
        openGroup(main, 2);
        waitFor(() -> on(main, com.qa.kahramaa.kahramaa.Permissions.fragments.HourJustificationFragment.class));
        ((TextView) main.findViewById(R.id.justification_reason_value)).setText("Field work on the feeders");
        main.findViewById(R.id.justification_submit_button).performClick();
        press(DialogInterface.BUTTON_POSITIVE);
        waitFor(() -> alert().endsWith("has been sent to your manager"));
        JsonObject q = lastRequest();
        // AvgActual may come as a decimal such as "380.0"; removing ".0" lets it equal "380", and
        // Month must be the month of that Sunday.
        assertEquals("J|380|" + lastMonthsSunday().getMonthValue(), q.get("Type").getAsString() + "|" + q.get("AvgActual").getAsString().replace(".0", "") + "|" + q.get("Month").getAsInt());
    }

    @Test
    public void myPermissionRequestsAndTheirState() {
        // Seeds a pending Official permission of 90 minutes today; the returned record is the
        // stored instance, so the added Reason is kept in the store.
        permission(6001, "Pending", LocalDate.now(), "12:00", "13:30", 90, "Official").addProperty("Reason", "Meeting at the ministry");
        MainActivity main = login(this, "s.kumar");
        tile(main, R.string.permission_title_dashboard).performClick();
        waitFor(() -> main.findViewById(R.id.permission_history_layout) != null && !MainActivity.loading);
        main.findViewById(R.id.permission_history_layout).performClick();
        // A pending request is listed as "In Progress".
        tapText(main, "In Progress");
        waitFor(() -> on(main, com.qa.kahramaa.kahramaa.Permissions.fragments.PermissionHistoryDetails.class)
                && text(main, R.id.tv_permission_duration_value).equals("01:30"));
        assertEquals("Official", text(main, R.id.tv_permission_type_value));
    }

    @Test
    public void resumeDutyAfterALeave() {
        MainActivity main = login(this, "n.alkhater");
        Logins.footer(main, R.string.dutyrequest);
        waitFor(() -> on(main, com.qa.kahramaa.kahramaa.DutyResumption.fragments.DutyResumptionFragment.class));
        ((Spinner) main.findViewById(R.id.leave_type_spinner)).setSelection(0); // AL 06/04/2025 - 10/04/2025
        // Waits until the chosen leave's end date fills the field before answering the travel
        // question.
        waitFor(() -> text(main, R.id.et_act_end_date).equals("10/04/2025"));
        ((android.widget.RadioButton) main.findViewById(R.id.rb_no)).setChecked(true); // no travel abroad
        // The calculate button is shown only after the travel question is answered.
        waitFor(() -> main.findViewById(R.id.tv_btn_calculate).isShown());
        main.findViewById(R.id.tv_btn_calculate).performClick();
        press(DialogInterface.BUTTON_POSITIVE);
        waitFor(() -> alert().startsWith(main.getString(R.string.dutresumptionsuccess)));
        JsonObject q = lastRequest();
        // Expects the resumption on the day after the leave's last day, linked to that leave's ID.
        assertEquals("D|5101|2025-04-11T00:00:00", q.get("Type").getAsString() + "|" + q.get("LeaveRequestID").getAsInt() + "|" + q.get("ResumptionDate").getAsString());
        assertTrue(alert().endsWith(q.get("RequestID").getAsString()));
    }

    @Test
    public void exitPermitForABusinessTrip() {
        MainActivity main = login(this, "s.kumar");
        Logins.footer(main, R.string.exitpermit);
        waitFor(() -> on(main, com.qa.kahramaa.kahramaa.ExitPermit.fragments.ExitPermitFragment.class));
        // Waits for the adapter so that selecting position 0 picks a real item.
        waitFor(() -> ((Spinner) main.findViewById(R.id.exit_type_spinner)).getAdapter() != null);
        ((Spinner) main.findViewById(R.id.exit_type_spinner)).setSelection(0); // Business Trip
        java.time.format.DateTimeFormatter f = java.time.format.DateTimeFormatter.ofPattern("dd/MM/yyyy");
        // Pairs view id names with their text; the departure is ten days away and the passport
        // valid three more years.
        String[][] fields = {{"et_depart_date", LocalDate.now().plusDays(10).format(f)}, {"et_dest", "Muscat"},
                {"et_exit_port", "Hamad International Airport"}, {"et_mobile", "55002234"}, {"et_address", "Muscat, Al Khuwair"},
                {"et_passport_number", "Z1234567"}, {"et_passport_expiry", LocalDate.now().plusYears(3).format(f)},
                {"et_qid", "28435600234"}, {"et_qid_expiry", LocalDate.now().plusYears(1).format(f)}};
        for (String[] v : fields)
            ((TextView) main.findViewById(main.getResources().getIdentifier(v[0], "id", main.getPackageName()))).setText(v[1]);
        main.findViewById(R.id.tv_btn_request).performClick();
        press(DialogInterface.BUTTON_POSITIVE);
        waitFor(() -> alert().startsWith(main.getString(R.string.exitpermitsuccess)));
        JsonObject q = lastRequest();
        assertEquals("E|Business Trip|Muscat|10001", q.get("Type").getAsString() + "|" + q.get("ExitPermitType").getAsString() + "|"
                + q.get("Destination").getAsString() + "|" + q.get("ManagerID").getAsInt());
    }

    @Test
    public void resumeDutyWithTheDataOfATripAbroad() {
        MainActivity main = login(this, "n.alkhater");
        Logins.footer(main, R.string.dutyrequest);
        waitFor(() -> on(main, com.qa.kahramaa.kahramaa.DutyResumption.fragments.DutyResumptionFragment.class));
        ((Spinner) main.findViewById(R.id.leave_type_spinner)).setSelection(0);
        waitFor(() -> text(main, R.id.et_act_end_date).equals("10/04/2025"));
        ((android.widget.RadioButton) main.findViewById(R.id.rb_yes)).setChecked(true); // travelled abroad
        // Answering yes replaces the form with the screen for travel data.
        waitFor(() -> on(main, com.qa.kahramaa.kahramaa.DutyResumption.fragments.DutyResumptionAdditionalDataFragment.class));
        main.findViewById(R.id.add_country).performClick();
        waitFor(() -> main.getSupportFragmentManager().findFragmentByTag("COUNTRY_PICKER") != null
                && main.getSupportFragmentManager().findFragmentByTag("COUNTRY_PICKER").getView() != null);
        // The country picker fragment's root view is the ListView of countries.
        android.widget.ListView countries = (android.widget.ListView) main.getSupportFragmentManager().findFragmentByTag("COUNTRY_PICKER").getView();
        for (int i = 0; i < countries.getAdapter().getCount(); i++)
            if (countries.getAdapter().getItem(i).equals("Oman")) countries.performItemClick(null, i, i);
        // The chosen country must show before the entry date is typed.
        waitFor(() -> shown(main, "Oman") != null);
        ((TextView) main.findViewById(R.id.et_entry_date)).setText("10/04/2025");
        main.findViewById(R.id.tv_btn_submit).performClick();
        press(DialogInterface.BUTTON_POSITIVE);
        waitFor(() -> alert().startsWith(main.getString(R.string.dutresumptionsuccess)));
        JsonObject q = lastRequest();
        // ArrivalDate is stored as the typed dd/MM/yyyy text, not in the T00:00:00 form of the
        // other dates.
        assertEquals("D|true|Oman|10/04/2025", q.get("Type").getAsString() + "|" + q.get("OverseasTravelled").getAsBoolean() + "|"
                + q.get("CountryDetails").getAsString() + "|" + q.get("ArrivalDate").getAsString());
    }

    /** A permission request of s.kumar (10234) to manager 10001, put in the store. */
    private JsonObject permission(int id, String status, LocalDate day, String from, String to, int minutes, String type) {
        // Builds a permission request record with the fixed employee and manager IDs; the date
        // gets the T00:00:00 suffix the other stored requests carry.
        JsonObject q = new JsonObject();
        q.addProperty("RequestID", id);
        q.addProperty("Type", "P");
        q.addProperty("EmpID", 10234);
        q.addProperty("ManagerID", 10001);
        q.addProperty("Status", status);
        q.addProperty("Date", day + "T00:00:00");
        q.addProperty("FromTime", from);
        q.addProperty("ToTime", to);
        q.addProperty("Minutes", minutes);
        q.addProperty("PermissionType", type);
        // The same object is added and returned, so later changes by the caller reach the store.
        server.store().getAsJsonArray("requests").add(q);
        return q;
    }

    /** s.kumar came in at 07:31 today; his permission screen for those 31 minutes. */
    private MainActivity applyForTodaysLateArrival() {
        // The 07:31 punch makes a 31-minute shortfall that the permission screen lists as 00:31.
        punch(this, 10234, LocalDate.now(), "07:31", "14:00");
        MainActivity main = login(this, "s.kumar");
        tile(main, R.string.permission_title_dashboard).performClick();
        tapText(main, "00:31");
        waitFor(() -> on(main, com.qa.kahramaa.kahramaa.Permissions.fragments.PermissionApplyFragmentNew.class));
        return main;
    }

    /** The text of the snackbar on screen, "" if none. */
    static String snackbar(MainActivity main) {
        // frame() is called for its effect before the lookup; its result is not used.
        EmployeeTest.frame();
        android.view.View v = main.getWindow().getDecorView().findViewById(android.support.design.R.id.snackbar_text);
        // Returns "" when no snackbar is on screen, so an equals check inside waitFor keeps
        // polling.
        return v == null ? "" : ((TextView) v).getText().toString();
    }

    @Test
    public void leaveFormChecksAndTheServersRefusal() {
        MainActivity main = login(this, "s.kumar");
        Logins.footer(main, R.string.leaverequest);
        waitFor(() -> on(main, LeaveRequestFragmentNew.class));
        // With nothing chosen the form refuses locally with the fillall snackbar.
        main.findViewById(R.id.tv_btn_request).performClick(); // nothing chosen
        waitFor(() -> snackbar(main).equals(main.getString(R.string.fillall)));
        ((Spinner) main.findViewById(R.id.leave_type_spinner)).setSelection(2); // CL - Casual Leave (3)
        LocalDate sunday = LocalDate.now().plusDays(14).with(TemporalAdjusters.nextOrSame(DayOfWeek.SUNDAY));
        pick(main, R.id.tv_start_date, sunday);
        // Sunday to Thursday is five calendar days.
        pick(main, R.id.tv_end_date, sunday.plusDays(4));
        assertEquals("5", text(main, R.id.tv_days_count)); // every calendar day counts for casual leave
        main.findViewById(R.id.tv_btn_request).performClick();
        // Five days are more than the casual leave balance of 3 in the spinner's label, so the
        // form refuses before sending.
        waitFor(() -> snackbar(main).equals(main.getString(R.string.leave_exceeds_balance)));
        // annual leave over a leave already asked for: the server says why
        JsonObject other = new JsonObject();
        // Seeds a pending annual leave on days +2 and +3 from the start, inside the range asked
        // for below.
        other.addProperty("RequestID", 6002);
        other.addProperty("Type", "L");
        other.addProperty("EmpID", 10234);
        other.addProperty("ManagerID", 10001);
        other.addProperty("Status", "Pending");
        other.addProperty("LeaveType", "AL");
        other.addProperty("StartDate", sunday.plusDays(2) + "T00:00:00");
        other.addProperty("EndDate", sunday.plusDays(3) + "T00:00:00");
        other.addProperty("Days", 2);
        server.store().getAsJsonArray("requests").add(other);
        ((Spinner) main.findViewById(R.id.leave_type_spinner)).setSelection(1);
        // The end moves to Saturday, so annual leave again counts 5 working days.
        pick(main, R.id.tv_end_date, sunday.plusDays(6));
        waitFor(() -> text(main, R.id.tv_days_count).equals("5")); // annual leave: the weekend is not counted
        main.findViewById(R.id.tv_btn_request).performClick();
        // The server refuses the overlap with a message naming the earlier leave.
        waitFor(() -> alert().equals("You already have leave 6002 in these dates"));
        // two days of casual leave just before leave 6002 end the day before it starts
        press(DialogInterface.BUTTON_POSITIVE);
        ((Spinner) main.findViewById(R.id.leave_type_spinner)).setSelection(2);
        // Casual leave from Sunday to Monday ends on day +1, the day before the seeded leave
        // starts.
        pick(main, R.id.tv_end_date, sunday.plusDays(1));
        main.findViewById(R.id.tv_btn_request).performClick();
        press(DialogInterface.BUTTON_POSITIVE); // are you sure
        waitFor(() -> alert().startsWith(main.getString(R.string.requestsuccessfull)));
        // The stored EndDate proves the request that went through is the shortened one.
        assertEquals(sunday.plusDays(1) + "T00:00:00", lastRequest().get("EndDate").getAsString());
    }

    @Test
    public void dayCountAndLeaveChecks() {
        java.util.Calendar c = java.util.Calendar.getInstance();
        // Calendar months start at zero; milliseconds keep the value of the moment getInstance
        // ran, the same for both dates, so the difference is whole days.
        c.set(2026, java.util.Calendar.MARCH, 1, 0, 0, 0);
        java.util.Date first = c.getTime();
        c.set(2026, java.util.Calendar.MARCH, 3, 0, 0, 0);
        java.util.Date third = c.getTime();
        // From the 1st to the 3rd inclusive is 3 days; the reversed order gives 0.
        assertEquals(3, LeaveRequestFragmentNew.dayCount(first, third));
        assertEquals(0, LeaveRequestFragmentNew.dayCount(third, first));
        // An empty leave type yields fillall.
        assertEquals(R.string.fillall, LeaveRequestFragmentNew.checkRequest("", first, third, 3, "5"));
        // A start after the end yields invaliddatemessage.
        assertEquals(R.string.invaliddatemessage, LeaveRequestFragmentNew.checkRequest("AL", third, first, 0, "5"));
        // 3 days over a balance of 2.5 yields leave_exceeds_balance.
        assertEquals(R.string.leave_exceeds_balance, LeaveRequestFragmentNew.checkRequest("AL", first, third, 3, "2.5"));
        // With "--" as the balance the check returns 0, meaning no error.
        assertEquals(0, LeaveRequestFragmentNew.checkRequest("AL", first, third, 3, "--"));
    }

    @Test
    public void loanRefusedWhileALoanOfItsKindIsRepaid() {
        // Sets a remaining amount on the employee's first loan before login, so the loans screen
        // loads that state.
        employee(this, 10234).getAsJsonArray("Loans").get(0).getAsJsonObject().addProperty("REMAINING_AMOUNT", "5000");
        MainActivity main = login(this, "s.kumar");
        tile(main, R.string.loans).performClick();
        // The basic salary field fills once the screen's data has loaded, so the type can be
        // chosen after it.
        waitFor(() -> text(main, R.id.et_basic).equals("18000"));
        ((Spinner) main.findViewById(R.id.type_spinner)).setSelection(0);
        waitFor(() -> text(main, R.id.alertText).equals("You are still repaying a car loan (LN-10234-1)"));
    }

    @Test
    public void personalPermissionBeyondTheBalanceNeedsAReasonAndIsRefused() {
        // Seeds 470 approved personal minutes from the month's first day; the 00:10 expected below
        // matches an allowance of 480 minutes.
        permission(6003, "Approved", LocalDate.now().withDayOfMonth(1), "07:00", "14:50", 470, "Personal");
        MainActivity main = applyForTodaysLateArrival();
        assertEquals("00:10", text(main, R.id.personal_hour_balance));
        main.findViewById(R.id.rb_personal).performClick();
        main.findViewById(R.id.continue_button).performClick();
        // With the balance short, the form asks for a reason first.
        waitFor(() -> snackbar(main).equals(main.getString(R.string.permission_reason_message)));
        waitFor(() -> shown(main, "07:31") != null);
        ((TextView) ((android.view.View) shown(main, "07:31").getParent()).findViewById(R.id.tv_permission_reason_value)).setText("Traffic");
        main.findViewById(R.id.continue_button).performClick();
        press(DialogInterface.BUTTON_POSITIVE);
        // The server refuses 31 minutes against 10 left; YearMonth prints as yyyy-MM in the
        // message.
        waitFor(() -> alert().equals("Only 10 minutes of personal permission are left in " + java.time.YearMonth.now()));
    }

    @Test
    public void officialPermissionNeedsAReasonAlsoWhenTodaysPersonalHoursAreUsed() {
        // Four approved official hours already fill today.
        permission(6004, "Approved", LocalDate.now(), "09:00", "13:00", 240, "Official"); // the day's four hours
        MainActivity main = applyForTodaysLateArrival();
        main.findViewById(R.id.rb_official).performClick();
        main.findViewById(R.id.continue_button).performClick();
        waitFor(() -> snackbar(main).equals(main.getString(R.string.permission_reason_message)));
        ((TextView) main.findViewById(R.id.official_list).findViewById(R.id.tv_permission_reason_value)).setText("Meeting at the ministry");
        main.findViewById(R.id.continue_button).performClick();
        press(DialogInterface.BUTTON_POSITIVE);
        waitFor(() -> alert().endsWith("has been sent to your manager"));
        assertEquals("Official|Meeting at the ministry", lastRequest().get("PermissionType").getAsString() + "|" + lastRequest().get("Reason").getAsString());
    }

    @Test
    public void absenceJustificationNeedsAReason() {
        String shown = lastMonthsSunday().format(java.time.format.DateTimeFormatter.ofPattern("dd/MM/yyyy"));
        MainActivity main = login(this, "s.kumar");
        openGroup(main, 1);
        tapText(main, shown);
        waitFor(() -> on(main, com.qa.kahramaa.kahramaa.Permissions.fragments.AbsenceJustificationFragment.class));
        // Submitting without a reason gives the fillall snackbar.
        main.findViewById(R.id.justification_submit_button).performClick();
        waitFor(() -> snackbar(main).equals(main.getString(R.string.fillall)));
    }

    @Test
    public void dutyResumptionBeforeTheLeavesEndIsRefused() {
        MainActivity main = login(this, "n.alkhater");
        Logins.footer(main, R.string.dutyrequest);
        waitFor(() -> on(main, com.qa.kahramaa.kahramaa.DutyResumption.fragments.DutyResumptionFragment.class));
        ((Spinner) main.findViewById(R.id.leave_type_spinner)).setSelection(0);
        waitFor(() -> text(main, R.id.et_act_end_date).equals("10/04/2025"));
        ((TextView) main.findViewById(R.id.et_act_end_date)).setText("08/04/2025"); // back two days early
        ((android.widget.RadioButton) main.findViewById(R.id.rb_no)).setChecked(true);
        waitFor(() -> main.findViewById(R.id.tv_btn_calculate).isShown());
        main.findViewById(R.id.tv_btn_calculate).performClick();
        press(DialogInterface.BUTTON_POSITIVE);
        // The early return is refused with the dutyresumptioncase1 alert.
        waitFor(() -> alert().equals(main.getString(R.string.dutyresumptioncase1)));
    }

    @Test
    public void exitPermitChecksAndThePassportRule() {
        MainActivity main = login(this, "s.kumar");
        Logins.footer(main, R.string.exitpermit);
        waitFor(() -> on(main, com.qa.kahramaa.kahramaa.ExitPermit.fragments.ExitPermitFragment.class)
                && ((Spinner) main.findViewById(R.id.exit_type_spinner)).getAdapter() != null);
        ((Spinner) main.findViewById(R.id.exit_type_spinner)).setSelection(0);
        // The empty form is refused locally before any request is sent.
        main.findViewById(R.id.tv_btn_request).performClick(); // the form is empty
        waitFor(() -> snackbar(main).equals(main.getString(R.string.fillall)));
        java.time.format.DateTimeFormatter f = java.time.format.DateTimeFormatter.ofPattern("dd/MM/yyyy");
        String[][] fields = {{"et_depart_date", LocalDate.now().plusDays(10).format(f)}, {"et_dest", "Muscat"},
                {"et_exit_port", "Hamad International Airport"}, {"et_mobile", "55002234"}, {"et_address", "Muscat"},
                {"et_passport_number", "Z1234567"}, {"et_passport_expiry", LocalDate.now().plusMonths(2).format(f)},
                {"et_qid", "28435600234"}, {"et_qid_expiry", LocalDate.now().plusYears(1).format(f)}};
        for (String[] v : fields)
            ((TextView) main.findViewById(main.getResources().getIdentifier(v[0], "id", main.getPackageName()))).setText(v[1]);
        main.findViewById(R.id.tv_btn_request).performClick();
        press(DialogInterface.BUTTON_POSITIVE);
        waitFor(() -> alert().equals("Your passport must be valid for six months after departure"));
    }

}
