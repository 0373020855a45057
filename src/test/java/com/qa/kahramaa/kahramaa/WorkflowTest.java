/*
 * Drives the manager's workflow screens end to end under Robolectric and checks both what the
 * screens show and what the test server's request store holds after each action. Each test reaches
 * a tab through inbox() or completed(). It then finds views with row, clickRow, clickIn, screen
 * and dialog, and passes each alert with answer(). Tests edit store entries before or during a run
 * to set up cases, such as a request decided elsewhere or handed to another manager. Once login()
 * pauses the choreographer, time on the main looper moves only inside await(), so every wait on
 * asynchronous work must go through it. One test instead builds a permission response with Gson
 * and checks PermissionUtil's grouping and sorting directly.
 */
package com.qa.kahramaa.kahramaa;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.qa.kahramaa.kahramaa.Base.activities.MainActivity;
import com.qa.kahramaa.kahramaa.Base.helpers.BasePreferenceHelper;
import com.qa.kahramaa.kahramaa.Base.ui.dialog.WFAttnConfirmationDialog;
import com.qa.kahramaa.kahramaa.Base.ui.dialog.WFAttnJustificationDialog;
import com.qa.kahramaa.kahramaa.Base.ui.dialog.WFOTJustificationDialog;
import com.qa.kahramaa.kahramaa.Base.ui.dialog.WorkflowFilterDialog;
import com.qa.kahramaa.kahramaa.Base.ui.dialog.WorkflowNewFilterDialog;
import com.qa.kahramaa.kahramaa.Home.fragments.HomeFragment;
import com.qa.kahramaa.kahramaa.WorkflowNew.Util.PermissionUtil;
import com.qa.kahramaa.kahramaa.WorkflowNew.beans.WfPermissionDetails;
import com.qa.kahramaa.kahramaa.WorkflowNew.beans.WorkflowProcessListWebResponse;
import com.qa.kahramaa.kahramaa.WorkflowNew.fragments.*;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/** The manager's workflow inbox, as the seed manager h.almarri (10001) with staff 10234 and 10235. */
@Config(qualifiers = "w411dp-h1600dp")
public class WorkflowTest extends ServerTest {

    /**
     * The activity under test, set by login(). JUnit makes a new instance for each test method, so
     * each test starts with this null, and inbox() logs in only on its first call.
     */
    private MainActivity main;

    /** Logs the manager in and opens the inbox from the dashboard's tile; returns when the pending list shows. */
    private WorkflowPendingFragmentNew inbox() {
        // Precondition: once logged in, the last added fragment must be the dashboard, because
        // tile() searches its recycler view for the tile.
        if (main == null) login();
        tile(R.string.workflow).performClick();
        // The tab fragment appears before its data arrives, so the wait also needs the loading
        // flag cleared and a group label bound; without the label check the counts read next could
        // still be empty.
        await(() -> inner() instanceof WorkflowPendingFragmentNew && !MainActivity.loading && texts(inner().getView()).contains("Leave Request"));
        return (WorkflowPendingFragmentNew) inner();
    }

    /** Logs the seed manager h.almarri (10001) in; returns when the dashboard shows. */
    private void login() {
        // setup() takes the activity through create, start, resume and visible, so its first
        // fragment is being added when this returns.
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitFor(() -> main.getLastAddedFragment() instanceof HomeFragment && !MainActivity.loading);
        // Signs in with the manager's account on this same activity, which later calls reach
        // through the field main.
        Logins.employee(this, main, "h.almarri");
        // Frames from here on come only as await() moves the clock: an exit animation left running would let
        // idle() run frames without end.
        ShadowChoreographer.setPaused(true);
    }

    /** The manager's dashboard tile that shows this name. */
    private View tile(int nameRes) {
        // Only holders that the layout has created exist, so the loop below scrolls each position
        // into view before reading it.
        RecyclerView rv = main.getLastAddedFragment().getView().findViewById(R.id.rv_emp_qatari);
        for (int i = 0; i < rv.getAdapter().getItemCount(); i++) {
            final int pos = i;
            rv.scrollToPosition(pos);
            // findViewHolderForAdapterPosition returns null until a layout pass has bound the
            // position, hence the wait after each scroll.
            await(() -> rv.findViewHolderForAdapterPosition(pos) != null);
            View item = rv.findViewHolderForAdapterPosition(pos).itemView;
            // Matches on the header text rather than the position, so a change in tile order does
            // not break the lookup; the first tile whose header equals the resource string is
            // returned.
            if (main.getString(nameRes).equals(((TextView) item.findViewById(R.id.tv_cell_header)).getText().toString()))
                return item;
        }
        // Reached after every adapter position has been checked, and at once when the adapter has
        // no items.
        throw new AssertionError("no tile " + main.getString(nameRes));
    }

    /**
     * The pager hosts its current tab in fragment_container of its child manager. This returns
     * null when no fragment is there, which the instanceof checks in the waits allow.
     */
    private Fragment inner() {
        return main.getLastAddedFragment().getChildFragmentManager().findFragmentById(R.id.fragment_container);
    }

