/*
 * Robolectric tests that drive the app's real screens against a test server for three employee
 * features: performance appraisal review, grievances on appraisal points, and loans. Each test
 * logs a seed employee in through `login`, opens a dashboard tile with `tile`, then taps views and
 * answers dialogs through the shared helpers. It then checks both the texts on screen and the
 * records that `server.store()` holds afterwards. The field `main` is set by `login` and read by
 * every other helper, so `login` (directly or through `appraisal` or `loans`) must run first.
 * Waits are conditions handed to `waitFor`; many of them call `frame()` to advance the main looper
 * while they are checked.
 */
package com.qa.kahramaa.kahramaa;

import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.qa.kahramaa.kahramaa.Base.activities.MainActivity;
import com.qa.kahramaa.kahramaa.Home.fragments.HomeFragment;
import com.qa.kahramaa.kahramaa.PerformanceAppraisal.fragments.AppraisalExpandableListFragment;
import com.qa.kahramaa.kahramaa.PerformanceAppraisal.fragments.PerformanceAppraisalLegendsFragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Spinner;
import android.support.design.widget.TextInputLayout;

import com.qa.kahramaa.kahramaa.Base.ui.dialog.AlertDialogListCategoryPurple;
import com.qa.kahramaa.kahramaa.Base.ui.dialog.GrievanceGeneralCommentsDialog;
import com.qa.kahramaa.kahramaa.Base.ui.dialog.ImagePickerDialog;
import com.qa.kahramaa.kahramaa.Grievance.fragments.GrievanceDisussionFragment;
import com.qa.kahramaa.kahramaa.Grievance.fragments.GrievanceExpandableListFragment;
import com.qa.kahramaa.kahramaa.Loan.fragments.LoanApplyFragment;
import com.qa.kahramaa.kahramaa.Loan.fragments.LoanHistoryFragment;
import com.qa.kahramaa.kahramaa.PerformanceAppraisal.fragments.PerformanceAppraisalDiscussionFragment;

import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The employee's loans, grievance and performance appraisal. */
public class AppraisalTest extends ServerTest {

    /**
     * The activity under test. It is replaced on each `login` call and is the root from which
     * every screen, tab and dialog lookup starts.
     */
    MainActivity main;

    /** The guest home, then the seed employee's dashboard through the real login. */
    void login(String adUser) {
        // Every stored employee record gets the same `SMSLanguage` value before the activity is
        // built, so each login sees that value no matter which seed user is chosen.
        for (JsonElement e : server.store().getAsJsonArray("employees")) e.getAsJsonObject().addProperty("SMSLanguage", "EN");
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Logging in only starts once the guest home fragment is on top and `MainActivity.loading`
        // is cleared, so the login steps do not race the home screen's own loading.
        waitFor(() -> main.getLastAddedFragment() instanceof HomeFragment && !MainActivity.loading);
        Logins.employee(this, main, adUser);
    }

    /** Taps the dashboard tile with this header. */
    void tile(int headerRes) {
        // The tiles are rows of a `RecyclerView`; only rows laid out on screen have view holders,
        // so each position is scrolled to before it is read.
        RecyclerView rv = main.getLastAddedFragment().getView().findViewById(R.id.rv_emp_qatari);
        for (int i = 0; i < rv.getAdapter().getItemCount(); i++) {
            final int pos = i;

            rv.scrollToPosition(pos);
            // `frame()` comes first in the condition so the looper runs a layout pass before the
            // view holder for `pos` is looked up; without it the holder could stay null.
            waitFor(() -> frame() && rv.findViewHolderForAdapterPosition(pos) != null);
            View item = rv.findViewHolderForAdapterPosition(pos).itemView;
            // A tile matches when its header text equals the string resource, so a tile is found
            // by its displayed label rather than by its position.
            if (main.getString(headerRes).equals(((TextView) item.findViewById(R.id.tv_cell_header)).getText().toString())) {
                item.performClick();
                return;
            }
        }
        // Reached only after every adapter position was scrolled to and none matched, which fails
        // the test with the missing label.
        throw new AssertionError("no tile " + main.getString(headerRes));
    }

