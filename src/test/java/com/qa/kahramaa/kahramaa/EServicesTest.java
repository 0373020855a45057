/*
 * Robolectric tests that drive MainActivity through the move-in, move-out, exemption, complaint
 * and tracking screens, then check what the inherited server's JSON store recorded. Each test
 * seeds or reshapes that store first, then calls guestHome or customer, which set the shared main
 * field that every other helper reads. The helpers find views only in the last added fragment, tap
 * them, idle the main looper and hand conditions to the inherited waitFor. The mark field records
 * how many dialogs were showing before an action, so that alert reads only dialogs that appeared
 * after it. Assertions read the store's eservice requests and attachments and compare them with
 * what the screens show.
 */
package com.qa.kahramaa.kahramaa;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.qa.kahramaa.kahramaa.Base.activities.MainActivity;
import com.qa.kahramaa.kahramaa.Base.fragments.abstracts.FooterListAdapter;
import com.qa.kahramaa.kahramaa.Base.ui.dialog.EserviceFollowupFilterDialog;
import com.qa.kahramaa.kahramaa.Base.ui.dialog.ImagePickerDialogGeneric;
import com.qa.kahramaa.kahramaa.EserviceNew.fragments.EServiceFollowupDetailFragment;
import com.qa.kahramaa.kahramaa.EserviceNew.fragments.EServiceMeterComplaintsFragment;
import com.qa.kahramaa.kahramaa.EserviceNew.fragments.EServiceServiceTrackingFragment;
import com.qa.kahramaa.kahramaa.EserviceNew.fragments.ServiceConnectionFragment;
import com.qa.kahramaa.kahramaa.Ezab.fragments.EzabRequestFragment;
import com.qa.kahramaa.kahramaa.OutstandingBills.fragments.OutstandingBillsPagerFragment;
import com.qa.kahramaa.kahramaa.EserviceNew.fragments.EServiceMeterReadingCorrectionFragment;
import com.qa.kahramaa.kahramaa.EserviceNew.fragments.EServiceMeterRemoveFragment;
import com.qa.kahramaa.kahramaa.EserviceNew.fragments.EServiceOtherRequestFragment;
import com.qa.kahramaa.kahramaa.EserviceNew.fragments.EServiceRegisterNewOwnerFragment;
import com.qa.kahramaa.kahramaa.EserviceNew.fragments.EServiceUpdatePremiseFragment;
import com.qa.kahramaa.kahramaa.EserviceNew.fragments.EServicesFragment;
import com.qa.kahramaa.kahramaa.EserviceNew.fragments.MInGuestFragment;
import com.qa.kahramaa.kahramaa.EserviceNew.fragments.MInLoggedInFragment;
import com.qa.kahramaa.kahramaa.EserviceNew.fragments.MInWithExemptionGuest;
import com.qa.kahramaa.kahramaa.EserviceNew.fragments.MInWithExemptionLoggedIn;
import com.qa.kahramaa.kahramaa.EserviceNew.fragments.MoveInExemptionDetails;
import com.qa.kahramaa.kahramaa.EserviceNew.beans.BeanMoveInContractDetails;
import com.qa.kahramaa.kahramaa.EserviceNew.beans.BeanMoveInPersonalDetails;
import com.qa.kahramaa.kahramaa.EserviceNew.fragments.MoveInAttachmentDetails;
import com.qa.kahramaa.kahramaa.EserviceNew.fragments.MoveInContractDetails;
import com.qa.kahramaa.kahramaa.EserviceNew.fragments.MoveInPersonalDetails;
import com.qa.kahramaa.kahramaa.EserviceNew.fragments.EasyMoutDialogFragment;
import com.qa.kahramaa.kahramaa.EserviceNew.fragments.EasyMoveOutAlertDialog;
import com.qa.kahramaa.kahramaa.EserviceNew.fragments.MOutMultipleFragment;
import com.qa.kahramaa.kahramaa.Base.ui.dialog.MoveOutElectricFilterDialog;
import com.qa.kahramaa.kahramaa.EserviceNew.adapters.EasyMoveOutAdapter;
import com.qa.kahramaa.kahramaa.EserviceNew.beans.BeanEMoveElectricityList;
import com.qa.kahramaa.kahramaa.EserviceNew.fragments.QatariExemptionAttachment;
import com.qa.kahramaa.kahramaa.EserviceNew.fragments.QatariExemptionDetails;
import com.qa.kahramaa.kahramaa.EserviceNew.fragments.QatariExemptionPersonalDetails;
import com.qa.kahramaa.kahramaa.Home.fragments.HomeFragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The e-services, from the footer menu and the customer dashboard, against the stand-in server. */
public class EServicesTest extends ServerTest {

    /**
     * Replaced by a fresh activity in guestHome and in the lifecycle test, so nothing carries over
     * between tests. Every helper that reads views goes through it.
     */
    MainActivity main;
    /**
     * shownAlert scans only from this index on. click sets it on its own. Tests set it by hand
     * before dialogs that come from select, hub or a focus change, because those calls do not
     * touch it.
     */
    int mark; // the number of dialogs shown before the last tap

    /**
     * setup() takes the activity through create, start and resume. The wait then holds until the
     * home fragment is the last one added, so callers can tap the footer or dock fragments
     * straight away.
     */
    MainActivity guestHome() {
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitFor(() -> main.getLastAddedFragment() instanceof HomeFragment);
        return main;
    }

    /** The seed customer logged in, his bills settled (outstanding bills bar most e-services), on the dashboard. */
    MainActivity customer() {
        return customer(true);
    }

    /**
     * With settle false the customer's bills stay unpaid. The pay test and the barred test need
     * this, because unpaid bills show the pay button and block the hub services.
     */
    MainActivity customer(boolean settle) {
        guestHome();
        // Only the customer numbered 1000123 is changed, and every bill in both of his lists gets
        // Paid true. This runs before the login, so the screens read the paid state from their
        // first request.
        if (settle) for (JsonElement c : server.store().getAsJsonArray("customers"))
            if (c.getAsJsonObject().get("CustomerNumber").getAsInt() == 1000123)
                for (String list : new String[]{"Bills", "OtherBills"})
                    for (JsonElement b : c.getAsJsonObject().getAsJsonArray(list)) b.getAsJsonObject().addProperty("Paid", true);
        Logins.customer(this, main);
        waitFor(() -> main.prefHelper.getPremisesList() != null); // the dashboard's fetch, which the e-service forms read
        return main;
    }

    /**
     * The position of an id in this list is the row that hub taps in the e-services list. For
     * example, hub("7") taps row 4 and hub("") taps row 0. An id must appear here for hub to find
     * a row.
     */
    static final List<String> HUB = java.util.Arrays.asList("", "11", "2", "5", "7", "9", "4", "10", "12", "16");

    /** Opens the e-services hub (dashboard tile 8) unless it shows, and taps the service with that id. */
    void hub(String id) {
        // The dashboard tile is tapped only when the hub is not already the last fragment. This
        // lets a test call hub several times in a row from the hub, as the barred-services test
        // does.
        if (!(main.getLastAddedFragment() instanceof EServicesFragment)) row(R.id.customer_layout_view, 8).performClick();
        waitFor(() -> main.getLastAddedFragment() instanceof EServicesFragment);
        // The tap goes to the row's ll_detail child, where the row handles its clicks, and not to
        // the row view itself.
        row(R.id.e_services_list, HUB.indexOf(id)).findViewById(R.id.ll_detail).performClick();
        shadowIdle();
    }

    /** The row view at that position of the list on screen, scrolled into view. */
    View row(int listId, int pos) {
        // The wait holds until the list exists, has an adapter and has more than pos items. For
        // example, row(..., 9) needs at least 10 items.
        waitFor(() -> view(listId) != null && ((RecyclerView) view(listId)).getAdapter() != null
                && ((RecyclerView) view(listId)).getAdapter().getItemCount() > pos);
        RecyclerView rv = (RecyclerView) view(listId);
        // A RecyclerView creates no view holders until it is measured and laid out. The fixed 1080
        // by 6000 pixel size binds enough rows for findViewHolderForAdapterPosition to return the
        // one asked for. The tracking tests rely on this layout reaching the last row of a page.
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(6000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 6000);
        return rv.findViewHolderForAdapterPosition(pos).itemView;
    }

    /** Picks the spinner item that shows this text, once the spinner lists it. */
    void select(int spinnerId, String item) {
        // The match is on String.valueOf of each adapter item, so the text must equal the item's
        // string form exactly.
        waitFor(() -> position((Spinner) view(spinnerId), item) >= 0);
        ((Spinner) view(spinnerId)).setSelection(position((Spinner) view(spinnerId), item));
        shadowIdle();
    }