    /** Runs the main looper, moving its clock a frame at a time, until the condition holds. */
    static void await(BooleanSupplier condition) {
        // The deadline is on the wall clock, not the looper clock, so it bounds real running time
        // however far the looper's clock is moved.
        long end = System.currentTimeMillis() + 15000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) fail("timed out");
            // Each pass moves the main looper clock by 20 ms and runs whatever falls due in that
            // window. For example, a 300 ms animation ends after 15 passes.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            try {
                // The sleep gives background threads, such as calls to the test server, real time
                // to post their results back. Each pass takes at least 10 ms, so there are at most
                // about 1500 passes, and the looper clock moves at most about 30 s in all.
                Thread.sleep(10);
            } catch (InterruptedException e) {
                // Rethrown unchecked so that callers, many of them lambdas, need no throws clause.
                throw new RuntimeException(e);
            }
        }
    }

    /** Every text shown under this view. */
    static List<String> texts(View v) {
        // Collects the texts depth first in child order, so a row's label comes just before its
        // value, which after() relies on.
        List<String> out = new ArrayList<>();
        // Only the view's own visibility is read; an EditText or Button counts too, since both are
        // TextViews.
        if (v instanceof TextView && v.getVisibility() == View.VISIBLE) out.add(((TextView) v).getText().toString());
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) out.addAll(texts(((ViewGroup) v).getChildAt(i)));
        return out;
    }

    /** The text shown right after this one (a label's value). */
    static String after(List<String> texts, String label) {
        // indexOf finds the first occurrence only. For example, in [..., "Leave Request", "2",
        // ...] the result is "2", and a label that is missing or last gives null.
        int i = texts.indexOf(label);
        return i < 0 || i + 1 >= texts.size() ? null : texts.get(i + 1);
    }

    /** The store's request with this id. */
    private JsonObject request(int id) {
        // Scans the "requests" array of the store by RequestID. Gson hands back the array's own
        // element, so addProperty on the result edits the JsonObject that store() returned.
        for (JsonElement e : server.store().getAsJsonArray("requests"))
            if (e.getAsJsonObject().get("RequestID").getAsInt() == id) return e.getAsJsonObject();
        // An unknown id gives null, and status() then fails with a NullPointerException.
        return null;
    }

    private String status(int id) {
        return request(id).get("Status").getAsString();
    }

    /** Waits for a new alert dialog, returns its message and presses this button of it. */
    private static String answer(int button) {
        // A decision shows a confirmation alert and then a result alert. A second call waits for
        // the new one because the one already answered is no longer showing, even while it is
        // still the latest dialog.
        await(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing());
        AlertDialog d = (AlertDialog) ShadowDialog.getLatestDialog();
        // The AppCompat alert shows its message in the view with android.R.id.message.
        String msg = ((TextView) d.findViewById(android.R.id.message)).getText().toString();
        d.getButton(button).performClick();
        // Waiting for the dismissal and for loading to end lets the call the button started finish
        // before the next alert is awaited or the store is checked.
        await(() -> !d.isShowing() && !MainActivity.loading);
        return msg;
    }

    /** The list row (group or child) that shows this text, once it shows. */
    private static View row(ExpandableListView list, String text) {
        // A one-element array, because the lambda below may only capture effectively final locals.
        View[] found = new View[1];
        await(() -> {
            // Only the list's attached children, the rows laid out on screen, are searched, so a
            // row out of view is never found and the wait times out after 15 s.
            for (int i = 0; i < list.getChildCount(); i++)
                if (texts(list.getChildAt(i)).contains(text)) return (found[0] = list.getChildAt(i)) != null;
            return false;
        });
        return found[0];
    }

    /** Taps the list row that shows this text. */
    private static void clickRow(ExpandableListView list, String text) {
        View row = row(list, text);
        // The flat position of the view is needed because performItemClick takes a position and
        // id, not a group or child index.
        int pos = list.getPositionForView(row);
        // On an ExpandableListView a group click toggles it: the first tap expands it, and a
        // second tap folds it again, which the completed-list test uses.
        list.performItemClick(row, pos, list.getItemIdAtPosition(pos));
    }

    @Test
    public void managerOpensTheInboxTabs() {
        login();
        // The tile's count comes from a separate load, so it is awaited before the inbox is
        // opened; inbox() then reuses the login made here.
        await(() -> texts(tile(R.string.workflow)).contains("6")); // the pending count: L 2, D, E, O, H
        inbox();
        // The pager is the top fragment; the pending list sits in its child container and is
        // reached through inner().
        assertTrue(main.getLastAddedFragment() instanceof WorkflowPagerFragmentNew);
        View tabs = main.getLastAddedFragment().getView();
        // The underline under the pending tab is visible while that tab is shown and gone once the
        // completed tab takes over.
        assertEquals(View.VISIBLE, tabs.findViewById(R.id.wf_pending_info_line).getVisibility());
        tabs.findViewById(R.id.wf_completed_info).performClick();
        // Waits for a completed group to be bound, not just for the fragment, so the underline
        // check below runs after the switch has finished.
        await(() -> inner() instanceof WorkFlowCompletedFragmentNew && !MainActivity.loading
                && texts(inner().getView()).contains("Leave Request"));
        assertEquals(View.GONE, tabs.findViewById(R.id.wf_pending_info_line).getVisibility());
        tabs.findViewById(R.id.wf_pending_info).performClick();
        // Switching back is confirmed by a pending-only group, since both tabs can show "Leave
        // Request".
        await(() -> inner() instanceof WorkflowPendingFragmentNew && !MainActivity.loading
                && texts(inner().getView()).contains("Duty Resumption Request"));
    }

    @Test
    public void theInboxLeftByBackLeavesNoListBehind() {
        inbox();
        // Back leaves the pager; the check below needs the activity's own manager to hold no
        // pending fragment afterwards, so the tab must have lived only in the pager's child
        // manager.
        main.onBackPressed();
        await(() -> !(main.getLastAddedFragment() instanceof WorkflowPagerFragmentNew) && !MainActivity.loading);
        assertFalse(main.getSupportFragmentManager().getFragments().stream().anyMatch(f -> f instanceof WorkflowPendingFragmentNew));
    }

    @Test
    public void pendingRequestsShowAndRefresh() {
        WorkflowPendingFragmentNew pending = inbox();
        // The counts are read as the text that follows each group label.
        List<String> t = texts(pending.getView());
        assertEquals("2", after(t, "Leave Request"));
        assertEquals("1", after(t, "Duty Resumption Request"));
        assertEquals("1", after(t, "Exit Permit"));
        assertEquals("1", after(t, "Overtime"));
        assertEquals("3", after(t, "Permissions"));
        assertEquals("2", after(t, "Absence Justifications"));
        assertEquals("2", after(t, "Average Hours Justifications"));
        ExpandableListView list = pending.getView().findViewById(R.id.listView);
        // The first tap expands the group, so its child rows become attached and row() can find
        // them.
        clickRow(list, "Leave Request");
        List<String> suresh = texts(row(list, "Suresh Kumar"));
        // Staff 10234's child row shows the leave type, its two dates, the date applied and the
        // day count.
        assertTrue(suresh.toString(), suresh.containsAll(List.of("Annual", "01/06/2025", "05/06/2025", "04/05/2025", "5")));
        assertTrue(texts(row(list, "Noora Al-Khater")).contains("Casual"));
        // a staff member applies meanwhile; the refresh button shows it
        JsonObject more = request(5002).deepCopy();
        more.addProperty("RequestID", 5201);
        server.store().getAsJsonArray("requests").add(more);
        // The title bar's right button reloads the list, and the Leave Request count goes from 2
        // to 3.
        main.titleBar.findViewById(R.id.header_btn_right).performClick();
        await(() -> !MainActivity.loading && "3".equals(after(texts(inner().getView()), "Leave Request")));
    }

    @Test
    public void managerDecidesLeaveDutyAndExitRequests() {
        WorkflowPendingFragmentNew pending = inbox();
        ExpandableListView list = pending.getView().findViewById(R.id.listView);
        // detail: open the exit permit, reject it with a note
        clickRow(list, "Exit Permit");
        // After the group is expanded, tapping the child row opens the detail screen instead of
        // toggling anything.
        clickRow(list, "Noora Al-Khater");
        await(() -> main.getLastAddedFragment() instanceof WorkflowDetailFragmentNew && !MainActivity.loading);
        View d = main.getLastAddedFragment().getView();
        List<String> shown = texts(d);
        // The detail lists the employee, request id 5004, staff number 10235, the date, the
        // destination, the port and the nationality.
        assertTrue(shown.toString(), shown.containsAll(List.of("Noora Al-Khater", "5004", "10235", "06/05/2025", "Muscat", "Hamad International Airport", "QATARI")));
        ((EditText) d.findViewById(R.id.et_desc)).setText("Peak season");
        // On this screen tv_btn_cancel is the reject button, as the Rejected status below shows.
        d.findViewById(R.id.tv_btn_cancel).performClick();
        // The first alert is the confirmation; the second, answered next, carries the result
        // message.
        answer(DialogInterface.BUTTON_POSITIVE);
        assertEquals(main.getString(R.string.requestsuccessfull), answer(DialogInterface.BUTTON_POSITIVE));
        assertEquals("Rejected", status(5004));
        assertEquals("Peak season", request(5004).get("Notes").getAsString());
        // After the decision the app returns to the pending tab. The Exit Permit group disappears
        // because its only request is decided, while Duty Resumption Request stays.
        await(() -> inner() instanceof WorkflowPendingFragmentNew && !MainActivity.loading
                && texts(inner().getView()).contains("Duty Resumption Request") && !texts(inner().getView()).contains("Exit Permit"));
        // The list is looked up again from the tab now shown instead of reusing the reference
        // taken before the detail screen.
        list = inner().getView().findViewById(R.id.listView);
        // bulk: tick the duty resumption, approve from the bar
        clickRow(list, "Duty Resumption Request");
        // checkBox2 ticks the row for a bulk action from the bottom bar.
        row(list, "Suresh Kumar").findViewById(R.id.checkBox2).performClick();
        inner().getView().findViewById(R.id.tv_approve).performClick();
        answer(DialogInterface.BUTTON_POSITIVE);
        assertEquals("Success", answer(DialogInterface.BUTTON_POSITIVE));
        assertEquals("Approved", status(5003));
        // The server records the deciding manager's user name on the request.
        assertEquals("h.almarri", request(5003).get("DecidedBy").getAsString());
        assertFalse(texts(inner().getView()).contains("Duty Resumption Request"));
    }

    @Test
    public void aBusinessTripPermitShowsItsDateInTheInbox() {
        // Suresh Kumar files a business-trip exit permit on the employee's exit-permit form, which sends no leave dates
        MainActivity staff = EmployeeTest.login(this, "s.kumar");
        Logins.footer(staff, R.string.exitpermit);
        // The exit-type spinner is filled asynchronously, so the selection waits for its adapter.
        waitFor(() -> ((Spinner) staff.findViewById(R.id.exit_type_spinner)).getAdapter() != null && !MainActivity.loading);
        ((Spinner) staff.findViewById(R.id.exit_type_spinner)).setSelection(0); // Business Trip
        java.time.format.DateTimeFormatter f = java.time.format.DateTimeFormatter.ofPattern("dd/MM/yyyy");
        // Dates are computed from today, so the departure lies 10 days ahead and the passport and
        // ID stay unexpired whenever the test runs.
        String trip = java.time.LocalDate.now().plusDays(10).format(f);
        String[][] fields = {{"et_depart_date", trip}, {"et_dest", "Muscat"}, {"et_exit_port", "Hamad International Airport"},
                {"et_mobile", "55002234"}, {"et_address", "Muscat"}, {"et_passport_number", "Z1234567"},
                {"et_passport_expiry", java.time.LocalDate.now().plusYears(3).format(f)}, {"et_qid", "28435600234"},
                {"et_qid_expiry", java.time.LocalDate.now().plusYears(1).format(f)}};
        // Each pair names a view id by its resource name; getIdentifier resolves it in the app's
        // package, and the value is typed into that field.
        for (String[] v : fields)
            ((TextView) staff.findViewById(staff.getResources().getIdentifier(v[0], "id", staff.getPackageName()))).setText(v[1]);
        // Submitting shows a confirmation that is accepted, then a success alert whose message
        // must start with the exit-permit success string before it is dismissed.
        staff.findViewById(R.id.tv_btn_request).performClick();
        EmployeeRequestsTest.press(DialogInterface.BUTTON_POSITIVE);
        waitFor(() -> EmployeeRequestsTest.alert().startsWith(staff.getString(R.string.exitpermitsuccess)));
        EmployeeRequestsTest.press(DialogInterface.BUTTON_POSITIVE);
        // On this screen the title bar's right button opens the settings.
        staff.titleBar.findViewById(R.id.header_btn_right).performClick(); // Settings: log out
        waitFor(() -> staff.getLastAddedFragment() instanceof com.qa.kahramaa.kahramaa.Settings.fragments.SettingsFragment);
        staff.getLastAddedFragment().getView().findViewById(R.id.ll_logout).performClick();
        // Logging the staff member out and accepting the prompt leaves the session free for the
        // manager's login inside inbox().
        EmployeeRequestsTest.press(DialogInterface.BUTTON_POSITIVE);
        // the manager expands Exit Permit: the trip shows with its date
        ExpandableListView list = inbox().getView().findViewById(R.id.listView);
        clickRow(list, "Exit Permit");
        // The trip's departure date must appear in the employee's row, even though the form sent
        // no leave dates.
        assertTrue(texts(row(list, "Suresh Kumar")).contains(trip));
    }

    /** The shown dialog fragment (of the activity's framework manager) of this class, once its view is up. */
    private android.app.Fragment dialog(Class<?> type) {
        // These dialogs are framework fragments, so they are looked up in getFragmentManager(),
        // not the support manager.
        android.app.Fragment[] f = new android.app.Fragment[1];
        await(() -> {
            for (android.app.Fragment x : main.getFragmentManager().getFragments())
                if (type.isInstance(x) && x.getView() != null) f[0] = x;
            return f[0] != null;
        });
        return f[0];
    }

    /** Chooses this text in the spinner of the view. */
    private static void pick(View in, int spinner, String text) {
        Spinner sp = in.findViewById(spinner);
        // Compares each adapter item with equals against the text, so only adapters whose items
        // are the displayed strings can match.
        for (int i = 0; i < sp.getAdapter().getCount(); i++)
            if (text.equals(sp.getAdapter().getItem(i))) {
                sp.setSelection(i);
                // The selection is awaited until the chosen text, or the spinner's last entry, is
                // the one selected.
                await(() -> sp.getSelectedItemPosition() == sp.getAdapter().getCount() - 1 || text.equals(sp.getSelectedItem()));
                // AdapterView posts its selection callback, so another 100 ms lets the dialog's
                // listener see the choice before the submit button is pressed.
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
                return;
            }
        // Reached when no item equals the text, including when the adapter is empty.
        throw new AssertionError("no choice " + text + " in the spinner");
    }

    @Test
    public void managerFiltersTheInbox() {
        WorkflowPendingFragmentNew pending = inbox();
        // The filter strip opens the pending tab's filter dialog, a framework dialog fragment.
        pending.getView().findViewById(R.id.ll_filter_view).performClick();
        View d = dialog(WorkflowNewFilterDialog.class).getView();
        pick(d, R.id.spin_staffNo, "10235");
        d.findViewById(R.id.tv_btn_request).performClick();
        // The filter strip shows the chosen staff number. Staff 10234's Duty Resumption Request
        // drops out, and Leave Request falls from 2 to 1.
        await(() -> !MainActivity.loading && "10235".equals(((TextView) pending.getView().findViewById(R.id.et_filter_view)).getText().toString())
                && !texts(pending.getView()).contains("Duty Resumption Request") && "1".equals(after(texts(pending.getView()), "Leave Request")));
        List<String> t = texts(pending.getView());
        assertEquals("1", after(t, "Exit Permit"));
        // The filtered list has an attendance group, named by a string resource, that the full
        // list does not show.
        assertEquals("1", after(t, main.getString(R.string.attendance)));
        // btn_close appears only while a filter is set; tapping it restores the full counts
        // checked next.
        assertEquals(View.VISIBLE, pending.getView().findViewById(R.id.btn_close).getVisibility());
        pending.getView().findViewById(R.id.btn_close).performClick();
        await(() -> "2".equals(after(texts(pending.getView()), "Leave Request")) && texts(pending.getView()).contains("Duty Resumption Request"));
        // the completed tab's filter, by type
        main.getLastAddedFragment().getView().findViewById(R.id.wf_completed_info).performClick();
        await(() -> inner() instanceof WorkFlowCompletedFragmentNew && !MainActivity.loading && texts(inner().getView()).contains("Exit Permit"));
        inner().getView().findViewById(R.id.ll_filter_view).performClick();
        d = dialog(WorkflowFilterDialog.class).getView();
        pick(d, R.id.spin_wf_type, "Leave Request");
        d.findViewById(R.id.tv_btn_request).performClick();
        await(() -> !MainActivity.loading && !texts(inner().getView()).contains("Exit Permit"));
        assertEquals(texts(inner().getView()).toString(), "1", after(texts(inner().getView()), "Leave Request"));
        // a filter with nothing set shows the whole list again
        inner().getView().findViewById(R.id.ll_filter_view).performClick();
        // Submitting with nothing chosen clears the type filter, so Exit Permit returns.
        dialog(WorkflowFilterDialog.class).getView().findViewById(R.id.tv_btn_request).performClick();
        await(() -> texts(inner().getView()).contains("Exit Permit"));
    }

    @Test
    public void managerDecidesMonthlyAttendanceFoundBySearch() {
        WorkflowPendingFragmentNew pending = inbox();
        pending.getView().findViewById(R.id.ll_filter_view).performClick();
        View d = dialog(WorkflowNewFilterDialog.class).getView();
        pick(d, R.id.spin_staffNo, "10235");
        d.findViewById(R.id.tv_btn_request).performClick();
        // The attendance group appears only after the search for staff 10235 has loaded.
        await(() -> !MainActivity.loading && texts(pending.getView()).contains(main.getString(R.string.attendance)));
        // Type rows on this tab are recycler view rows, tapped through their rl_holder view.
        clickType(pending.getView(), main.getString(R.string.attendance));
        await(() -> main.getLastAddedFragment() instanceof WorkflowAttendanceFragment && texts(main.getLastAddedFragment().getView()).contains("Noora Al-Khater"));
        List<String> t = texts(main.getLastAddedFragment().getView());
        assertTrue(t.toString(), t.containsAll(List.of("April", "2025", "6:55", "21")));
        // The justification button in the employee's row opens the justification dialog.
        clickIn(screen(), R.id.attendance_list, "Noora Al-Khater", R.id.justification);
        View j = dialog(WFAttnJustificationDialog.class).getView();
        assertTrue(texts(j).toString(), texts(j).contains("Late arrivals during school exams"));
        j.findViewById(R.id.btnClose).performClick();
        // ll_workflow on the attendance screen opens a confirmation dialog that counts the entries
        // to be approved, here 1.
        main.getLastAddedFragment().getView().findViewById(R.id.ll_workflow).performClick();
        View c = dialog(WFAttnConfirmationDialog.class).getView();
        assertEquals("1", ((TextView) c.findViewById(R.id.tv_approved_text)).getText().toString());
        // The confirmation dialog's own ll_workflow button sends the decision, so only the result
        // alert follows, answered once.
        c.findViewById(R.id.ll_workflow).performClick();
        assertEquals("Success", answer(DialogInterface.BUTTON_POSITIVE));
        assertEquals("Approved", status(5013));
        // After the decision the app returns to the pager.
        await(() -> main.getLastAddedFragment() instanceof WorkflowPagerFragmentNew);
    }

    @Test
    public void aMonthWithoutAbsenceShowsNoAbsenceRowsInItsJustification() {
        // Set before inbox() so the server serves the month with zero absent days from the first
        // load.
        request(5013).addProperty("TotalDays", "0");
        WorkflowPendingFragmentNew pending = inbox();
        search(pending, "10235");
        clickType(pending.getView(), main.getString(R.string.attendance));
        // screen() waits for the attendance screen and the employee's name before the row is
        // searched.
        clickIn(screen(WorkflowAttendanceFragment.class, "Noora Al-Khater"), R.id.attendance_list, "Noora Al-Khater", R.id.justification);
        View j = dialog(WFAttnJustificationDialog.class).getView();
        assertTrue(texts(j).toString(), texts(j).contains("6:55"));
        // With zero absent days, both absence sections of the justification dialog are gone.
        assertEquals(View.GONE, j.findViewById(R.id.content_layout_absent).getVisibility());
        assertEquals(View.GONE, j.findViewById(R.id.content_layout_absent_text).getVisibility());
    }

    /** Taps the type row (of the pending or completed list) that shows this name. */
    private static void clickType(View screen, String name) {
        // Type rows are found in the attendance_list recycler view and tapped through rl_holder.
        clickIn(screen, R.id.attendance_list, name, R.id.rl_holder);
    }

    /** Taps the view (clickId) of the row of this list (listId) that shows this text. */
    private static void clickIn(View screen, int listId, String text, int clickId) {
        // Works like row() but on a RecyclerView, and taps a view inside the row instead of the
        // row itself.
        RecyclerView rv = screen.findViewById(listId);
        View[] row = new View[1];
        await(() -> {
            // Only attached children are searched, so the row must already be laid out on screen.
            for (int i = 0; i < rv.getChildCount(); i++)
                if (texts(rv.getChildAt(i)).contains(text)) return (row[0] = rv.getChildAt(i)) != null;
            return false;
        });
        row[0].findViewById(clickId).performClick();
    }

    private View screen() {
        // Returns the top fragment's view at once, without waiting; the callers have already
        // waited for that screen.
        return main.getLastAddedFragment().getView();
    }

    /** Waits for this screen, shown with this text. */
    private View screen(Class<?> type, String text) {
        // Passes only when the top fragment has the given class, has a view, is not loading and
        // shows the text, so a screen still being replaced is not returned.
        await(() -> type.isInstance(main.getLastAddedFragment()) && main.getLastAddedFragment().getView() != null
                && !MainActivity.loading && texts(screen()).contains(text));
        return screen();
    }

    @Test
    public void managerDecidesPermissions() {
        clickType(inbox().getView(), "Permissions");
        View staff = screen(WorkflowPermissionFragmentNew.class, "Suresh Kumar");
        List<String> t = texts(staff);
        // On the permissions screen, staff 10235 is listed before staff 10234.
        assertTrue(t.toString(), t.indexOf("Noora Al-Khater") < t.indexOf("Suresh Kumar"));
        // The name of staff 10234 is followed by exactly these three values in the row, in this
        // order.
        assertEquals(List.of("Suresh Kumar", "01:30", "01:00", "2"), t.subList(t.indexOf("Suresh Kumar"), t.indexOf("Suresh Kumar") + 4));
        // rl_detail in a staff row opens that person's permissions listed by date.
        clickIn(staff, R.id.attendance_list, "Suresh Kumar", R.id.rl_detail);
        View person = screen(WorkflowPermissionIndividual.class, "05/05/2025");
        assertTrue(texts(person).containsAll(List.of("07/05/2025", "Official", "01:00", "Personal", "01:30")));
        // Tapping one date's row opens that permission's detail screen.
        clickIn(person, R.id.attendance_list, "05/05/2025", R.id.rl_detail);
        View d = screen(WorkflowPermissionDetailsFragmentNew.class, "Hospital appointment");
        assertTrue(texts(d).toString(), texts(d).containsAll(List.of("Suresh Kumar", "07:30", "09:00", "Personal")));
        // On this detail screen tv_btn_request approves the permission.
        d.findViewById(R.id.tv_btn_request).performClick();
        answer(DialogInterface.BUTTON_POSITIVE);
        assertEquals(main.getString(R.string.requestsuccessfull), answer(DialogInterface.BUTTON_POSITIVE));
        assertEquals("Approved", status(5005));
        // After approval the app returns to the person's list. The date just decided is gone while
        // the other date stays.
        person = screen(WorkflowPermissionIndividual.class, "07/05/2025");
        assertFalse(texts(person).contains("05/05/2025"));
    }

    @Test
    public void theFilterNoLongerOffersAStaffMemberWhosePermissionsWereAllDecided() {
        clickType(inbox().getView(), "Permissions");
        View staff = screen(WorkflowPermissionFragmentNew.class, "Noora Al-Khater");
        // permission_select ticks every permission of that staff member for the bar's approve
        // button.
        clickIn(staff, R.id.attendance_list, "Noora Al-Khater", R.id.permission_select);
        staff.findViewById(R.id.tv_approve).performClick();
        answer(DialogInterface.BUTTON_POSITIVE);
        assertEquals(main.getString(R.string.requestsuccessfull), answer(DialogInterface.BUTTON_POSITIVE));
        // Request 5007 is the permission of staff 10235 that the approval decided.
        assertEquals("Approved", status(5007));
        // The permissions screen's filter offers staff by name in spin_staffNo.
        staff.findViewById(R.id.ll_filter_view).performClick();
        Spinner names = dialog(WorkflowPermissionFilterDialog.class).getView().findViewById(R.id.spin_staffNo);
        List<Object> offered = new ArrayList<>();
        // All adapter items are collected, so the check covers every entry and not just the one
        // selected.
        for (int i = 0; i < names.getAdapter().getCount(); i++) offered.add(names.getAdapter().getItem(i));
        assertTrue(offered.toString(), offered.contains("Suresh Kumar") && !offered.contains("Noora Al-Khater"));
    }

    @Test
    public void managerDecidesAbsenceJustifications() {
        clickType(inbox().getView(), "Absence Justifications");
        View staff = screen(WorkflowAbsJustificationFragment.class, "Suresh Kumar");
        // Both staff members and a department name show on the absence screen.
        assertTrue(texts(staff).containsAll(List.of("Noora Al-Khater", "Distribution")));
        clickIn(staff, R.id.attendance_list, "Suresh Kumar", R.id.rl_detail);
        View person = screen(WorkflowAbsJustificationIndividual.class, "04/05/2025");
        clickIn(person, R.id.attendance_list, "04/05/2025", R.id.rl_detail);
        View d = screen(WorkflowAbsentJustificationDetailsFragment.class, "Site visit, no punch in");
        assertTrue(texts(d).toString(), texts(d).containsAll(List.of("Suresh Kumar", "10234", "04/05/2025")));
        // On the absence detail screen tv_btn_cancel rejects.
        d.findViewById(R.id.tv_btn_cancel).performClick();
        answer(DialogInterface.BUTTON_POSITIVE);
        assertEquals(main.getString(R.string.requestsuccessfull), answer(DialogInterface.BUTTON_POSITIVE));
        assertEquals("Rejected", status(5008));
        // Request 5009 stays pending, so the decision touched only the one dated absence that was
        // opened.
        assertEquals("Pending", status(5009));
    }

    @Test
    public void managerDecidesAverageHoursJustifications() {
        clickType(inbox().getView(), "Average Hours Justifications");
        View staff = screen(WorkflowAvgJustificationFragment.class, "Noora Al-Khater");
        // The average-hours value shows in the row of staff 10235.
        assertTrue(texts(staff).toString(), texts(staff).contains("07:05"));
        clickIn(staff, R.id.attendance_list, "Noora Al-Khater", R.id.rl_detail);
        View d = screen(WorkflowAverageJustificationDetailsFragment.class, "Training course in April");
        // On this detail screen tv_btn_request approves.
        d.findViewById(R.id.tv_btn_request).performClick();
        answer(DialogInterface.BUTTON_POSITIVE);
        assertEquals(main.getString(R.string.requestsuccessfull), answer(DialogInterface.BUTTON_POSITIVE));
        assertEquals("Approved", status(5010));
        // Request 5011 stays pending, so the approval applied only to the justification that was
        // opened.
        assertEquals("Pending", status(5011));
    }

    @Test
    public void anApprovalAfterARefusedRejectionApproves() {
        clickType(inbox().getView(), "Average Hours Justifications");
        View staff = screen(WorkflowAvgJustificationFragment.class, "Noora Al-Khater");
        // justification_select ticks the justification for the bar's buttons.
        clickIn(staff, R.id.attendance_list, "Noora Al-Khater", R.id.justification_select);
        // With another ManagerID the server refuses the next decision; the edit takes effect
        // because the store entry is changed in place.
        request(5010).addProperty("ManagerID", 10002); // handed to another manager meanwhile
        staff.findViewById(R.id.tv_reject).performClick();
        answer(DialogInterface.BUTTON_POSITIVE);
        // The refusal message comes from the server and is shown in the result alert.
        assertEquals("Task TSK-5010 is not in your inbox", answer(DialogInterface.BUTTON_POSITIVE));
        request(5010).addProperty("ManagerID", 10001); // and back
        // The tick survives the refused call, so the bar's approve button acts on the same
        // justification once the ManagerID is restored.
        staff.findViewById(R.id.tv_approve).performClick();
        answer(DialogInterface.BUTTON_POSITIVE);
        // The result message is not checked here; the stored status below is.
        answer(DialogInterface.BUTTON_POSITIVE);
        assertEquals("Approved", status(5010));
    }

    @Test
    public void managerDecidesOvertime() {
        clickType(inbox().getView(), "Overtime");
        View ot = screen(WorkflowOvertimeFragment.class, "Suresh Kumar");
        // The overtime screen shows the month, the year and the amount.
        assertTrue(texts(ot).toString(), texts(ot).containsAll(List.of("April", "2025", "1250")));
        clickIn(ot, R.id.overtime_list, "Suresh Kumar", R.id.justification);
        View j = dialog(WFOTJustificationDialog.class).getView();
        // The overtime justification dialog shows the reason and the amount.
        assertTrue(texts(j).toString(), texts(j).containsAll(List.of("Emergency network works", "1250")));
        // an entry paid otherwise than in cash: not in the cash colour
        assertEquals(main.getColor(R.color.wf_justification_color_1), ((ColorDrawable) j.findViewById(R.id.content_layout_data).getBackground()).getColor());
        j.findViewById(R.id.btnClose).performClick();
        // With the dialog closed, the bar's reject button decides the overtime request on this
        // screen.
        ot.findViewById(R.id.tv_reject).performClick();
        answer(DialogInterface.BUTTON_POSITIVE);
        assertEquals("Success", answer(DialogInterface.BUTTON_POSITIVE));
        assertEquals("Rejected", status(5012));
        // After the decision the app returns to the pager.
        await(() -> main.getLastAddedFragment() instanceof WorkflowPagerFragmentNew);
    }

    /** Opens the completed tab of the inbox; returns when its lists show. */
    private View completed() {
        inbox();
        screen().findViewById(R.id.wf_completed_info).performClick();
        await(() -> inner() instanceof WorkFlowCompletedFragmentNew && !MainActivity.loading
                && texts(inner().getView()).containsAll(List.of("Exit Permit", "Average Hours Justifications")));
        return inner().getView();
    }

    @Test
    public void managerReviewsCompletedRequests() {
        // Set before completed() loads, so the rejected overtime request is listed among the
        // completed ones.
        request(5012).addProperty("Status", "Rejected"); // Suresh's overtime, decided
        View done = completed();
        List<String> t = texts(done);
        // Each completed group counts one request at this point.
        assertEquals("1", after(t, "Leave Request"));
        assertEquals("1", after(t, "Exit Permit"));
        assertEquals("1", after(t, "Permissions"));
        assertEquals("1", after(t, "Absence Justifications"));
        assertEquals("1", after(t, "Average Hours Justifications"));
        ExpandableListView list = done.findViewById(R.id.listView);
        clickRow(list, "Leave Request");
        List<String> leave = texts(row(list, "Noora Al-Khater"));
        // The completed leave row shows the leave dates, the date applied, the day count and the
        // decision.
        assertTrue(leave.toString(), leave.containsAll(List.of("06/04/2025", "10/04/2025", "20/03/2025", "5", "Approved")));
        // a layout pass of the rows shown, as a phone runs many, lets the list keep rows it folds away for reuse
        list.requestLayout();
        await(() -> !list.isLayoutRequested());
        // folded, the leave row's view serves the exit permit, which shows its own employee and dates
        clickRow(list, "Leave Request");
        // Waits until the folded group's rows are detached before the next group is expanded.
        await(() -> !texts(list).contains("Noora Al-Khater"));
        clickRow(list, "Exit Permit");
        // The first row showing "Rejected" is the exit permit's, since Leave Request is folded and
        // that row is now the only one.
        List<String> exit = texts(row(list, "Rejected"));
        // The row must show staff 10234 and the permit's dates, and none of the leave row's
        // employee.
        assertTrue(exit.toString(), exit.containsAll(List.of("Suresh Kumar", "12/04/2025", "01/04/2025")) && !exit.contains("Noora Al-Khater"));
        // so does his overtime's, which has no leave dates: none of the permit's show
        clickRow(list, "Exit Permit");
        // Waits until the permit's date is gone, so that the row checked next belongs to the
        // overtime group.
        await(() -> !texts(list).contains("12/04/2025"));
        clickRow(list, "Overtime");
        List<String> overtime = texts(row(list, "Rejected"));
        // The overtime row shows its own employee and date, and none of the permit's dates.
        assertTrue(overtime.toString(), overtime.containsAll(List.of("Suresh Kumar", "01/05/2025")) && !overtime.contains("12/04/2025"));
    }

    @Test
    public void aCompletedSearchListsOnlyTheGroupsTheFullListDoes() {
        // Marking request 5013 approved makes it a completed request for the search below.
        request(5013).addProperty("Status", "Approved"); // Noora's monthly attendance, decided
        View done = completed();
        done.findViewById(R.id.ll_filter_view).performClick();
        View d = dialog(WorkflowFilterDialog.class).getView();
        pick(d, R.id.spin_staffNo, "10235");
        d.findViewById(R.id.tv_btn_request).performClick();
        // The search has applied once the Exit Permit group, which belongs to staff 10234, is
        // gone.
        await(() -> !MainActivity.loading && !texts(inner().getView()).contains("Exit Permit"));
        // her leave request; the attendance, which the full list leaves out, shows in no untitled group
        ExpandableListView list = done.findViewById(R.id.listView);
        // Exactly one group is expected, the Leave Request group; the attendance request forms no
        // group of its own.
        assertEquals(1, list.getExpandableListAdapter().getGroupCount());
        assertTrue(texts(list).toString(), texts(list).contains("Leave Request"));
    }

    @Test
    public void managerReviewsCompletedPermissions() {
        clickType(completed(), "Permissions");
        View staff = screen(WorkflowCompletedPermissionFragment.class, "Noora Al-Khater");
        // The completed permissions screen shows this staff member's total.
        assertTrue(texts(staff).toString(), texts(staff).contains("01:30"));
        clickIn(staff, R.id.attendance_list, "Noora Al-Khater", R.id.rl_detail);
        // rl_detail opens the person's completed permissions listed by date, where a Personal
        // entry shows.
        View person = screen(WorkflowCompletedPermissionIndividual.class, "15/04/2025");
        assertTrue(texts(person).toString(), texts(person).contains("Personal"));
    }

    @Test
    public void managerReviewsCompletedAbsenceJustifications() {
        clickType(completed(), "Absence Justifications");
        View staff = screen(WorkflowCompletedAbsJustificationFragment.class, "Suresh Kumar");
        clickIn(staff, R.id.attendance_list, "Suresh Kumar", R.id.rl_detail);
        // The person's completed absence screen must show the given date; screen() waiting for it
        // is the whole check.
        screen(WorkflowCompletedAbsJustificationIndividual.class, "08/04/2025");
    }

    @Test
    public void managerReviewsCompletedAverageJustifications() {
        clickType(completed(), "Average Hours Justifications");
        View staff = screen(WorkflowCompletedAverageFragment.class, "Suresh Kumar");
        // The completed average screen shows the hours and the department of staff 10234.
        assertTrue(texts(staff).toString(), texts(staff).containsAll(List.of("07:10", "Distribution")));
    }

    @Test
    public void managerViewsARequestsAttachment() {
        ExpandableListView list = inbox().getView().findViewById(R.id.listView);
        // The storage permissions are granted before the attachment is opened.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                android.Manifest.permission.READ_EXTERNAL_STORAGE, android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // as on a phone, the public folders lie in the external storage (which the file provider shares)
        ShadowEnvironment.setExternalStorageDirectory(
                Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).getParentFile().toPath());
        clickRow(list, "Leave Request");
        clickRow(list, "Suresh Kumar");
        View d = screen(WorkflowDetailFragmentNew.class, "Suresh Kumar");
        ImageView img = d.findViewById(R.id.img);
        // The attachment is loaded asynchronously, so the wait needs a decoded bitmap and the
        // visible attachment panel.
        await(() -> img.getDrawable() instanceof BitmapDrawable && d.findViewById(R.id.ll_attach).getVisibility() == View.VISIBLE);
        // The shown bitmap is 512 pixels wide.
        assertEquals(512, ((BitmapDrawable) img.getDrawable()).getBitmap().getWidth());
        String shown = openAttachment();
        // The image is served from the cache/leave_plan path of the app's file provider; \d*
        // allows digits, or none, after the base name.
        assertTrue(shown, shown.matches("content://com\\.vipera\\.dynamicengine\\.provider/cache/leave_plan/leave_plan\\d*\\.jpg"));
    }

    @Test
    public void aRequestsAttachmentWithoutAnExtensionOpensItsDetails() {
        // An attachment name without a file extension, set before the inbox loads.
        request(5001).addProperty("Attachment", "leave_plan");
        ExpandableListView list = inbox().getView().findViewById(R.id.listView);
        clickRow(list, "Leave Request");
        clickRow(list, "Suresh Kumar");
        View d = screen(WorkflowDetailFragmentNew.class, "Suresh Kumar");
        // The image view still gets a drawable and the attachment panel is shown, even though the
        // name has no extension.
        await(() -> ((ImageView) d.findViewById(R.id.img)).getDrawable() != null && d.findViewById(R.id.ll_attach).getVisibility() == View.VISIBLE);
    }

    /** Taps the attachment of the details screen shown; returns the address the image viewer gets. */
    private String openAttachment() {
        ImageView img = screen().findViewById(R.id.img);
        // The tap is handled only once the image is decoded and loading has ended, so both are
        // awaited before the click.
        await(() -> img.getDrawable() instanceof BitmapDrawable && !MainActivity.loading);
        img.performClick();
        await(() -> main.getLastAddedFragment() instanceof WorkflowImageViewerFragment);
        // The viewer receives the image address as its IMAGE_URL argument, which is read back
        // here.
        return main.getLastAddedFragment().getArguments().getString(WorkflowImageViewerFragment.IMAGE_URL);
    }

    /** Opens, with the storage permissions granted, the details of Noora's average-hours justification with this attachment. */
    private void averageJustificationWith(String attachment) {
        // Set before inbox() so the first load already carries this attachment name.
        request(5010).addProperty("Attachment", attachment);
        WorkflowPendingFragmentNew pending = inbox();
        // Granted after login and before the detail screen opens, so the attachment can be read
        // there.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                android.Manifest.permission.READ_EXTERNAL_STORAGE, android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        clickType(pending.getView(), "Average Hours Justifications");
        clickIn(screen(WorkflowAvgJustificationFragment.class, "Noora Al-Khater"), R.id.attendance_list, "Noora Al-Khater", R.id.rl_detail);
        // Returns on the detail screen, which callers then read through screen().
        screen(WorkflowAverageJustificationDetailsFragment.class, "Training course in April");
    }

    @Test
    public void justificationAndPermissionAttachmentsOpenFromTheAppsOwnStorage() {
        // as on a phone, the public folders lie in the external storage (which the file provider shares)
        ShadowEnvironment.setExternalStorageDirectory(
                Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).getParentFile().toPath());
        averageJustificationWith("course.jpg");
        String shown = openAttachment();
        // The justification's image is served from the provider's cache/course path.
        assertTrue(shown, shown.matches("content://com\\.vipera\\.dynamicengine\\.provider/cache/course/course\\d*\\.jpg"));
        // Three backs leave the viewer, the detail screen and the staff list, so the pager is
        // shown again with its pending tab.
        main.onBackPressed();
        main.onBackPressed();
        main.onBackPressed();
        await(() -> inner() instanceof WorkflowPendingFragmentNew && main.getLastAddedFragment() instanceof WorkflowPagerFragmentNew);
        clickType(inner().getView(), "Permissions");
        clickIn(screen(WorkflowPermissionFragmentNew.class, "Suresh Kumar"), R.id.attendance_list, "Suresh Kumar", R.id.rl_detail);
        clickIn(screen(WorkflowPermissionIndividual.class, "05/05/2025"), R.id.attendance_list, "05/05/2025", R.id.rl_detail);
        screen(WorkflowPermissionDetailsFragmentNew.class, "Hospital appointment");
        shown = openAttachment();
        // The permission's attachment is also served from the provider's cache, under its own
        // name.
        assertTrue(shown, shown.matches("content://com\\.vipera\\.dynamicengine\\.provider/cache/appointment/appointment\\d*\\.jpg"));
    }

    /** Taps the document attached to the details screen shown; returns what a viewer app is asked to open. */
    private Intent openDocument() {
        View d = screen();
        await(() -> ((ImageView) d.findViewById(R.id.img)).getDrawable() != null
                && d.findViewById(R.id.ll_attach).getVisibility() == View.VISIBLE && !MainActivity.loading);
        while (shadowOf(main).getNextStartedActivity() != null) ; // those the app started before
        d.findViewById(R.id.img).performClick();
        // peek does not remove the intent, so the next line still gets it.
        await(() -> shadowOf(main).peekNextStartedActivity() != null);
        return shadowOf(main).getNextStartedActivity();
    }

    @Test
    public void justificationDocumentsOpenInAViewerAllowedToReadThem() {
        averageJustificationWith("course.pdf");
        Intent view = openDocument();
        // A document attachment opens an external viewer with the PDF MIME type.
        assertEquals("application/pdf", view.getType());
        // The read-URI grant flag must be set on the intent.
        assertTrue(view.toString(), (view.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        // Two backs leave the detail screen and the staff list, which is enough here because no
        // in-app viewer was opened.
        main.onBackPressed();
        main.onBackPressed();
        await(() -> inner() instanceof WorkflowPendingFragmentNew && main.getLastAddedFragment() instanceof WorkflowPagerFragmentNew);
        clickType(inner().getView(), "Absence Justifications");
        clickIn(screen(WorkflowAbsJustificationFragment.class, "Suresh Kumar"), R.id.attendance_list, "Suresh Kumar", R.id.rl_detail);
        clickIn(screen(WorkflowAbsJustificationIndividual.class, "04/05/2025"), R.id.attendance_list, "04/05/2025", R.id.rl_detail);
        screen(WorkflowAbsentJustificationDetailsFragment.class, "Site visit, no punch in");
        view = openDocument();
        assertEquals("application/pdf", view.getType());
        // The absence justification's document opens the same way.
        assertTrue(view.toString(), (view.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
    }

    /** Swipes this row of the list to the left, as a finger does; returns its menu's buttons. */
    private static ViewGroup swipe(ExpandableListView list, View row) {
        // y is the row's middle in list coordinates, since getTop() is measured within the list,
        // and x starts 10 px inside the list's right edge.
        float y = row.getTop() + row.getHeight() / 2f, x = list.getWidth() - 10;
        long t = SystemClock.uptimeMillis();
        // All three kinds of event share the down time t, so the list treats them as one gesture.
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        // Ten moves, at x-40, x-80 up to x-400, timed t+40 to t+400, drag the finger 400 px to the
        // left.
        for (int dx = 40; dx <= 400; dx += 40)
            list.dispatchTouchEvent(MotionEvent.obtain(t, t + dx, MotionEvent.ACTION_MOVE, x - dx, y, 0));
        // The finger lifts at x-400 and t+500.
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 500, MotionEvent.ACTION_UP, x - 400, y, 0));
        // The row's first child is returned as the menu; it holds the buttons the swipe revealed.
        return (ViewGroup) ((ViewGroup) row).getChildAt(0);
    }

    @Test
    public void swipeMenuApprovesOrRejectsTheRowItOpensOn() {
        ExpandableListView list = inbox().getView().findViewById(R.id.listView);
        clickRow(list, "Leave Request");
        ViewGroup menu = swipe(list, row(list, "Noora Al-Khater"));
        assertEquals(2, menu.getChildCount()); // 0 approve, 1 reject
        // The menu sits flush at the row's right edge, its left edge at the row's width minus its
        // own width.
        assertEquals(row(list, "Noora Al-Khater").getWidth() - menu.getWidth(), menu.getLeft());
        menu.getChildAt(1).performClick();
        answer(DialogInterface.BUTTON_POSITIVE);
        assertEquals("Success", answer(DialogInterface.BUTTON_POSITIVE));
        assertEquals("Rejected", status(5002));
        // Staff 10234's leave request 5001 stays pending, so the menu acted only on the row it
        // opened on.
        assertEquals("Pending", status(5001));
        // After the reload, one leave request is left.
        await(() -> "1".equals(after(texts(inner().getView()), "Leave Request")));
        // The group is tapped again so that its remaining row is shown before the second swipe.
        clickRow(list, "Leave Request");
        // Child 0 of the menu approves.
        swipe(list, row(list, "Suresh Kumar")).getChildAt(0).performClick();
        answer(DialogInterface.BUTTON_POSITIVE);
        answer(DialogInterface.BUTTON_POSITIVE);
        assertEquals("Approved", status(5001));
        // Once its last request is decided, the Leave Request group is gone from the pending tab.
        assertFalse(texts(inner().getView()).contains("Leave Request"));
        // both now show among the completed, with their decisions
        screen().findViewById(R.id.wf_completed_info).performClick();
        // The completed Leave Request count becomes 3: the one already completed plus the two
        // decided here.
        await(() -> inner() instanceof WorkFlowCompletedFragmentNew && !MainActivity.loading && "3".equals(after(texts(inner().getView()), "Leave Request")));
        ExpandableListView done = inner().getView().findViewById(R.id.listView);
        clickRow(done, "Leave Request");
        assertTrue(texts(row(done, "Suresh Kumar")).contains("Approved"));
        // The rejected row is found by its date and must show staff 10235 and the decision.
        assertTrue(texts(row(done, "20/05/2025")).containsAll(List.of("Noora Al-Khater", "Rejected")));
    }

    /** A permission-formatted list: P requests of "adam" (3, two days, 480 minutes left) and "Zed" (7, 300 left). */
    private static WorkflowProcessListWebResponse permissions(String incident) {
        // The template's five placeholders are the name, staff id, day of May, task id and
        // incident number. Gson reads the single-quoted JSON because fromJson parses leniently.
        String tx = "{'EmployeeName':'%s','StaffID':%d,'PermissionDate':'2025-05-%sT00:00:00','TaskID':'T%s','IncidentNo':'%s',"
                + "'HR_MONTHNOINT':'5.0','Duration':'60','PermissionType':'Personal'}";
        // The first "adam" entry (day 01) carries the incident number passed in; the day-09 entry
        // and the "Zed" entry use fixed numbers.
        String json = "{'ErrorCode':'0','Data':{'Requests':[{'RequestName':'P','Requests':["
                + "{'Flag':480,'TransactionDetails':[" + String.format(tx, "adam", 3, "01", "1", incident)
                + "," + String.format(tx, "adam", 3, "09", "2", "1046.0") + "]},"
                + "{'Flag':300,'TransactionDetails':[" + String.format(tx, "Zed", 7, "04", "3", "1047.0") + "]}]}]}}";
        return new Gson().fromJson(json, WorkflowProcessListWebResponse.class);
    }

    @Test
    public void permissionUtilGroupsByStaffSortsAndFlagsLowBalances() {
        BasePreferenceHelper prefs = new BasePreferenceHelper(RuntimeEnvironment.getApplication());
        prefs.setApplicationLanguage("en");
        prefs.putWorkflowPermissionList(permissions("1045.0"));
        // Builds from the stored response the per-staff list that getPermissionListLatest() then
        // returns.
        PermissionUtil.prepareWorkFlowListForPermissionAndJustification(prefs);
        HashMap<String, List<WfPermissionDetails>> byStaff = PermissionUtil.sortPermissionByComparator(prefs.getPermissionListLatest(), true);
        // Sorted by name, "Zed" comes before "adam" because 'Z' (90) is below 'a' (97) in String
        // comparison.
        assertEquals(List.of("7", "3"), new ArrayList<>(byStaff.keySet())); // by name, upper case first
        // Passing false orders the keys "3" then "7" instead.
        assertEquals(List.of("3", "7"), new ArrayList<>(PermissionUtil.sortPermissionByComparator(byStaff, false).keySet()));
        List<WfPermissionDetails> adam = byStaff.get("3");
        assertEquals("2025-05-09T00:00:00", adam.get(0).getGetPermissionDate()); // newest first
        // "1045.0" is stored as "1045": the part from the dot on is dropped; this is the day-01
        // entry, second after sorting.
        assertEquals("1045", adam.get(1).getIncidentNo());
        // HR_MONTHNOINT "5.0" is read as month "5".
        assertEquals("5", adam.get(1).getMonthInInt());
        assertFalse(adam.get(0).isLowBalance()); // 480 minutes: 8 hours left
        assertTrue(byStaff.get("7").get(0).isLowBalance()); // 300 minutes: under 7 hours
        // an incident number without a dot is kept whole
        prefs.putWorkflowPermissionList(permissions("1044"));
        // Preparing again replaces the latest list with one built from the new response.
        PermissionUtil.prepareWorkFlowListForPermissionAndJustification(prefs);
        assertEquals("1044", prefs.getPermissionListLatest().get("3").get(1).getIncidentNo());
    }

    @Test
    public void aDecisionTheServerRefusesShowsItsMessage() {
        ExpandableListView list = inbox().getView().findViewById(R.id.listView);
        clickRow(list, "Duty Resumption Request");
        // The row is ticked before the store changes, so the app still holds the request as
        // pending when it sends the approval.
        row(list, "Suresh Kumar").findViewById(R.id.checkBox2).performClick();
        request(5003).addProperty("Status", "Rejected"); // decided meanwhile elsewhere
        inner().getView().findViewById(R.id.tv_approve).performClick();
        answer(DialogInterface.BUTTON_POSITIVE);
        // The server's refusal message is shown in the result alert.
        assertEquals("Task TSK-5003 is already rejected", answer(DialogInterface.BUTTON_POSITIVE));
        // The refused approval leaves the stored status as it was.
        assertEquals("Rejected", status(5003));
    }

    @Test
    public void aSearchWithNoMatchShowsTheServersMessage() {
        WorkflowPendingFragmentNew pending = inbox();
        pending.getView().findViewById(R.id.ll_filter_view).performClick();
        View d = dialog(WorkflowNewFilterDialog.class).getView();
        pick(d, R.id.spin_staffNo, "10234");
        // Two criteria together: staff 10234 and the Exit Permit type.
        pick(d, R.id.spin_wf_type, "Exit Permit");
        d.findViewById(R.id.tv_btn_request).performClick();
        // The server's no-match message appears on the pending tab.
        await(() -> texts(pending.getView()).contains("There are no requests"));
        // The filter strip shows the staff number and the type joined by a slash.
        assertEquals("10234/Exit Permit", ((TextView) pending.getView().findViewById(R.id.et_filter_view)).getText().toString());
        assertEquals("2", after(texts(pending.getView()), "Leave Request")); // the list stays as it was
    }

    /** Searches the inbox for this staff member's requests; returns the list once it shows them. */
    private ExpandableListView search(WorkflowPendingFragmentNew pending, String staff) {
        // Opens the pending filter, picks the staff number and submits.
        pending.getView().findViewById(R.id.ll_filter_view).performClick();
        View d = dialog(WorkflowNewFilterDialog.class).getView();
        pick(d, R.id.spin_staffNo, staff);
        d.findViewById(R.id.tv_btn_request).performClick();
        // The wait relies on the Duty Resumption Request group dropping out, which happens for
        // staff 10235; for a staff member with such a request this would time out.
        await(() -> !MainActivity.loading && !texts(pending.getView()).contains("Duty Resumption Request"));
        return pending.getView().findViewById(R.id.listView);
    }

    @Test
    public void aSwipeAfterASearchDecidesTheRowItOpensOn() {
        // The search leaves two groups, so Exit Permit is the second group of the filtered list.
        ExpandableListView list = search(inbox(), "10235"); // Leave Request, Exit Permit
        clickRow(list, "Exit Permit");
        // Child 0 of the swipe menu approves the exit permit of staff 10235.
        swipe(list, row(list, "Noora Al-Khater")).getChildAt(0).performClick();
        answer(DialogInterface.BUTTON_POSITIVE);
        assertEquals("Success", answer(DialogInterface.BUTTON_POSITIVE));
        assertEquals("Approved", status(5004));
        // Request 5003, in the second group of the full list, stays pending, so the swipe decided
        // the row it opened on in the filtered list.
        assertEquals("Pending", status(5003)); // the full list's second group
    }

    @Test
    public void aBarApprovalAfterASearchSendsTheTickedRequest() {
        ExpandableListView list = search(inbox(), "10235");
        clickRow(list, "Exit Permit");
        // Ticks the exit permit row of staff 10235 in the filtered list.
        row(list, "Noora Al-Khater").findViewById(R.id.checkBox2).performClick();
        inner().getView().findViewById(R.id.tv_approve).performClick();
        answer(DialogInterface.BUTTON_POSITIVE);
        assertEquals("Success", answer(DialogInterface.BUTTON_POSITIVE));
        // The bar's approval after the search decided request 5004, the request that was ticked.
        assertEquals("Approved", status(5004));
    }
}