    /**
     * Advances the main looper by 20 ms of virtual time and returns true, so it can sit inside
     * `&&` conditions and run again each time the condition is checked.
     */
    static boolean frame() {
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(20));
        return true;
    }

    /** Every text shown under this view. */
    static List<String> texts(View v) {
        // Walks the view tree depth first and collects the texts of visible `TextView`s in child
        // order; `EditText` is a `TextView`, so input fields count too.
        List<String> out = new ArrayList<>();
        if (v instanceof TextView && v.getVisibility() == View.VISIBLE) out.add(((TextView) v).getText().toString());
        // The recursion does not check a `ViewGroup`'s own visibility, so a visible `TextView`
        // inside a hidden group is still collected.
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) out.addAll(texts(((ViewGroup) v).getChildAt(i)));
        return out;
    }

    /** Presses a button of the alert showing now; returns its message. */
    static String answer(int button) {
        // Waits until the most recent dialog is a showing support `AlertDialog`, so the cast below
        // and the button lookup cannot meet a dialog that is not yet open.
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing());
        AlertDialog d = (AlertDialog) ShadowDialog.getLatestDialog();
        String msg = ((TextView) d.findViewById(android.R.id.message)).getText().toString();
        d.getButton(button).performClick();
        // Waiting for both dismissal and `loading` to clear lets any request the button started
        // finish before the caller asserts on the store or on the next dialog.
        waitFor(() -> !d.isShowing() && !MainActivity.loading);
        return msg;
    }

    /**
     * Finds the stored employee record whose `YAAN8` equals `id`. It returns null when none
     * matches, so a caller chaining `getAsJsonObject` on an unknown id fails with an exception.
     */
    JsonObject emp(int id) {
        for (JsonElement e : server.store().getAsJsonArray("employees"))
            if (e.getAsJsonObject().get("YAAN8").getAsInt() == id) return e.getAsJsonObject();
        return null;
    }

    /**
     * The view of the fragment on top; it is null until that fragment has created its view, which
     * is why one test waits for `screen() != null`.
     */
    View screen() {
        return main.getLastAddedFragment().getView();
    }

    /** Opens the appraisal tile's summary screen of the seed employee s.kumar. */
    void appraisal() {
        login("s.kumar");
        tile(R.string.performanceappr);
        waitFor(() -> main.getLastAddedFragment() instanceof PerformanceAppraisalLegendsFragment);
    }

    /**
     * The `Appraisal` object nested in the employee record, read after UI actions to see what the
     * server saved.
     */
    JsonObject appraisalOf(int id) {
        return emp(id).getAsJsonObject("Appraisal");
    }

    @Test
    public void employeeReviewsAndAcceptsTheAppraisal() {
        appraisal();
        // The fourth and fifth visible texts of the summary hold the overall score and the
        // reviewer comment, hence `subList(3, 5)`.
        assertEquals(Arrays.asList("75%", "Reliable planning work; needs to share knowledge more."), texts(screen()).subList(3, 5));
        screen().findViewById(R.id.tv_view).performClick();
        waitFor(() -> main.getLastAddedFragment() instanceof AppraisalExpandableListFragment && frame());
        ExpandableListView list = screen().findViewById(R.id.elv_appraisal_doc);
        list.expandGroup(0);
        // Expanding group 0 adds its child rows; more than two children shows the expansion has
        // been laid out before the texts are read.
        waitFor(() -> frame() && list.getChildCount() > 2);
        // Job Knowledge's sub scores add up to its total: 22 + 20 = 42 of 50. Teamwork stays
        // collapsed, so only its header and 33 / 50 appear.
        assertEquals(Arrays.asList("Job Knowledge", "42 / 50", "Technical skills", "Applies engineering standards", "22 / 25",
                "Planning", "Plans network works ahead", "20 / 25", "Teamwork", "33 / 50"), texts(list));
        screen().findViewById(R.id.tv_accept).performClick();
        assertEquals(main.getString(R.string.areyousatisfied), answer(DialogInterface.BUTTON_POSITIVE));
        assertEquals(main.getString(R.string.acceptsubmitpa), answer(DialogInterface.BUTTON_POSITIVE));
        assertEquals("4", appraisalOf(10234).get("Status").getAsString());
        assertEquals("Y", emp(10234).get("PA_ACTION").getAsString());
    }

    @Test
    public void theSectionListGetsTheKeyElementsScores() {
        appraisal();
        waitFor(() -> screen() != null && !MainActivity.loading);
        screen().findViewById(R.id.tv_view).performClick();
        waitFor(() -> main.getLastAddedFragment() instanceof AppraisalExpandableListFragment);
        // The list fragment receives the key element totals as its `score_arr` argument, here 42
        // and 33, the same values the expanded list shows per group.
        assertEquals("[42, 33]", Arrays.toString(main.getLastAddedFragment().getArguments().getStringArray("score_arr")));
    }

    /** Ticks the key element in the discussion points dialog that the screen opens, and closes it. */
    void choosePoint(String keyElement) {
        // The discussion screen opens a purple category dialog listing the key elements as
        // checkboxes; `tv_btn_request` inside it confirms the choice.
        screen().findViewById(R.id.tv_discussion).performClick();
        waitFor(() -> main.getFragmentManager().findFragmentByTag("") instanceof AlertDialogListCategoryPurple);
        View d = ((AlertDialogListCategoryPurple) main.getFragmentManager().findFragmentByTag("")).getView();
        RecyclerView rv = d.findViewById(R.id.rv_option_list);
        // The condition waits for exactly two option rows, one per key element of the seed
        // appraisal, so the loop below sees every checkbox.
        waitFor(() -> frame() && rv.getChildCount() == 2);
        for (int i = 0; i < rv.getChildCount(); i++) {
            CheckBox c = rv.getChildAt(i).findViewById(R.id.checkBox);
            // Only the checkbox whose label equals `keyElement` is clicked, so any other ticks
            // stay as they were.
            if (c.getText().toString().equals(keyElement)) c.performClick();
        }
        d.findViewById(R.id.tv_btn_request).performClick();
        // Waiting for the dialog fragment to be gone makes sure the choice has been handed back to
        // the screen before the caller reads it.
        waitFor(() -> main.getFragmentManager().findFragmentByTag("") == null);
    }

    @Test
    public void employeeAsksToDiscussAKeyElement() {
        appraisal();
        screen().findViewById(R.id.tv_discuss).performClick();
        waitFor(() -> main.getLastAddedFragment() instanceof PerformanceAppraisalDiscussionFragment);
        assertEquals(main.getString(R.string.viewdiscussion), answer(DialogInterface.BUTTON_POSITIVE));
        choosePoint("Teamwork");
        assertEquals("Teamwork", ((TextView) screen().findViewById(R.id.tv_discussion)).getText().toString());
        ((EditText) screen().findViewById(R.id.tv_appraisal_comments)).setText("Knowledge sharing was part of my training plan");
        screen().findViewById(R.id.tv_btn_request).performClick();
        assertEquals(main.getString(R.string.submitdiscussion), answer(DialogInterface.BUTTON_POSITIVE));
        assertEquals(main.getString(R.string.discusssubmitpa), answer(DialogInterface.BUTTON_POSITIVE));
        JsonObject a = appraisalOf(10234);
        assertEquals("3", a.get("Status").getAsString());
        // every sub element of the chosen key element, with the employee's remark
        assertEquals("[2/21, 2/22]", points(a.getAsJsonArray("Discussion"), "Key_ElementId", "Sub_ElementId"));
        assertEquals("Knowledge sharing was part of my training plan", a.getAsJsonArray("Discussion").get(0).getAsJsonObject().get("Employee_Remarks").getAsString());
    }

    @Test
    public void discussionNeedsAPoint() {
        appraisal();
        screen().findViewById(R.id.tv_discuss).performClick();
        waitFor(() -> main.getLastAddedFragment() instanceof PerformanceAppraisalDiscussionFragment);
        answer(DialogInterface.BUTTON_POSITIVE);
        ((EditText) screen().findViewById(R.id.tv_appraisal_comments)).setText("Please review");
        screen().findViewById(R.id.tv_btn_request).performClick();
        assertEquals(main.getString(R.string.nodiscussion), answer(DialogInterface.BUTTON_POSITIVE));
        assertEquals("", appraisalOf(10234).get("ActionDate").getAsString());
    }

    /**
     * Formats each object's two fields as "k1/k2" and returns the list's `toString`, for example
     * "[2/21, 2/22]". An empty array gives "[]", and a missing field throws.
     */
    static String points(com.google.gson.JsonArray a, String k1, String k2) {
        List<String> out = new ArrayList<>();
        for (JsonElement e : a) out.add(e.getAsJsonObject().get(k1).getAsString() + "/" + e.getAsJsonObject().get(k2).getAsString());
        return out.toString();
    }

    /** The list row (group or child) that shows this text, once it shows. */
    static View row(ExpandableListView list, String text) {
        // A one-slot array lets the lambda hand the found row out, since a lambda can only capture
        // effectively final locals.
        View[] found = new View[1];
        waitFor(() -> {
            frame();
            for (int i = 0; i < list.getChildCount(); i++)
                if (texts(list.getChildAt(i)).contains(text)) return (found[0] = list.getChildAt(i)) != null;
            return false;
        });
        return found[0];
    }

    @Test
    public void employeeRaisesAGrievanceOnAPoint() {
        login("s.kumar");
        tile(R.string.grievanceappraial);
        ExpandableListView list = teamworkOpen();
        row(list, "Knowledge sharing").performClick();
        waitFor(() -> main.getLastAddedFragment() instanceof GrievanceDisussionFragment);
        // The discussion screen shows the chosen sub element's name, detail and score, read
        // through `text` by view id.
        assertEquals(Arrays.asList("Knowledge sharing", "Shares know-how", "15 / 25"), Arrays.asList(text(R.id.sub_element), text(R.id.sub_element_detail), text(R.id.score)));
        ((EditText) screen().findViewById(R.id.ed_dicussionBox)).setText("I ran two workshops this year");
        screen().findViewById(R.id.tv_btn_submit).performClick();
        // back on the list, with the remark under its point
        ExpandableListView edited = teamworkOpen();
        assertTrue(texts(row(edited, "Knowledge sharing")).contains("I ran two workshops this year"));
        // The first submit only opens the general comments dialog; its `skip` button closes it
        // without sending, and `submitGrievance` then submits again.
        screen().findViewById(R.id.tv_btn_submit).performClick();
        // closed unsent, then submitted again: the point still goes once
        waitFor(() -> main.getFragmentManager().findFragmentByTag("") instanceof GrievanceGeneralCommentsDialog);
        ((GrievanceGeneralCommentsDialog) main.getFragmentManager().findFragmentByTag("")).getView().findViewById(R.id.skip).performClick();
        waitFor(() -> main.getFragmentManager().findFragmentByTag("") == null);
        submitGrievance("The teamwork score misses my workshops");
        JsonObject g = appraisalOf(10234).getAsJsonObject("Grievance");
        assertEquals("The teamwork score misses my workshops", g.get("GeneralComments").getAsString());
        assertEquals("[2/22]", points(g.getAsJsonArray("Points"), "Key_Element_ID", "Sub_Element_ID"));
        assertEquals("Y", emp(10234).get("GRIEVANCE_SUBMITTED").getAsString());
    }

    @Test
    public void grievanceWithRemarksOnRecordIsSubmittedStraightFromTheList() {
        // remarks already on record for a grievance not yet submitted
        JsonObject g = new JsonObject(), point = new JsonObject();
        point.addProperty("Key_Element_ID", "2");
        point.addProperty("Sub_Element_ID", "22");
        point.addProperty("Remarks", "I ran two workshops this year");
        com.google.gson.JsonArray points = new com.google.gson.JsonArray();
        points.add(point);
        g.add("Points", points);
        g.addProperty("GeneralComments", "");
        appraisalOf(10234).add("Grievance", g);
        login("s.kumar");
        tile(R.string.grievanceappraial);
        ExpandableListView list = teamworkOpen();
        assertTrue(texts(row(list, "Knowledge sharing")).contains("I ran two workshops this year"));
        submitGrievance("The teamwork score misses my workshops");
        assertEquals("[2/22]", points(appraisalOf(10234).getAsJsonObject("Grievance").getAsJsonArray("Points"), "Key_Element_ID", "Sub_Element_ID"));
        assertEquals("Y", emp(10234).get("GRIEVANCE_SUBMITTED").getAsString());
    }

    /** The grievance list, once it shows, with the Teamwork key element opened. */
    private ExpandableListView teamworkOpen() {
        // Teamwork is group 1. `row` waits until its header is drawn so that `expandGroup(1)` acts
        // on a laid-out list.
        waitFor(() -> main.getLastAddedFragment() instanceof GrievanceExpandableListFragment && !MainActivity.loading);
        ExpandableListView list = screen().findViewById(R.id.elv_appraisal_doc);
        row(list, "Teamwork");
        list.expandGroup(1);
        return list;
    }

    /** Submits the grievance on the list shown with these general comments, and confirms. */
    private void submitGrievance(String comments) {
        // Two alerts follow the comments dialog: a confirmation whose text is not checked, then
        // the `grievancesubmitted` message.
        screen().findViewById(R.id.tv_btn_submit).performClick();
        waitFor(() -> main.getFragmentManager().findFragmentByTag("") instanceof GrievanceGeneralCommentsDialog);
        View d = ((GrievanceGeneralCommentsDialog) main.getFragmentManager().findFragmentByTag("")).getView();
        ((EditText) d.findViewById(R.id.remarks)).setText(comments);
        d.findViewById(R.id.tv_btn_request).performClick();
        answer(DialogInterface.BUTTON_POSITIVE); // are you sure
        assertEquals(main.getString(R.string.grievancesubmitted), answer(DialogInterface.BUTTON_POSITIVE));
    }

    /**
     * Reads a `TextView` on the current screen by id; a missing or non-text view throws, which
     * fails the calling test.
     */
    String text(int id) {
        return ((TextView) screen().findViewById(id)).getText().toString();
    }

    /** The loans tile's screen, its apply tab showing. */
    void loans(String adUser) {
        login(adUser);
        tile(R.string.loans);
        // The loans screen hosts its tabs as child fragments in `fragment_container`. The wait
        // needs the apply tab's view and a cleared `loading` flag before its fields are read.
        waitFor(() -> main.getLastAddedFragment().getChildFragmentManager().findFragmentById(R.id.fragment_container) instanceof LoanApplyFragment
                && ((LoanApplyFragment) main.getLastAddedFragment().getChildFragmentManager().findFragmentById(R.id.fragment_container)).getView() != null && !MainActivity.loading);
    }

    /**
     * The view of whichever tab fragment currently fills `fragment_container`.
     */
    View tab() {
        return main.getLastAddedFragment().getChildFragmentManager().findFragmentById(R.id.fragment_container).getView();
    }

    @Test
    public void qatariAppliesForAMarriageLoanWithTheCertificate() throws Exception {
        loans("n.alkhater");
        assertEquals("21000", ((EditText) tab().findViewById(R.id.et_basic)).getText().toString());
        Spinner type = tab().findViewById(R.id.type_spinner);
        type.setSelection(2); // marriage loan
        waitFor(() -> frame() && ((EditText) tab().findViewById(R.id.et_loan_amount_entitled)).getText().length() > 0);
        // The entitlement derives from basic salary: 5 × 21000 = 105000, spread over 60 months
        // gives 105000 / 60 = 1750 a month.
        assertEquals(Arrays.asList("21000", "105000", "1750", "105000", "60"), texts(tab()).subList(1, 6)); // 5 x basic over 60 months
        ((Spinner) tab().findViewById(R.id.type_employee)).setSelection(0); // self
        frame();
        ((EditText) tab().findViewById(R.id.et_loan_amount_actual)).setText("60000");
        ((EditText) tab().findViewById(R.id.et_refund_period)).setText("24");
        // The monthly instalment follows the entered amount and period without a button press:
        // 60000 / 24 = 2500.
        assertEquals("2500", ((EditText) tab().findViewById(R.id.et_loan_monthly)).getText().toString()); // 60000 over 24 months
        // marriage date
        tab().findViewById(R.id.tv_date_marriage).performClick();
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof DatePickerDialog);
        ((DatePickerDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // the certificate through the picker
        tab().findViewById(R.id.ll_attach_marriage_certificate).performClick();
        waitFor(() -> main.getSupportFragmentManager().findFragmentByTag("") instanceof ImagePickerDialog
                && main.getSupportFragmentManager().findFragmentByTag("").getView() != null);
        ImagePickerDialog picker = (ImagePickerDialog) main.getSupportFragmentManager().findFragmentByTag("");
        // Storage read permission is granted before the gallery option is tapped, so the picker
        // goes on to start the gallery activity that is answered below.
        org.robolectric.Shadows.shadowOf(main.getApplication()).grantPermissions(android.Manifest.permission.READ_EXTERNAL_STORAGE);
        picker.getView().findViewById(R.id.galleryLayout).performClick();
        File f = new File(main.getCacheDir(), "certificate.png");
        try (FileOutputStream out = new FileOutputStream(f)) {
            // A real 40×30 PNG file is written so the app has readable image data at the returned
            // URI.
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        ShadowActivity sa = org.robolectric.Shadows.shadowOf(main);
        // The gallery activity the picker started is answered with `RESULT_OK` and the file URI,
        // just as a user picking the image would trigger.
        sa.receiveResult(sa.getNextStartedActivityForResult().intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(f)));
        waitFor(() -> frame() && server.store().has("uploads") && server.store().getAsJsonArray("uploads").size() == 1 && !MainActivity.loading);
        // then a PDF of it in the picture's place
        tab().findViewById(R.id.ll_attach_marriage_certificate).performClick();
        waitFor(() -> main.getSupportFragmentManager().findFragmentByTag("") instanceof ImagePickerDialog
                && main.getSupportFragmentManager().findFragmentByTag("").getView() != null);
        main.getSupportFragmentManager().findFragmentByTag("").getView().findViewById(R.id.pdfLayout).performClick();
        File pdf = new File(main.getCacheDir(), "certificate.pdf");
        // A minimal PDF body is enough for the picker's PDF path. Its upload replaces the picture
        // on the form, and the store then holds two uploads.
        java.nio.file.Files.write(pdf.toPath(), "%PDF-1.4\n1 0 obj << >> endobj\n%%EOF\n".getBytes(java.nio.charset.StandardCharsets.US_ASCII));
        sa.receiveResult(sa.getNextStartedActivityForResult().intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(pdf)));
        waitFor(() -> frame() && server.store().getAsJsonArray("uploads").size() == 2 && !MainActivity.loading);
        tab().findViewById(R.id.tv_btn_request).performClick();
        assertEquals("Your marriage loan request LN-10235-1 has been sent", answer(DialogInterface.BUTTON_POSITIVE));
        // The stored upload paths are numbered 1 and 2. The picture is stored under the name
        // `MarriageCertificate.png` and the PDF keeps its file name.
        assertEquals("/Uploads/1/MarriageCertificate.png", server.store().getAsJsonArray("uploads").get(0).getAsJsonObject().get("Path").getAsString());
        assertEquals("/Uploads/2/certificate.pdf", server.store().getAsJsonArray("uploads").get(1).getAsJsonObject().get("Path").getAsString());
        JsonObject loan = emp(10235).getAsJsonArray("Loans").get(0).getAsJsonObject();
        // Loan type, amount and months are joined with bars so that one assertion checks all three
        // stored fields together.
        assertEquals("8015|60000|24", loan.get("LOAN_TYPE").getAsString() + "|" + loan.get("LOAN_AMOUNT").getAsString() + "|" + loan.get("Months").getAsInt());
    }

    @Test
    public void loanHistoryTab() {
        loans("s.kumar");
        main.getLastAddedFragment().getView().findViewById(R.id.loan_history_tab).performClick();
        waitFor(() -> main.getLastAddedFragment().getChildFragmentManager().findFragmentById(R.id.fragment_container) instanceof LoanHistoryFragment
                && tab() != null && frame() && ((RecyclerView) tab().findViewById(R.id.loan_list)).getChildCount() == 1);
        // The history list holds the seed employee's single car loan, and its row texts appear in
        // the order shown.
        assertEquals(Arrays.asList("120000", "0", "Car Loan", "Mar", "2019"), texts(tab()));
    }

    @Test
    public void loanFormChecksAmountAndPeriodAgainstTheEntitlement() {
        loans("s.kumar");
        Spinner type = tab().findViewById(R.id.type_spinner);
        // For this employee the type spinner offers one entry, so index 0 is the car loan with a
        // 180000 entitlement.
        assertEquals(1, type.getCount()); // non-Qatari staff: the car loan only
        type.setSelection(0);
        waitFor(() -> frame() && ((EditText) tab().findViewById(R.id.et_loan_amount_entitled)).getText().toString().equals("180000"));
        ((EditText) tab().findViewById(R.id.et_loan_amount_actual)).setText("190000");
        // 190000 exceeds the 180000 entitlement, so the amount field's layout shows
        // `error_less_loan_amount` as soon as the text is set.
        assertEquals(main.getString(R.string.error_less_loan_amount), ((TextInputLayout) tab().findViewById(R.id.input_loan_amount_actual)).getError().toString());
        ((EditText) tab().findViewById(R.id.et_loan_amount_actual)).setText("90000");
        ((EditText) tab().findViewById(R.id.et_refund_period)).setText("72");
        assertEquals(main.getString(R.string.error_limit_refund_period), ((TextInputLayout) tab().findViewById(R.id.input_refund_period)).getError().toString());
        tab().findViewById(R.id.tv_btn_request).performClick();
        // Right after the request tap `loading` is still false and the stored loans keep their
        // single seed entry, which shows the invalid form sent nothing.
        assertFalse(MainActivity.loading); // nothing sent
        assertEquals(1, emp(10234).getAsJsonArray("Loans").size());
    }
}