    /**
     * Returns the first position whose item's string equals the text. It returns -1 when the
     * spinner has no adapter yet or no item matches, and select keeps waiting in both cases.
     */
    static int position(Spinner s, String item) {
        for (int i = 0; s.getAdapter() != null && i < s.getAdapter().getCount(); i++)
            if (item.equals(String.valueOf(s.getAdapter().getItem(i)))) return i;
        return -1;
    }

    /** Taps the footer menu item with that id. */
    void footer(String id) throws Exception {
        // The footer adapter keeps its items in a private field, so the test reads it by
        // reflection to turn a menu id into a position.
        RecyclerView rv = main.footerBar.rvMenu;
        java.lang.reflect.Field f = FooterListAdapter.class.getDeclaredField("menuItems");
        f.setAccessible(true);
        List<?> items = (List<?>) f.get(rv.getAdapter());
        int pos = -1;
        // The loop does not stop at a match, so if several items share an id, the last one wins.
        for (int i = 0; i < items.size(); i++)
            if (id.equals(((com.qa.kahramaa.kahramaa.Base.fragments.abstracts.BeanFooterList) items.get(i)).getId())) pos = i;
        rv.scrollToPosition(pos);
        // measure(0, 0) passes unspecified specs. Together with the 2000 by 200 layout, this binds
        // the scrolled-to item so that its view holder can be fetched.
        rv.measure(0, 0);
        rv.layout(0, 0, 2000, 200);
        // The click goes to the item's rl_parent, which holds the item's click listener.
        rv.findViewHolderForAdapterPosition(pos).itemView.findViewById(R.id.rl_parent).performClick();
    }

    <T extends Fragment> T screen(Class<T> type) {
        // The fragment must be the last one added and must have created its view. Otherwise the
        // view and type calls that follow would find nothing.
        waitFor(() -> type.isInstance(main.getLastAddedFragment()) && main.getLastAddedFragment().getView() != null);
        return type.cast(main.getLastAddedFragment());
    }

    View view(int id) {
        // Searches only the current fragment's view tree. Views inside dialogs are reached through
        // dialog, cell or an AlertDialog instead.
        return main.getLastAddedFragment().getView().findViewById(id);
    }

    /**
     * setText fires text watchers but not focus changes. The tests call the focus listener by hand
     * where a screen acts when a field loses focus.
     */
    void type(int id, String text) {
        ((EditText) view(id)).setText(text);
    }

    void click(int id) {
        // The count is taken before the tap, so a dialog that was already showing is never
        // mistaken for this tap's answer.
        mark = ShadowDialog.getShownDialogs().size();
        view(id).performClick();
        shadowIdle();
    }

    static void shadowIdle() {
        // Runs the main-looper tasks that are due now without advancing the clock. Delayed tasks
        // need idleFor, as attach and photo use.
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    /** Picks a date in the date picker that the tap on that view opens. */
    void pickDate(int id, int y, int m, int d) {
        // Months are passed as 1 to 12 but DatePicker counts from 0. For example, pickDate(id,
        // 2031, 1, 31) sets month 0, which is January 31, 2031.
        click(id);
        DatePickerDialog p = (DatePickerDialog) ShadowDialog.getLatestDialog();
        p.updateDate(y, m - 1, d);
        // The positive button delivers the date to the screen's listener, and the idle lets the
        // screen's checks and requests run.
        p.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowIdle();
    }

    /** The alert dialog that the last tap brought up (the latest one showing), once one shows. */
    AlertDialog alert() {
        waitFor(() -> shownAlert() != null);
        return shownAlert();
    }

    AlertDialog shownAlert() {
        // Only dialogs shown since mark are scanned, and the last one that is an AlertDialog and
        // still showing is kept. This is why dismissing an alert lets a later alert() skip it.
        AlertDialog last = null;
        List<android.app.Dialog> all = ShadowDialog.getShownDialogs();
        // Math.min keeps subList in range when fewer dialogs are recorded than mark.
        for (android.app.Dialog d : all.subList(Math.min(mark, all.size()), all.size()))
            if (d instanceof AlertDialog && d.isShowing()) last = (AlertDialog) d;
        return last;
    }

    static String message(AlertDialog d) {
        // Reads the standard message view that AlertDialog fills from its message text.
        return ((TextView) d.findViewById(android.R.id.message)).getText().toString();
    }

    /** Attaches a PDF through the picker that the tap on that row opens, and waits until the upload has answered. */
    void attach(int rowId) throws Exception {
        // The row tap opens the picker dialog fragment, and picker() finds it once it is added and
        // has a view.
        click(rowId);
        waitFor(() -> picker() != null && picker().getView() != null);
        ImagePickerDialogGeneric d = picker();
        // The storage read permission is granted before the files button is tapped.
        org.robolectric.Shadows.shadowOf(main.getApplication()).grantPermissions(android.Manifest.permission.READ_EXTERNAL_STORAGE);
        d.getView().findViewById(R.id.im_files).performClick();
        // The file name carries the row id, so a test can tell which row's file ended up in which
        // stored attachment by its FileName.
        java.io.File f = new java.io.File(main.getCacheDir(), "doc" + rowId + ".pdf");
        java.nio.file.Files.write(f.toPath(), "%PDF-1.4 test".getBytes());
        org.robolectric.shadows.ShadowActivity sa = org.robolectric.Shadows.shadowOf(main);
        // The files button started an activity for result. Answering that intent with RESULT_OK
        // and the file's URI stands in for a document chooser.
        android.content.Intent req = sa.getNextStartedActivityForResult().intent;
        sa.receiveResult(req, android.app.Activity.RESULT_OK, new android.content.Intent().setData(android.net.Uri.fromFile(f)));
        shadowIdle();
        d.getView().findViewById(R.id.tv_upload).performClick();
        // Each check moves the clock on by 500 ms so that posted and delayed upload tasks run. The
        // attach is done once the picker has left both fragment managers.
        waitFor(() -> {
            org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(500));
            return picker() == null;
        });
    }

    /** Attaches a picture through the camera/gallery dialog that the tap on that row opens; waits for its upload. */
    void photo(int rowId) throws Exception {
        // The count before the tap lets the wait below recognise the new attachment. It is 0 when
        // the store has no attachments array yet.
        int before = server.store().has("attachments") ? server.store().getAsJsonArray("attachments").size() : 0;
        // This dialog lives in the framework fragment manager. Running pending transactions around
        // the tap makes sure it is added and can be found by its empty tag.
        main.getFragmentManager().executePendingTransactions();
        click(rowId);
        main.getFragmentManager().executePendingTransactions();
        android.app.DialogFragment d = (android.app.DialogFragment) main.getFragmentManager().findFragmentByTag("");
        org.robolectric.Shadows.shadowOf(main.getApplication()).grantPermissions(android.Manifest.permission.READ_EXTERNAL_STORAGE);
        d.getDialog().findViewById(R.id.btnGalleryImg).performClick();
        java.io.File f = new java.io.File(main.getCacheDir(), "photo" + rowId + ".png");
        // A 40 by 30 pixel PNG is enough for the gallery answer to carry a real image file.
        try (java.io.FileOutputStream out = new java.io.FileOutputStream(f)) {
            android.graphics.Bitmap.createBitmap(40, 30, android.graphics.Bitmap.Config.ARGB_8888).compress(android.graphics.Bitmap.CompressFormat.PNG, 100, out);
        }
        org.robolectric.shadows.ShadowActivity sa = org.robolectric.Shadows.shadowOf(main);
        // Answers the gallery intent started by the button with the PNG's URI, as a picker
        // returning a choice would.
        sa.receiveResult(sa.getNextStartedActivityForResult().intent, android.app.Activity.RESULT_OK,
                new android.content.Intent().setData(android.net.Uri.fromFile(f)));
        // Done when the screen holds the reference id the server gave the file (the screen's loader, started 100 ms
        // after the upload began, may outlive an upload that answered sooner).
        waitFor(() -> {
            // Each check advances the clock 200 ms. The photo is done when a new attachment is
            // stored and one of the screen's own String fields holds that attachment's
            // ReferenceId.
            org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(200));
            JsonArray a = server.store().getAsJsonArray("attachments");
            return a != null && a.size() > before && holds(main.getLastAddedFragment(), a.get(a.size() - 1).getAsJsonObject().get("ReferenceId").getAsString());
        });
    }

    /** True when one of the object's own text fields holds that value. */
    static boolean holds(Object o, String value) {
        // Only fields declared on the object's own class are looked at, not inherited ones, and
        // only String-typed fields are compared with equals.
        for (java.lang.reflect.Field f : o.getClass().getDeclaredFields())
            try {
                f.setAccessible(true);
                if (f.getType() == String.class && value.equals(f.get(o))) return true;
            } catch (IllegalAccessException e) {
                // The reflection failure becomes an AssertionError, so the test fails with the
                // cause attached.
                throw new AssertionError(e);
            }
        return false;
    }

    /**
     * The activity's support fragments are searched first, then the current fragment's children,
     * because the picker can be attached to either. Null means no added picker, which ends
     * attach's wait.
     */
    ImagePickerDialogGeneric picker() {
        for (Fragment f : main.getSupportFragmentManager().getFragments())
            if (f instanceof ImagePickerDialogGeneric && f.isAdded()) return (ImagePickerDialogGeneric) f;
        for (Fragment f : main.getLastAddedFragment().getChildFragmentManager().getFragments())
            if (f instanceof ImagePickerDialogGeneric && f.isAdded()) return (ImagePickerDialogGeneric) f;
        return null;
    }

    /**
     * The match uses JsonElement equality, so the ReferenceId must have the same JSON type and
     * value as the id stored in the request. It returns null when no attachment matches, and the
     * remove-meter test asserts against that.
     */
    JsonObject upload(JsonElement ref) {
        for (JsonElement e : server.store().getAsJsonArray("attachments"))
            if (e.getAsJsonObject().get("ReferenceId").equals(ref)) return e.getAsJsonObject();
        return null;
    }

    /**
     * The loop keeps the final element of eservice.requests. The tests read it right after a
     * submit to get the request that was just filed.
     */
    JsonObject lastRequest() {
        JsonElement last = null;
        for (JsonElement e : server.store().getAsJsonObject("eservice").getAsJsonArray("requests")) last = e;
        return last.getAsJsonObject();
    }

    @Test
    public void guestRequestsAMoveIn() throws Exception {
        // A guest moves through the three move-in screens: personal details, contract, then
        // attachments.
        guestHome();
        footer("MoveIn");
        screen(MoveInPersonalDetails.class);
        type(R.id.et_cusName, "Ravi Menon");
        type(R.id.qid_num, "29035600321");
        type(R.id.et_mob, "55998877");
        type(R.id.et_email, "ravi.menon@example.com");
        pickDate(R.id.et_qid_expiry, 2031, 1, 31);
        // The QID expiry date is checked with the server after it is picked. Submitting waits for
        // that check to finish.
        waitFor(() -> !MainActivity.loading);
        click(R.id.tv_btn_request);

        screen(MoveInContractDetails.class);
        // The tenancy type spinner fills from a fetch, and setSelection(0) below needs it filled.
        waitFor(() -> ((Spinner) view(R.id.tenancy_type_spinner)).getCount() > 0);
        type(R.id.et_elecNum, "10050060");
        // The electricity number is looked up when the field loses focus, so the focus change is
        // fired by hand after typing.
        view(R.id.et_elecNum).getOnFocusChangeListener().onFocusChange(view(R.id.et_elecNum), false);
        waitFor(() -> !MainActivity.loading);
        pickDate(R.id.tv_date_movein, 2027, 1, 10);
        waitFor(() -> !MainActivity.loading);
        type(R.id.tv_tenancy_start, "01/01/2027");
        type(R.id.tv_tenancy_end, "31/12/2027");
        type(R.id.et_tenancy_rent, "6500");
        type(R.id.et_tenancy_agency, "Doha Homes");
        ((Spinner) view(R.id.tenancy_type_spinner)).setSelection(0);
        shadowIdle();
        click(R.id.tv_btn_request);

        screen(MoveInAttachmentDetails.class);
        attach(R.id.ll_attach_id_copy);
        attach(R.id.ll_attach_rental_agreement);
        attach(R.id.ll_attach_owner_id_copy);
        click(R.id.tv_btn_request);
        AlertDialog done = alert();
        JsonObject q = lastRequest();
        assertEquals("16", q.get("ServiceType_ID").getAsString());
        assertEquals("29035600321", q.get("QID").getAsString());
        assertTrue(message(done).contains(q.get("RequestID").getAsString()));
        // Details holds the attachment's ReferenceId, not the file. upload resolves it, and the
        // name shows that the ID-copy row's file is the one stored there.
        assertEquals("doc" + R.id.ll_attach_id_copy + ".pdf", upload(q.getAsJsonObject("Details").get("AttachPath1Id")).get("FileName").getAsString());
    }

    @Test
    public void customerFilesAMeterComplaint() {
        customer();
        hub("7");
        screen(EServiceMeterComplaintsFragment.class);
        select(R.id.elec_type_spinner, "10020031");
        ((Spinner) view(R.id.meter_type_spinner)).setSelection(0);
        shadowIdle();
        click(R.id.tv_btn_request);
        // Submitting first brings up a confirmation dialog fragment with an empty tag. Only its OK
        // button sends the request.
        waitFor(() -> main.getFragmentManager().findFragmentByTag("") != null);
        ((android.app.DialogFragment) main.getFragmentManager().findFragmentByTag("")).getDialog().findViewById(R.id.tv_btn_ok).performClick();
        AlertDialog done = alert();
        JsonObject q = lastRequest();
        assertEquals("7", q.get("ServiceType_ID").getAsString());
        assertEquals("10020031", q.get("ElectricityNo").getAsString());
        // The meter type chosen at position 0 is stored as VAL1.
        assertEquals("Electricity", q.getAsJsonObject("Details").get("VAL1").getAsString());
        assertTrue(message(done).contains(q.get("RequestID").getAsString()));
    }

    /** The success dialog shows the number the server gave the request it filed; returns that request. */
    JsonObject filed(String type) {
        // Asserts that the request was filed with that type and that the success message names its
        // id, using the message as the failure text. It hands back the request's Details object,
        // which the callers assert on.
        AlertDialog done = alert();
        JsonObject q = lastRequest();
        assertEquals(type, q.get("ServiceType_ID").getAsString());
        assertTrue(message(done), message(done).contains(q.get("RequestID").getAsString()));
        return q.getAsJsonObject("Details");
    }

    @Test
    public void customerChangesAPremiseType() throws Exception {
        customer();
        hub("5");
        screen(EServiceUpdatePremiseFragment.class);
        select(R.id.elec_type_spinner, "10020031");
        select(R.id.premise_type_spinner, "Residential");
        type(R.id.effective_date, "01/02/2027");
        attach(R.id.ll_attach_id_copy);
        attach(R.id.ll_attach_rental_agreement);
        click(R.id.tv_btn_request);
        JsonObject d = filed("5");
        // The form sends the premise types as one-letter codes: the meter's current category in
        // VAL1 and the chosen Residential in VAL2.
        assertEquals("C", d.get("VAL1").getAsString());
        assertEquals("R", d.get("VAL2").getAsString());
    }

    @Test
    public void customerAsksToRemoveAMeter() throws Exception {
        customer();
        hub("9");
        screen(EServiceMeterRemoveFragment.class);
        select(R.id.elec_type_spinner, "10020030");
        photo(R.id.ll_attach_policy_plan);
        photo(R.id.ll_attach_final_bill);
        photo(R.id.ll_attach_demolition_certificate);
        click(R.id.tv_btn_request);
        JsonObject d = filed("9");
        // Each of the three photo rows fills one AttachPath key, and each key must resolve to a
        // stored attachment.
        for (String k : new String[]{"AttachPath1", "AttachPath2", "AttachPath3"}) assertTrue(upload(d.get(k)) != null);
    }

    @Test
    public void customerAsksForAReadingCorrection() {
        customer();
        hub("4");
        screen(EServiceMeterReadingCorrectionFragment.class);
        select(R.id.elec_type_spinner, "10020030");
        ((Spinner) view(R.id.meter_type_spinner)).setSelection(1);
        shadowIdle();
        click(R.id.tv_btn_request);
        JsonObject d = filed("4");
        assertEquals("10020030", d.get("ElectricityNumber").getAsString());
        // No email is typed on this screen, so the request carries the one the form filled in for
        // the logged-in customer.
        assertEquals("ahmed.ali@example.com", d.get("Email").getAsString());
    }

    @Test
    public void customerSendsAnOtherRequest() {
        customer();
        hub("10");
        screen(EServiceOtherRequestFragment.class);
        select(R.id.elec_type_spinner, "10020031");
        type(R.id.et_request_desc, "Please relocate the water meter to the gate.");
        click(R.id.tv_btn_request);
        assertEquals("Please relocate the water meter to the gate.", filed("10").get("VAL1").getAsString());
    }

    @Test
    public void customerRegistersANewOwner() throws Exception {
        customer();
        hub("12");
        screen(EServiceRegisterNewOwnerFragment.class);
        select(R.id.elec_type_spinner, "10020030");
        type(R.id.et_new_owner_id, "2000001");
        type(R.id.et_new_owner_qid, "29035600321");
        attach(R.id.ll_attach_ownership);
        attach(R.id.ll_attach_id_copy);
        click(R.id.tv_btn_request);
        assertEquals("29035600321", filed("12").get("VAL2").getAsString());
    }

    /** The tracking list (dashboard tile 6), once it shows its rows. */
    RecyclerView tracking() {
        // Tile 6 on the dashboard opens tracking. The wait also covers the list's first fetch, so
        // the rows are there when the list is returned.
        row(R.id.customer_layout_view, 6).performClick();
        screen(EServiceServiceTrackingFragment.class);
        waitFor(() -> !MainActivity.loading && ((RecyclerView) view(R.id.followup_list)).getAdapter().getItemCount() > 0);
        return (RecyclerView) view(R.id.followup_list);
    }

    static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    /** Opens the tracked request at that position. */
    void open(int pos) {
        // Rows take clicks on their ll_detail child. The idle lets the detail screen be added.
        row(R.id.followup_list, pos).findViewById(R.id.ll_detail).performClick();
        shadowIdle();
    }

    @Test
    public void customerTracksTheRequestHeFiled() {
        customer();
        hub("7");
        screen(EServiceMeterComplaintsFragment.class);
        select(R.id.elec_type_spinner, "10020030");
        ((Spinner) view(R.id.meter_type_spinner)).setSelection(0);
        shadowIdle();
        click(R.id.tv_btn_request);
        // The complaint goes through the same confirmation dialog as in the complaint test before
        // the success alert.
        waitFor(() -> main.getFragmentManager().findFragmentByTag("") != null);
        ((android.app.DialogFragment) main.getFragmentManager().findFragmentByTag("")).getDialog().findViewById(R.id.tv_btn_ok).performClick();
        alert().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> {
            // Back is pressed each time the hub is showing, until the customer dashboard is the
            // last fragment. Tile 6 must be tapped from the dashboard.
            if (main.getLastAddedFragment() instanceof EServicesFragment) main.onBackPressed();
            return main.getLastAddedFragment() instanceof com.qa.kahramaa.kahramaa.Customer.fragments.CustomerFragment;
        });
        RecyclerView list = tracking();
        // The new complaint heads the list at position 0, with its id, type name and Submitted
        // status.
        assertEquals(4, list.getAdapter().getItemCount());
        View first = row(R.id.followup_list, 0);
        assertEquals(lastRequest().get("RequestID").getAsString(), text(first, R.id.tv_request_no));
        assertEquals("Meter complaint", text(first, R.id.tv_followuptxt));
        assertEquals("Submitted", text(first, R.id.tv_status));
        assertEquals("In progress", text(row(R.id.followup_list, 3), R.id.tv_status));
        // filtered by request type: the two meter complaints
        click(R.id.ll_electricity_number);
        // The filter dialog opened by the electricity-number row sits in the framework fragment
        // manager, which is why dialog() is used here and not view().
        Spinner types = dialog(EserviceFollowupFilterDialog.class).getView().findViewById(R.id.request_type_spinner);
        types.setSelection(position(types, "Meter complaint"));
        dialog(EserviceFollowupFilterDialog.class).getView().findViewById(R.id.tv_btn_request).performClick();
        waitFor(() -> !MainActivity.loading && list.getAdapter().getItemCount() == 2);
        // filtered by request type and status: the one submitted meter complaint, and the label names both
        click(R.id.ll_electricity_number);
        types = dialog(EserviceFollowupFilterDialog.class).getView().findViewById(R.id.request_type_spinner);
        Spinner statuses = dialog(EserviceFollowupFilterDialog.class).getView().findViewById(R.id.status_type_spinner);
        types.setSelection(position(types, "Meter complaint"));
        statuses.setSelection(position(statuses, "Submitted"));
        dialog(EserviceFollowupFilterDialog.class).getView().findViewById(R.id.tv_btn_request).performClick();
        waitFor(() -> !MainActivity.loading && list.getAdapter().getItemCount() == 1);
        // With both filters set, the field that opened the dialog shows the type and the status
        // joined by " / ".
        assertEquals("Meter complaint / Submitted", ((TextView) view(R.id.et_electricity_number)).getText().toString());
        // a status chosen, then Clear: every request shows again
        click(R.id.ll_electricity_number);
        statuses = dialog(EserviceFollowupFilterDialog.class).getView().findViewById(R.id.status_type_spinner);
        statuses.setSelection(position(statuses, "In progress"));
        // Clear is tapped after a status is chosen and before applying, so applying must bring
        // back the full four rows.
        dialog(EserviceFollowupFilterDialog.class).getView().findViewById(R.id.tv_btn_clear).performClick();
        dialog(EserviceFollowupFilterDialog.class).getView().findViewById(R.id.tv_btn_request).performClick();
        waitFor(() -> !MainActivity.loading && list.getAdapter().getItemCount() == 4);
    }

    @Test
    public void customerCancelsARequest() {
        customer();
        tracking();
        open(2);
        screen(EServiceFollowupDetailFragment.class);
        // getRootView searches the whole window for the request number, not only the detail
        // fragment.
        assertEquals("7000101", text(view(R.id.tv_request_no).getRootView(), R.id.tv_request_no));
        click(R.id.tv_cancel_request);
        assertEquals("Your request 7000101 has been cancelled", message(alert()));
        // Cancelling sets Status_ID 5 on the first stored request, the one the detail screen
        // showed.
        assertEquals("5", server.store().getAsJsonObject("eservice").getAsJsonArray("requests").get(0).getAsJsonObject().get("Status_ID").getAsString());
    }

    @Test
    public void customerPagesOnAfterCancellingARequest() {
        // Seeds enough requests for a second page before the login.
        twoPagesOfRequests();
        customer();
        RecyclerView list = tracking();
        // Laying out up to row 9 reaches the end of the first page, and the list then grows to 12
        // with the second page.
        row(R.id.followup_list, 9); // scrolled to the end of the first page
        waitFor(() -> list.getAdapter().getItemCount() == 12);
        open(0);
        screen(EServiceFollowupDetailFragment.class);
        click(R.id.tv_cancel_request);
        alert().getButton(DialogInterface.BUTTON_POSITIVE).performClick(); // back to the list, page 1 fetched again
        screen(EServiceServiceTrackingFragment.class);
        row(R.id.followup_list, 9); // scrolled to its end
        waitFor(() -> !MainActivity.loading);
        // After the cancel, page 1 is fetched again and the end is reached once more. The count
        // must still be 12, so the second page is not added twice.
        assertEquals(12, ((RecyclerView) view(R.id.followup_list)).getAdapter().getItemCount());
    }

    @Test
    public void customerPaysForARequest() {
        // The bills stay unpaid, so the request at row 1 offers the pay button, which leads to the
        // outstanding bills screen.
        customer(false);
        tracking();
        open(1);
        screen(EServiceFollowupDetailFragment.class);
        assertEquals(View.VISIBLE, view(R.id.tv_pay).getVisibility());
        click(R.id.tv_pay);
        screen(OutstandingBillsPagerFragment.class);
    }

    @Test
    public void customerFollowsAServiceConnection() {
        customer();
        tracking();
        // This row is a service connection, identified by its IN number, and opening it shows the
        // connection screen instead of the request detail.
        assertEquals("IN2026004417", text(row(R.id.followup_list, 0), R.id.tv_electric_no));
        open(0);
        screen(ServiceConnectionFragment.class);
        waitFor(() -> !MainActivity.loading && ((RecyclerView) view(R.id.service_tracking_list)).getAdapter() != null
                && ((RecyclerView) view(R.id.service_tracking_list)).getAdapter().getItemCount() > 0);
    }

    @Test
    public void tappedServiceConnectionOpensTheOneItShows() {
        // In each request that has Connections, the first entry is moved to the end. For example,
        // [water, electricity] becomes [electricity, water], which the assertions below rely on.
        for (JsonElement q : server.store().getAsJsonObject("eservice").getAsJsonArray("requests"))
            if (q.getAsJsonObject().has("Connections")) { // the water connection stored first
                JsonArray c = q.getAsJsonObject().getAsJsonArray("Connections");
                c.add(c.remove(0));
            }
        customer();
        tracking();
        open(0);
        screen(ServiceConnectionFragment.class);
        View first = row(R.id.service_tracking_list, 0);
        assertEquals("MOC58812", text(first, R.id.tv_servicepoint)); // electricity is listed first
        first.findViewById(R.id.service_cell).performClick();
        waitFor(() -> main.getLastAddedFragment() instanceof com.qa.kahramaa.kahramaa.ServiceTracking.fragments.ServiceConnectionDetailFragment
                && main.getLastAddedFragment().getView() != null);
        assertEquals("MOC58812", ((TextView) view(R.id.tv_service_type_number)).getText().toString());
    }

    @Test
    public void customerGetsHisEzabPinFromTheHub() {
        customer();
        hub("");
        screen(EzabRequestFragment.class);
    }

    @Test
    public void guestMoveInLooksTheElectricityNumberUpAfterTheAppCameBack() {
        // The controller is kept so that the test can drive the activity's lifecycle after the
        // form is docked.
        org.robolectric.android.controller.ActivityController<MainActivity> app = Robolectric.buildActivity(MainActivity.class).setup();
        main = app.get();
        waitFor(() -> main.getLastAddedFragment() instanceof HomeFragment);
        main.addDockableFragment(new MInGuestFragment());
        MInGuestFragment form = screen(MInGuestFragment.class);
        waitFor(() -> !MainActivity.loading);
        app.pause().stop().restart().start().resume(); // to the camera (or the background) and back
        type(R.id.et_elecNum, "10050060");
        view(R.id.et_elecNum).getOnFocusChangeListener().onFocusChange(view(R.id.et_elecNum), false);
        // The form keeps the confirmed number in one of its own String fields, and holds finds it
        // there.
        waitFor(() -> !MainActivity.loading && holds(form, "10050060")); // the number the server confirmed
    }

    @Test
    public void guestMoveInStaysBarredForAQidThatIsAlreadyACustomer() {
        guestHome();
        main.addDockableFragment(new MInGuestFragment());
        screen(MInGuestFragment.class);
        type(R.id.et_elecNum, "10050060");
        view(R.id.et_elecNum).getOnFocusChangeListener().onFocusChange(view(R.id.et_elecNum), false);
        // The lookup must first enable the submit button, so that its later disabling can only
        // come from the QID check.
        waitFor(() -> !MainActivity.loading && view(R.id.tv_btn_request).isEnabled());
        // The QID alert comes from a focus change and not from click, so mark is set by hand to
        // skip dialogs shown earlier.
        mark = ShadowDialog.getShownDialogs().size();
        type(R.id.et_cust_qid, "28860800456"); // in the register, and held by customer 1000456
        view(R.id.et_cust_qid).getOnFocusChangeListener().onFocusChange(view(R.id.et_cust_qid), false);
        assertEquals("This QID is already a customer. Please log in to request a move-in.", message(alert()));
        assertTrue(!view(R.id.tv_btn_request).isEnabled());
    }

    @Test
    public void customerMoveInWithoutAStoredUserSaysTheRequestFailed() {
        guestHome();
        // Docking the fragment brings up the dialog itself, with no tap, so mark is set before
        // docking.
        mark = ShadowDialog.getShownDialogs().size();
        // The logged-in move-in form is docked on a guest session, where no user is stored.
        main.addDockableFragment(MInLoggedInFragment.newInstance(true));
        assertEquals(main.getString(R.string.requestunsuccess), message(alert()));
    }

    /** A guest's move-in exemption details for Mariam, a Qatari woman with this many exemptions before. */
    MoveInExemptionDetails mariamsExemption(String exemptionCount) {
        // Builds both beans directly and docks the exemption details screen, skipping the personal
        // and contract screens. The count argument goes into the personal details bean.
        guestHome();
        main.addDockableFragment(MoveInExemptionDetails.newInstance(
                new BeanMoveInPersonalDetails("Mariam Al-Kuwari", "28763400124", "31/12/2030", "55123457", "", "1234",
                        "mariam@example.com", "", "", "Female", "40", exemptionCount, "01/01/1986", true),
                new BeanMoveInContractDetails("10050060", "20050060", "10/01/2027", "", "01/01/2027", "31/12/2027", "6500",
                        "Doha Homes", "1", "1", "", "", true, false, "", "")));
        return screen(MoveInExemptionDetails.class);
    }

    @Test
    public void husbandExpiredYesIsKeptAsYes() {
        MoveInExemptionDetails details = mariamsExemption("0");
        click(R.id.husband_expires_yes);
        // The held "YES" must go away again once No is picked.
        assertTrue(holds(details, "YES")); // the answer handed on to the attachments and the request
        click(R.id.husband_expires_no);
        assertTrue(!holds(details, "YES"));

        // The guest's one-screen form is checked for the same answer, through the visibility of
        // the death certificate row.
        main.addDockableFragment(MInWithExemptionGuest.newInstance());
        screen(MInWithExemptionGuest.class);
        click(R.id.husband_expires_yes);
        assertEquals(View.VISIBLE, view(R.id.ll_attach_death_certificate).getVisibility()); // the death certificate is asked
        click(R.id.husband_expires_no);
        assertEquals(View.GONE, view(R.id.ll_attach_death_certificate).getVisibility());
    }

    @Test
    public void guestExemptionSubmitComesBackAfterAQidExpiryError() {
        guestHome();
        main.addDockableFragment(MInWithExemptionGuest.newInstance());
        screen(MInWithExemptionGuest.class);
        type(R.id.qid_num, "28763400123");
        type(R.id.et_elecNum, "10020030");
        view(R.id.et_elecNum).getOnFocusChangeListener().onFocusChange(view(R.id.et_elecNum), false);
        // The submit button must be enabled before the wrong date is picked, so the test shows it
        // comes back after the error and is not merely enabled later.
        waitFor(() -> !MainActivity.loading && view(R.id.tv_btn_request).isEnabled());
        type(R.id.et_qid_expiry, "01/01/2030");
        // Typing a date first gives the picker a set date to open on. The expiry date 30 December
        // 2030 does not match the register, so an alert comes up and is dismissed.
        pickDate(R.id.et_qid_expiry, 2030, 12, 30); // not the date on the QID
        alert().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        pickDate(R.id.et_qid_expiry, 2030, 12, 31);
        waitFor(() -> !MainActivity.loading && view(R.id.tv_btn_request).isEnabled());
        View submit = view(R.id.tv_btn_request);
        assertTrue(submit.isClickable());
        // The button passes if its background is not a plain color, or is a color other than the
        // gray used for disabled buttons.
        assertTrue(!(submit.getBackground() instanceof android.graphics.drawable.ColorDrawable)
                || ((android.graphics.drawable.ColorDrawable) submit.getBackground()).getColor() != main.getResources().getColor(R.color.gray_btn_bg_color));
    }

    @Test
    public void exemptionFormTakesMarriedBeforeAReasonIsPicked() {
        // Setting ExemptionCount to 1 on the first register entry gives that QID exemptions
        // before.
        server.store().getAsJsonObject("eservice").getAsJsonArray("qidRegister").get(0).getAsJsonObject().addProperty("ExemptionCount", 1);
        customer();
        // The Properties list is reshaped so that a premise with no electricity number comes
        // first. For example, [A, B] becomes [A, B, B], then [A, A, B], then [X, A, B], where X
        // has an empty ElectricityNo.
        for (JsonElement c : server.store().getAsJsonArray("customers"))
            if (c.getAsJsonObject().get("CustomerNumber").getAsInt() == 1000123) { // a premise without an electricity number first
                JsonArray p = c.getAsJsonObject().getAsJsonArray("Properties");
                p.add(p.get(1));
                p.set(1, p.get(0));
                p.set(0, com.google.gson.JsonParser.parseString("{\"ElectricityNo\": \"\", \"WaterNo\": \"20099999\"}"));
            }
        main.addDockableFragment(MInWithExemptionLoggedIn.newInstance());
        screen(MInWithExemptionLoggedIn.class);
        select(R.id.elec_type_spinner, "10020030");
        waitFor(() -> !MainActivity.loading && view(R.id.tv_btn_request).isEnabled());
        // The water number comes from the chosen premise, so it must be the one belonging to
        // 10020030 even though the list now starts with X.
        assertEquals("20030040", ((EditText) view(R.id.et_waterNum)).getText().toString());
        type(R.id.et_qid_expiry, "01/01/2030");
        // A wrong date leaves the reasons empty, and Married is tapped in that state before the
        // right date is picked.
        pickDate(R.id.et_qid_expiry, 2030, 12, 30); // not the date on the QID: no reasons
        click(R.id.tv_married);
        pickDate(R.id.et_qid_expiry, 2030, 12, 31);
        waitFor(() -> !MainActivity.loading && ((Spinner) view(R.id.exempted_desc_spinner)).getCount() > 0); // the reasons, none picked
        click(R.id.tv_unmarried);
        // Toggling back to Married while the reasons are loaded but none is picked must leave the
        // form in place.
        click(R.id.tv_married); // before any reason: the form stays

        // The guest form is then put through the same choice of Married once its reasons are
        // loaded.
        main.addDockableFragment(MInWithExemptionGuest.newInstance());
        screen(MInWithExemptionGuest.class);
        type(R.id.qid_num, "28763400123");
        type(R.id.et_elecNum, "10020030");
        view(R.id.et_elecNum).getOnFocusChangeListener().onFocusChange(view(R.id.et_elecNum), false);
        waitFor(() -> !MainActivity.loading && view(R.id.tv_btn_request).isEnabled());
        type(R.id.et_qid_expiry, "01/01/2030");
        pickDate(R.id.et_qid_expiry, 2030, 12, 31);
        waitFor(() -> !MainActivity.loading && ((Spinner) view(R.id.exempted_desc_spinner)).getCount() > 0);
        click(R.id.tv_married);
    }

    /** Picks that spinner item as a user does, touching the spinner first. */
    void pick(int spinnerId, String item) {
        // An ACTION_DOWN touch on the spinner comes before setSelection, for screens whose
        // listener checks for a touch before acting on a selection.
        view(spinnerId).dispatchTouchEvent(android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_DOWN, 0, 0, 0));
        select(spinnerId, item);
    }

    @Test
    public void husbandExpiredFollowsTheMaritalStatus() {
        MoveInExemptionDetails details = mariamsExemption("1");
        pick(R.id.marital_status_spinner, "Widowed");
        assertTrue(holds(details, "YES"));
        // Moving from Widowed back to Married must drop the held "YES".
        pick(R.id.marital_status_spinner, "Married"); // else the attachments ask a death certificate that they hide
        assertTrue(!holds(details, "YES"));
    }

    /** The snackbar message on the current screen, once one shows. */
    String snack() {
        // The support design library's snackbar text id is looked up in the current fragment's
        // view, where the snackbar is attached.
        int id = android.support.design.R.id.snackbar_text;
        waitFor(() -> main.getLastAddedFragment().getView().findViewById(id) != null);
        return ((TextView) main.getLastAddedFragment().getView().findViewById(id)).getText().toString();
    }

    @Test
    public void moveInFormsCheckTheirInput() throws Exception {
        guestHome();
        footer("MoveIn");
        screen(MoveInPersonalDetails.class);
        // An empty form is rejected with the fill-all snackbar before any server check.
        click(R.id.tv_btn_request);
        assertEquals(main.getString(R.string.fillall), snack());
        type(R.id.et_cusName, "Ravi Menon");
        type(R.id.qid_num, "29035600321");
        type(R.id.et_mob, "55998877");
        type(R.id.et_email, "ravi.menon@example.com");
        // 31 January 2030 is not the expiry date stored for this QID. Dismissing the alert empties
        // the field, and 2031 is then accepted.
        pickDate(R.id.et_qid_expiry, 2030, 1, 31);
        assertEquals("The QID expiry date does not match the QID", message(alert()));
        alert().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowIdle();
        assertEquals("", ((EditText) view(R.id.et_qid_expiry)).getText().toString());
        pickDate(R.id.et_qid_expiry, 2031, 1, 31);
        waitFor(() -> !MainActivity.loading);
        click(R.id.tv_btn_request);

        screen(MoveInContractDetails.class);
        // Each pair holds an electricity number and the alert it must raise on focus loss. Each
        // alert is dismissed before the next number is typed.
        for (String[] c : new String[][]{{"10099999", "No premise with this electricity number"},
                {"10020031", "This premise is registered to a customer. The current customer must move out first."}}) {
            type(R.id.et_elecNum, c[0]);
            view(R.id.et_elecNum).getOnFocusChangeListener().onFocusChange(view(R.id.et_elecNum), false);
            assertEquals(c[1], message(alert()));
            alert().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            shadowIdle();
        }
        type(R.id.et_elecNum, "10050060");
        view(R.id.et_elecNum).getOnFocusChangeListener().onFocusChange(view(R.id.et_elecNum), false);
        waitFor(() -> !MainActivity.loading);
        // The tenancy start date is after its end date, so the submit must raise the contract date
        // validation alert.
        type(R.id.tv_date_movein, "10/01/2027");
        type(R.id.tv_tenancy_start, "31/12/2027");
        type(R.id.tv_tenancy_end, "01/01/2027");
        type(R.id.et_tenancy_rent, "6500");
        type(R.id.et_tenancy_agency, "Doha Homes");
        click(R.id.tv_btn_request);
        assertEquals(main.getString(R.string.tenancy_contract_date_validation), message(alert()));
    }

    @Test
    public void eServicesAreBarredByOutstandingBillsBySuspensionAndByTheirFlag() {
        // Three bars are set up at once. The unpaid bills block hub 4, the account's entry in
        // DisabledCustomers blocks hub 7, and the false flag blocks hub 5.
        server.store().getAsJsonObject("eservice").getAsJsonArray("DisabledCustomers").add("1000123");
        server.store().getAsJsonObject("flags").addProperty("Enable_Updateprmis_C", false);
        customer(false);
        hub("4");
        assertEquals("You have 3 outstanding bill(s). Please pay them before requesting this service.", message(alert()));
        alert().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> main.getLastAddedFragment() instanceof EServicesFragment);
        // hub does not set mark, so it is moved past the dismissed alert before each new service
        // is tapped.
        mark = ShadowDialog.getShownDialogs().size();
        hub("7");
        assertTrue(message(alert()).startsWith("E-services are suspended for this account."));
        alert().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> main.getLastAddedFragment() instanceof EServicesFragment);
        mark = ShadowDialog.getShownDialogs().size();
        hub("5");
        assertEquals(main.getString(R.string.service_not_available), message(alert()));
    }

    @Test
    public void newOwnerQidIsChecked() throws Exception {
        customer();
        hub("12");
        screen(EServiceRegisterNewOwnerFragment.class);
        select(R.id.elec_type_spinner, "10020030");
        type(R.id.et_new_owner_id, "2000001");
        // A 10-digit QID fails the screen's own check and shows a snackbar. The 11-digit QID after
        // it passes that check and is rejected by the server in an alert.
        type(R.id.et_new_owner_qid, "2903560032");
        click(R.id.tv_btn_request);
        assertEquals(main.getString(R.string.error_qid_not_valid), snack());
        type(R.id.et_new_owner_qid, "29999999999");
        attach(R.id.ll_attach_ownership);
        attach(R.id.ll_attach_id_copy);
        click(R.id.tv_btn_request);
        assertEquals("The new owner's QID is not valid", message(alert()));
    }

    @Test
    public void customerRequestsANationalExemption() throws Exception {
        customer();
        // Same reshaping of Properties as in the married-before-reason test, so the meter spinner
        // starts with a premise that has no electricity number.
        for (JsonElement c : server.store().getAsJsonArray("customers"))
            if (c.getAsJsonObject().get("CustomerNumber").getAsInt() == 1000123) { // a premise without an electricity number first
                JsonArray p = c.getAsJsonObject().getAsJsonArray("Properties");
                p.add(p.get(1));
                p.set(1, p.get(0));
                p.set(0, com.google.gson.JsonParser.parseString("{\"ElectricityNo\": \"\", \"WaterNo\": \"20099999\"}"));
            }
        hub("2");
        screen(QatariExemptionPersonalDetails.class);
        assertEquals("28763400123", ((EditText) view(R.id.qid_num)).getText().toString());
        type(R.id.et_qid_expiry, "01/01/2030"); // the picker opens on it (on today, its legacy calendar view throws)
        pickDate(R.id.et_qid_expiry, 2030, 12, 31);
        select(R.id.marital_status_spinner, "Married");
        click(R.id.tv_btn_request);

        screen(QatariExemptionDetails.class);
        select(R.id.elec_spinner, "10020030");
        // Picking the meter selects this reason by itself, and the water number comes from the
        // same premise.
        waitFor(() -> "Qatari citizen living in his own home".equals(((Spinner) view(R.id.exempted_spinner)).getSelectedItem()));
        assertEquals("20030040", ((EditText) view(R.id.et_waterNum)).getText().toString());
        pickDate(R.id.effective_date, 2025, 1, 1);
        click(R.id.tv_btn_request);

        screen(QatariExemptionAttachment.class);
        attach(R.id.ll_attach_id_copy);
        attach(R.id.ll_attach_owner_ship_certificate);
        click(R.id.pledge_checkBox);
        click(R.id.tv_btn_request);
        AlertDialog done = alert();
        // Among the details, VAL3 holds the marital status, VAL4 holds 1, VAL10 holds the
        // effective date, and AttachPath10 holds the ownership certificate's upload.
        JsonObject q = lastRequest(), d = q.getAsJsonObject("Details");
        assertEquals("1", q.get("ServiceType_ID").getAsString());
        assertTrue(message(done).contains(q.get("RequestID").getAsString()));
        assertEquals("Married", d.get("VAL3").getAsString());
        assertEquals("1", d.get("VAL4").getAsString());
        assertEquals("01/01/2025", d.get("VAL10").getAsString());
        assertEquals("doc" + R.id.ll_attach_owner_ship_certificate + ".pdf", upload(d.get("AttachPath10")).get("FileName").getAsString());
    }

    /** Ahmed, married, through the national exemption's personal details to its meter and reason screen. */
    void nationalExemptionDetails() {
        // The QID and name come from the login, as the national exemption test shows, so only the
        // expiry date and marital status are entered.
        customer();
        hub("2");
        screen(QatariExemptionPersonalDetails.class);
        type(R.id.et_qid_expiry, "01/01/2030");
        pickDate(R.id.et_qid_expiry, 2030, 12, 31);
        select(R.id.marital_status_spinner, "Married");
        click(R.id.tv_btn_request);
        screen(QatariExemptionDetails.class);
    }

    @Test
    public void nationalExemptionStaysBarredForAMeterHeldByAnotherQid() throws Exception {
        JsonArray cs = server.store().getAsJsonArray("customers");
        // Customers at index 0 and 1 are swapped, and the other customer is first given the
        // logged-in customer's first premise. For example, [C123, C456] becomes [C456 holding
        // 10020030 as well, C123].
        JsonObject tenant = cs.get(1).getAsJsonObject(); // Ahmed's 10020030 is held by customer 1000456, listed first
        tenant.getAsJsonArray("Properties").add(cs.get(0).getAsJsonObject().getAsJsonArray("Properties").get(0));
        cs.set(1, cs.get(0));
        cs.set(0, tenant);
        server.store().getAsJsonObject("eservice").getAsJsonArray("qidRegister").get(0).getAsJsonObject().addProperty("ExemptionCount", 1);
        nationalExemptionDetails();
        select(R.id.elec_spinner, "10020030");
        assertEquals(main.getString(R.string.qid_not_match), message(alert()));
        // The reasons still load after the QID mismatch alert, yet the submit button must stay
        // disabled.
        waitFor(() -> !MainActivity.loading && ((Spinner) view(R.id.exempted_spinner)).getCount() > 0); // the reasons, none picked
        assertTrue(!view(R.id.tv_btn_request).isEnabled());
        main.addDockableFragment(MInWithExemptionLoggedIn.newInstance()); // the one-screen form of the same request
        MInWithExemptionLoggedIn form = screen(MInWithExemptionLoggedIn.class);
        select(R.id.elec_type_spinner, "10020030");
        // The one-screen form keeps the number in a field once its check is done, and holds waits
        // for that before the button state is asserted.
        waitFor(() -> !MainActivity.loading && holds(form, "10020030"));
        assertTrue(!view(R.id.tv_btn_request).isEnabled());
    }

    @Test
    public void nationalExemptionAsksAgainForTheReasonAfterASecondMeter() throws Exception {
        server.store().getAsJsonObject("eservice").getAsJsonArray("qidRegister").get(0).getAsJsonObject().addProperty("ExemptionCount", 1);
        // The second premise gets category 01, so choosing 10020031 brings up its own list of
        // reasons.
        server.store().getAsJsonArray("customers").get(0).getAsJsonObject().getAsJsonArray("Properties").get(1).getAsJsonObject().addProperty("PremiseCategoryCode", "01");
        nationalExemptionDetails();
        select(R.id.elec_spinner, "10020030");
        select(R.id.exempted_spinner, "Qatari citizen living in his own home");
        select(R.id.elec_spinner, "10020031");
        Spinner reasons = (Spinner) view(R.id.exempted_spinner);
        // A selected position equal to getCount means the hint is selected, since the hint sits
        // past the counted items. After the meter changes, no reason is kept.
        waitFor(() -> !MainActivity.loading && reasons.getSelectedItemPosition() == reasons.getCount()); // its reasons, on the hint
        pickDate(R.id.effective_date, 2025, 1, 1);
        click(R.id.tv_btn_request);
        assertEquals(main.getString(R.string.select_exemption), snack());
    }

    /** The move-out form, which the move-out screen docks in its own container, once it shows. */
    void moveOut() {
        // The move-out screen docks its form in a child container and not as a top fragment. The
        // wait holds until that form has a view and loading has cleared.
        waitFor(() -> main.getLastAddedFragment().getChildFragmentManager().findFragmentById(R.id.fragment_container) instanceof MOutMultipleFragment
                && main.getLastAddedFragment().getChildFragmentManager().findFragmentById(R.id.fragment_container).getView() != null && !MainActivity.loading);
    }

    /** The dialog of that type that shows (the latest), once one shows. */
    <T extends android.app.DialogFragment> T dialog(Class<T> type) {
        // Only framework fragments are searched, and dialogs without a view are skipped.
        waitFor(() -> shown(type) != null);
        return shown(type);
    }

    <T extends android.app.DialogFragment> T shown(Class<T> type) {
        // The last matching fragment in the manager's list is kept, so the newest dialog of the
        // type wins.
        T last = null;
        for (android.app.Fragment f : main.getFragmentManager().getFragments())
            if (type.isInstance(f) && f.isAdded() && f.getView() != null) last = type.cast(f);
        return last;
    }

    /** The row at that position of the list (listId) in that dialog, laid out. */
    static View cell(android.app.DialogFragment d, int listId, int pos) {
        // Lays the list out at the same fixed size as row, so that the holder at pos is bound even
        // far down the dialog's list.
        RecyclerView rv = d.getView().findViewById(listId);
        waitFor(() -> rv.getAdapter() != null && rv.getAdapter().getItemCount() > pos);
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(6000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 6000);
        return rv.findViewHolderForAdapterPosition(pos).itemView;
    }

    /** Ticks these electricity numbers in the list of all the customer's numbers, and confirms. */
    void meters(String... numbers) {
        // Tapping et_all_type opens the dialog with all of the customer's electricity numbers.
        click(R.id.et_all_type);
        MoveOutElectricFilterDialog d = dialog(MoveOutElectricFilterDialog.class);
        // Every row is bound in turn and its number compared. Only matching rows are tapped, so
        // numbers not given stay unticked.
        for (int i = 0; i < ((RecyclerView) d.getView().findViewById(R.id.rv_elect_list)).getAdapter().getItemCount(); i++) {
            View c = cell(d, R.id.rv_elect_list, i);
            if (java.util.Arrays.asList(numbers).contains(text(c, R.id.tv_electric_no))) c.findViewById(R.id.item_cell).performClick();
        }
        d.getView().findViewById(R.id.tv_btn_request).performClick();
        shadowIdle();
    }

    @Test
    public void customerMovesOutOfAMeterWithAnEasyMoveOut() throws Exception {
        customer();
        hub("11");
        moveOut();
        meters("10020030");
        // The QID attachment row is shown for this meter.
        assertEquals(View.VISIBLE, view(R.id.ll_qid_attachment).getVisibility()); // a Qatari home: no deposit to refund
        click(R.id.ll_e_move_out);
        EasyMoutDialogFragment e = dialog(EasyMoutDialogFragment.class);
        View row = cell(e, R.id.meter_list, 0);
        assertEquals("10020030", text(row, R.id.tv_parent_number));
        row.findViewById(R.id.checkBox).performClick();
        e.getView().findViewById(R.id.tv_btn_request).performClick();
        EasyMoveOutAlertDialog a = dialog(EasyMoveOutAlertDialog.class);
        // The estimate shown for the one ticked meter is 295.75, followed by the currency string.
        assertEquals("295.75 " + main.getString(R.string.qar), text(a.getView(), R.id.tv_estimated_final_bill_val));
        a.getView().findViewById(R.id.tv_btn_request).performClick();
        // Confirming the easy move-out fills the discontinue date on its own, and that date must
        // reach the request unchanged.
        waitFor(() -> ((EditText) view(R.id.tv_date_of_discontinue)).getText().length() > 0);
        String date = ((EditText) view(R.id.tv_date_of_discontinue)).getText().toString();
        attach(R.id.ll_qid_attachment);
        click(R.id.tv_btn_request);
        AlertDialog done = alert();
        JsonObject q = lastRequest(), d = q.getAsJsonObject("Details");
        assertEquals("11", q.get("ServiceType_ID").getAsString());
        assertTrue(message(done), message(done).contains(q.get("RequestID").getAsString()));
        assertEquals(date, d.get("DisconnectionDate").getAsString());
        // The opted meters are stored as a JSON array, compared here in its serialized form.
        assertEquals("[\"10020030\"]", d.get("EasyMoveOutOpted").toString());
        assertEquals("doc" + R.id.ll_qid_attachment + ".pdf", upload(d.get("QIDAttachmentId")).get("FileName").getAsString());
    }

    @Test
    public void moveOutOfAPearlMeterChosenAgainByItsPinAfterAnEasyMoveOut() throws Exception {
        // Marks every property whose ElectricityNo is 10020030, in every customer, as a pearl
        // premise.
        for (JsonElement c : server.store().getAsJsonArray("customers"))
            for (JsonElement p : c.getAsJsonObject().getAsJsonArray("Properties"))
                if ("10020030".equals(p.getAsJsonObject().get("ElectricityNo").getAsString())) p.getAsJsonObject().addProperty("IsPearl", "Y");
        customer();
        hub("11");
        moveOut();
        meters("10020030");
        click(R.id.ll_e_move_out);
        EasyMoutDialogFragment e = dialog(EasyMoutDialogFragment.class);
        cell(e, R.id.meter_list, 0).findViewById(R.id.checkBox).performClick();
        e.getView().findViewById(R.id.tv_btn_request).performClick();
        dialog(EasyMoveOutAlertDialog.class).getView().findViewById(R.id.tv_btn_request).performClick();
        waitFor(() -> ((EditText) view(R.id.tv_date_of_discontinue)).getText().length() > 0);
        // the selection dropped and the meter chosen again by its PIN: the readings are asked and a date can be picked
        click(R.id.img_delete);
        select(R.id.pin_type_spinner, "56870012");
        MoveOutElectricFilterDialog d = dialog(MoveOutElectricFilterDialog.class);
        cell(d, R.id.rv_elect_list, 0).findViewById(R.id.item_cell).performClick();
        d.getView().findViewById(R.id.tv_btn_request).performClick();
        shadowIdle();
        // After the meter is chosen again by its PIN, the readings field is shown and a workday
        // date can be picked.
        assertEquals(View.VISIBLE, view(R.id.et_electricReading).getVisibility());
        java.time.LocalDate day = workday(java.time.LocalDate.now().plusDays(1));
        pickDate(R.id.tv_date_of_discontinue, day);
        assertEquals(day.format(java.time.format.DateTimeFormatter.ofPattern("dd/MM/yyyy")), ((EditText) view(R.id.tv_date_of_discontinue)).getText().toString());
    }

    @Test
    public void exemptionIsForQatarisAndTheirHomes() throws Exception {
        guestHome();
        footer("Qatari Exemption");
        screen(QatariExemptionPersonalDetails.class);
        // A QID held by another customer, with a valid expiry date, is refused as not eligible,
        // and dismissing the alert returns to home.
        type(R.id.qid_num, "28860800456");
        type(R.id.et_qid_expiry, "01/01/2029");
        pickDate(R.id.et_qid_expiry, 2029, 6, 30);
        assertEquals(main.getString(R.string.qatari_exemption_not_eligible), message(alert()));
        alert().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> main.getLastAddedFragment() instanceof HomeFragment);

        footer("Qatari Exemption");
        screen(QatariExemptionPersonalDetails.class);
        type(R.id.et_cusName, "Ahmed Ali Al-Kuwari");
        type(R.id.qid_num, "28763400123");
        type(R.id.et_mob, "55123456");
        type(R.id.et_email, "ahmed.ali@example.com");
        type(R.id.et_qid_expiry, "01/01/2030");
        pickDate(R.id.et_qid_expiry, 2030, 12, 31);
        // The marital status spinner shows only after the expiry check, so the first submit
        // without a status must raise the fill-all snackbar.
        waitFor(() -> !MainActivity.loading && view(R.id.marital_status_spinner).getVisibility() == View.VISIBLE);
        click(R.id.tv_btn_request);
        assertEquals(main.getString(R.string.fillall), snack());
        select(R.id.marital_status_spinner, "Unmarried");
        click(R.id.tv_btn_request);
        screen(QatariExemptionDetails.class);
        // The ineligibility alert comes from the spinner selection, not a click, so mark is set
        // first.
        mark = ShadowDialog.getShownDialogs().size();
        select(R.id.elec_spinner, "10020031");
        assertEquals(main.getString(R.string.exemption_not_appli), message(alert()));
        assertTrue(!view(R.id.tv_btn_request).isEnabled());
    }

    /** The first working day (Sunday to Thursday) from that one on. */
    static java.time.LocalDate workday(java.time.LocalDate d) {
        while (d.getDayOfWeek().getValue() == 5 || d.getDayOfWeek().getValue() == 6) d = d.plusDays(1);
        return d;
    }

    void pickDate(int id, java.time.LocalDate d) {
        // Takes the 1-based month from LocalDate, which the int version turns into DatePicker's
        // 0-based month.
        pickDate(id, d.getYear(), d.getMonthValue(), d.getDayOfMonth());
    }

    @Test
    public void moveOutChecksTheDateAndTheIban() throws Exception {
        // full and free are consecutive working days from tomorrow on, so full can be booked out
        // while free stays open.
        java.time.LocalDate full = workday(java.time.LocalDate.now().plusDays(1)), free = workday(full.plusDays(1));
        for (int i = 0; i < 2; i++) { // the seed's daily limit of moves for a PIN, booked on that day
            JsonObject q = new JsonObject();
            // The two made-up requests get the ids 7000190 and 7000191, with move type 16 and
            // status 1.
            q.addProperty("RequestID", "700019" + i);
            q.addProperty("ServiceType_ID", "16");
            q.addProperty("Status_ID", "1");
            q.addProperty("PIN", "39140007");
            q.addProperty("MoveDate", full.format(java.time.format.DateTimeFormatter.ofPattern("dd/MM/yyyy")));
            server.store().getAsJsonObject("eservice").getAsJsonArray("requests").add(q);
        }
        customer();
        hub("11");
        moveOut();
        meters("10020031");
        select(R.id.iban_type_spinner, "Another account (enter its IBAN)");
        assertEquals(View.VISIBLE, view(R.id.et_iban).getVisibility());
        // Picking the booked-out day raises the fully-booked alert, and dismissing it empties the
        // date field.
        pickDate(R.id.tv_date_of_discontinue, full);
        assertTrue(message(alert()).startsWith("The moves for this premise are fully booked on"));
        alert().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowIdle();
        assertEquals("", ((EditText) view(R.id.tv_date_of_discontinue)).getText().toString());
        // Adds the days to the Friday on or after free. For example, free on Sunday (7) gives 5 -
        // 7 + 7 = 5 days, and free on Tuesday (2) gives 3 days. This weekend day must raise the
        // weekend snackbar.
        pickDate(R.id.tv_date_of_discontinue, free.plusDays(5 - free.getDayOfWeek().getValue() + (free.getDayOfWeek().getValue() > 5 ? 7 : 0)));
        assertEquals(main.getString(R.string.weekend_holiday_alert_message), snack());
        pickDate(R.id.tv_date_of_discontinue, free);
        waitFor(() -> !MainActivity.loading);
        // The first IBAN is rejected by the server's check in an alert. The second is accepted and
        // is stored in Details unchanged.
        type(R.id.et_iban, "QA58DOHB00001234567890ABCDEFH");
        attach(R.id.ll_iban_attachment);
        click(R.id.checkBoxTerms);
        click(R.id.tv_btn_request);
        assertEquals("The IBAN is not valid. Please check it and try again.", message(alert()));
        alert().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        type(R.id.et_iban, "QA94QNBA000000000012345678901");
        click(R.id.tv_btn_request);
        assertTrue(message(alert()).startsWith("Your move-out request " + lastRequest().get("RequestID").getAsString()));
        JsonObject d = lastRequest().getAsJsonObject("Details");
        // The request is stored with IsQTR set to TRD.
        assertEquals("TRD", d.get("IsQTR").getAsString());
        assertEquals("QA94QNBA000000000012345678901", d.get("IBAN").getAsString());
    }

    /** Runs that search on the easy move-out list, and returns the numbers it shows (ticked ones marked with *). */
    static List<String> search(EasyMoveOutAdapter a, String text) {
        // The filter publishes its results on another thread and then on the looper. The
        // listener's flag tells the wait when the adapter list has been replaced.
        java.util.concurrent.atomic.AtomicBoolean done = new java.util.concurrent.atomic.AtomicBoolean();
        a.getFilter().filter(text, n -> done.set(true));
        waitFor(done::get);
        List<String> out = new java.util.ArrayList<>();
        // The adapter's own list after filtering is read, with * marking a ticked number, so a
        // lost tick shows in the result.
        for (BeanEMoveElectricityList b : a.beanEMoveElectricityLists) out.add(b.getElectricityNo() + (b.isCheck() ? "*" : ""));
        return out;
    }

    @Test
    public void easyMoveOutSearchKeepsTheNumbersThatHoldTheTextAndTheirTicks() {
        guestHome();
        List<BeanEMoveElectricityList> rows = new java.util.ArrayList<>();
        for (String no : new String[]{"EN10020030", "en10020031", "EN20040050"})
            rows.add(new BeanEMoveElectricityList(String.valueOf(rows.size()), no, "0", "0", "0", false, "", "", "0", "0", "0"));
        EasyMoveOutAdapter a = new EasyMoveOutAdapter(main, rows);
        // The tick is set after the adapter is built, on the same bean object the adapter holds,
        // and must survive each search.
        rows.get(1).setCheck(true);
        // "En1002" keeps both EN10020030 and en10020031, so the match ignores case. An empty
        // search brings back all three rows.
        assertEquals(java.util.Arrays.asList("EN10020030", "en10020031*"), search(a, "En1002"));
        assertEquals(java.util.Arrays.asList("en10020031*"), search(a, "0031"));
        assertEquals(java.util.Arrays.asList(), search(a, "999"));
        assertEquals(java.util.Arrays.asList("EN10020030", "en10020031*", "EN20040050"), search(a, ""));
    }
}
