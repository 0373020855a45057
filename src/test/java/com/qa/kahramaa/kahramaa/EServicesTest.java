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

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.qa.kahramaa.kahramaa.Base.activities.MainActivity;
import com.qa.kahramaa.kahramaa.Base.fragments.abstracts.FooterListAdapter;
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
import com.qa.kahramaa.kahramaa.EserviceNew.fragments.MoveInAttachmentDetails;
import com.qa.kahramaa.kahramaa.EserviceNew.fragments.MoveInContractDetails;
import com.qa.kahramaa.kahramaa.EserviceNew.fragments.MoveInPersonalDetails;
import com.qa.kahramaa.kahramaa.Home.fragments.HomeFragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** ES1-ES14: the e-services, from the footer menu and the customer dashboard, against the stand-in server. */
public class EServicesTest extends ServerTest {

    MainActivity main;
    int mark; // the number of dialogs shown before the last tap

    MainActivity guestHome() {
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitFor(() -> main.getLastAddedFragment() instanceof HomeFragment);
        return main;
    }

    /** The seed customer logged in, his bills settled (outstanding bills bar most e-services), on the dashboard. */
    MainActivity customer() {
        return customer(true);
    }

    MainActivity customer(boolean settle) {
        guestHome();
        if (settle) for (JsonElement c : server.store().getAsJsonArray("customers"))
            if (c.getAsJsonObject().get("CustomerNumber").getAsInt() == 1000123)
                for (String list : new String[]{"Bills", "OtherBills"})
                    for (JsonElement b : c.getAsJsonObject().getAsJsonArray(list)) b.getAsJsonObject().addProperty("Paid", true);
        Logins.customer(this, main);
        return main;
    }

    static final List<String> HUB = java.util.Arrays.asList("", "11", "2", "5", "7", "9", "4", "10", "12", "16");

    /** Opens the e-services hub (dashboard tile 8) unless it shows, and taps the service with that id. */
    void hub(String id) {
        if (!(main.getLastAddedFragment() instanceof EServicesFragment)) row(R.id.customer_layout_view, 8).performClick();
        waitFor(() -> main.getLastAddedFragment() instanceof EServicesFragment);
        row(R.id.e_services_list, HUB.indexOf(id)).findViewById(R.id.ll_detail).performClick();
        shadowIdle();
    }

    /** The row view at that position of the list on screen, scrolled into view. */
    View row(int listId, int pos) {
        waitFor(() -> view(listId) != null && ((RecyclerView) view(listId)).getAdapter() != null
                && ((RecyclerView) view(listId)).getAdapter().getItemCount() > pos);
        RecyclerView rv = (RecyclerView) view(listId);
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(6000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 6000);
        return rv.findViewHolderForAdapterPosition(pos).itemView;
    }

    /** Picks the spinner item that shows this text, once the spinner lists it. */
    void select(int spinnerId, String item) {
        waitFor(() -> position((Spinner) view(spinnerId), item) >= 0);
        ((Spinner) view(spinnerId)).setSelection(position((Spinner) view(spinnerId), item));
        shadowIdle();
    }

    static int position(Spinner s, String item) {
        for (int i = 0; s.getAdapter() != null && i < s.getAdapter().getCount(); i++)
            if (item.equals(String.valueOf(s.getAdapter().getItem(i)))) return i;
        return -1;
    }

    /** Taps the footer menu item with that id. */
    void footer(String id) throws Exception {
        RecyclerView rv = main.footerBar.rvMenu;
        java.lang.reflect.Field f = FooterListAdapter.class.getDeclaredField("menuItems");
        f.setAccessible(true);
        List<?> items = (List<?>) f.get(rv.getAdapter());
        int pos = -1;
        for (int i = 0; i < items.size(); i++)
            if (id.equals(((com.qa.kahramaa.kahramaa.Base.fragments.abstracts.BeanFooterList) items.get(i)).getId())) pos = i;
        rv.scrollToPosition(pos);
        rv.measure(0, 0);
        rv.layout(0, 0, 2000, 200);
        rv.findViewHolderForAdapterPosition(pos).itemView.findViewById(R.id.rl_parent).performClick();
    }

    <T extends Fragment> T screen(Class<T> type) {
        waitFor(() -> type.isInstance(main.getLastAddedFragment()) && main.getLastAddedFragment().getView() != null);
        return type.cast(main.getLastAddedFragment());
    }

    View view(int id) {
        return main.getLastAddedFragment().getView().findViewById(id);
    }

    void type(int id, String text) {
        ((EditText) view(id)).setText(text);
    }

    void click(int id) {
        mark = ShadowDialog.getShownDialogs().size();
        view(id).performClick();
        shadowIdle();
    }

    static void shadowIdle() {
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    /** Picks a date in the date picker that the tap on that view opens. */
    void pickDate(int id, int y, int m, int d) {
        click(id);
        DatePickerDialog p = (DatePickerDialog) ShadowDialog.getLatestDialog();
        p.updateDate(y, m - 1, d);
        p.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowIdle();
    }

    /** The alert dialog that the last tap brought up (the latest one showing), once one shows. */
    AlertDialog alert() {
        waitFor(() -> shownAlert() != null);
        return shownAlert();
    }

    AlertDialog shownAlert() {
        AlertDialog last = null;
        List<android.app.Dialog> all = ShadowDialog.getShownDialogs();
        for (android.app.Dialog d : all.subList(Math.min(mark, all.size()), all.size()))
            if (d instanceof AlertDialog && d.isShowing()) last = (AlertDialog) d;
        return last;
    }

    static String message(AlertDialog d) {
        return ((TextView) d.findViewById(android.R.id.message)).getText().toString();
    }

    /** Attaches a PDF through the picker that the tap on that row opens, and waits until the upload has answered. */
    void attach(int rowId) throws Exception {
        click(rowId);
        waitFor(() -> picker() != null && picker().getView() != null);
        ImagePickerDialogGeneric d = picker();
        org.robolectric.Shadows.shadowOf(main.getApplication()).grantPermissions(android.Manifest.permission.READ_EXTERNAL_STORAGE);
        d.getView().findViewById(R.id.im_files).performClick();
        java.io.File f = new java.io.File(main.getCacheDir(), "doc" + rowId + ".pdf");
        java.nio.file.Files.write(f.toPath(), "%PDF-1.4 test".getBytes());
        org.robolectric.shadows.ShadowActivity sa = org.robolectric.Shadows.shadowOf(main);
        android.content.Intent req = sa.getNextStartedActivityForResult().intent;
        sa.receiveResult(req, android.app.Activity.RESULT_OK, new android.content.Intent().setData(android.net.Uri.fromFile(f)));
        shadowIdle();
        d.getView().findViewById(R.id.tv_upload).performClick();
        waitFor(() -> {
            org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(500));
            return picker() == null;
        });
    }

    /** Attaches a picture through the camera/gallery dialog that the tap on that row opens; waits for its upload. */
    void photo(int rowId) throws Exception {
        int before = server.store().has("attachments") ? server.store().getAsJsonArray("attachments").size() : 0;
        main.getFragmentManager().executePendingTransactions();
        click(rowId);
        main.getFragmentManager().executePendingTransactions();
        android.app.DialogFragment d = (android.app.DialogFragment) main.getFragmentManager().findFragmentByTag("");
        org.robolectric.Shadows.shadowOf(main.getApplication()).grantPermissions(android.Manifest.permission.READ_EXTERNAL_STORAGE);
        d.getDialog().findViewById(R.id.btnGalleryImg).performClick();
        java.io.File f = new java.io.File(main.getCacheDir(), "photo" + rowId + ".png");
        try (java.io.FileOutputStream out = new java.io.FileOutputStream(f)) {
            android.graphics.Bitmap.createBitmap(40, 30, android.graphics.Bitmap.Config.ARGB_8888).compress(android.graphics.Bitmap.CompressFormat.PNG, 100, out);
        }
        org.robolectric.shadows.ShadowActivity sa = org.robolectric.Shadows.shadowOf(main);
        sa.receiveResult(sa.getNextStartedActivityForResult().intent, android.app.Activity.RESULT_OK,
                new android.content.Intent().setData(android.net.Uri.fromFile(f)));
        waitFor(() -> {
            org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(200));
            return server.store().has("attachments") && server.store().getAsJsonArray("attachments").size() > before && !MainActivity.loading;
        });
    }

    ImagePickerDialogGeneric picker() {
        for (Fragment f : main.getSupportFragmentManager().getFragments())
            if (f instanceof ImagePickerDialogGeneric && f.isAdded()) return (ImagePickerDialogGeneric) f;
        for (Fragment f : main.getLastAddedFragment().getChildFragmentManager().getFragments())
            if (f instanceof ImagePickerDialogGeneric && f.isAdded()) return (ImagePickerDialogGeneric) f;
        return null;
    }

    JsonObject upload(JsonElement ref) {
        for (JsonElement e : server.store().getAsJsonArray("attachments"))
            if (e.getAsJsonObject().get("ReferenceId").equals(ref)) return e.getAsJsonObject();
        return null;
    }

    JsonObject lastRequest() {
        JsonElement last = null;
        for (JsonElement e : server.store().getAsJsonObject("eservice").getAsJsonArray("requests")) last = e;
        return last.getAsJsonObject();
    }

    @Test
    public void es1_guestRequestsAMoveIn() throws Exception {
        guestHome();
        footer("MoveIn");
        screen(MoveInPersonalDetails.class);
        type(R.id.et_cusName, "Ravi Menon");
        type(R.id.qid_num, "29035600321");
        type(R.id.et_mob, "55998877");
        type(R.id.et_email, "ravi.menon@example.com");
        pickDate(R.id.et_qid_expiry, 2031, 1, 31);
        waitFor(() -> !MainActivity.loading);
        click(R.id.tv_btn_request);

        screen(MoveInContractDetails.class);
        waitFor(() -> ((Spinner) view(R.id.tenancy_type_spinner)).getCount() > 0);
        type(R.id.et_elecNum, "10050060");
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
        assertEquals("doc" + R.id.ll_attach_id_copy + ".pdf", upload(q.getAsJsonObject("Details").get("AttachPath1Id")).get("FileName").getAsString());
    }

    @Test
    public void es4_customerFilesAMeterComplaint() {
        customer();
        hub("7");
        screen(EServiceMeterComplaintsFragment.class);
        select(R.id.elec_type_spinner, "10020031");
        ((Spinner) view(R.id.meter_type_spinner)).setSelection(0);
        shadowIdle();
        click(R.id.tv_btn_request);
        waitFor(() -> main.getFragmentManager().findFragmentByTag("") != null);
        ((android.app.DialogFragment) main.getFragmentManager().findFragmentByTag("")).getDialog().findViewById(R.id.tv_btn_ok).performClick();
        AlertDialog done = alert();
        JsonObject q = lastRequest();
        assertEquals("7", q.get("ServiceType_ID").getAsString());
        assertEquals("10020031", q.get("ElectricityNo").getAsString());
        assertEquals("Electricity", q.getAsJsonObject("Details").get("VAL1").getAsString());
        assertTrue(message(done).contains(q.get("RequestID").getAsString()));
    }

    /** The success dialog shows the number the server gave the request it filed; returns that request. */
    JsonObject filed(String type) {
        AlertDialog done = alert();
        JsonObject q = lastRequest();
        assertEquals(type, q.get("ServiceType_ID").getAsString());
        assertTrue(message(done), message(done).contains(q.get("RequestID").getAsString()));
        return q.getAsJsonObject("Details");
    }

    @Test
    public void es5_customerChangesAPremiseType() throws Exception {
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
        assertEquals("C", d.get("VAL1").getAsString());
        assertEquals("R", d.get("VAL2").getAsString());
    }

    @Test
    public void es6_customerAsksToRemoveAMeter() throws Exception {
        customer();
        hub("9");
        screen(EServiceMeterRemoveFragment.class);
        select(R.id.elec_type_spinner, "10020030");
        photo(R.id.ll_attach_policy_plan);
        photo(R.id.ll_attach_final_bill);
        photo(R.id.ll_attach_demolition_certificate);
        click(R.id.tv_btn_request);
        JsonObject d = filed("9");
        for (String k : new String[]{"AttachPath1", "AttachPath2", "AttachPath3"}) assertTrue(upload(d.get(k)) != null);
    }

    @Test
    public void es7_customerAsksForAReadingCorrection() {
        customer();
        hub("4");
        screen(EServiceMeterReadingCorrectionFragment.class);
        select(R.id.elec_type_spinner, "10020030");
        ((Spinner) view(R.id.meter_type_spinner)).setSelection(1);
        shadowIdle();
        click(R.id.tv_btn_request);
        assertEquals("10020030", filed("4").get("ElectricityNumber").getAsString());
    }

    @Test
    public void es8_customerSendsAnOtherRequest() {
        customer();
        hub("10");
        screen(EServiceOtherRequestFragment.class);
        select(R.id.elec_type_spinner, "10020031");
        type(R.id.et_request_desc, "Please relocate the water meter to the gate.");
        click(R.id.tv_btn_request);
        assertEquals("Please relocate the water meter to the gate.", filed("10").get("VAL1").getAsString());
    }

    @Test
    public void es9_customerRegistersANewOwner() throws Exception {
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
        row(R.id.followup_list, pos).findViewById(R.id.ll_detail).performClick();
        shadowIdle();
    }

    @Test
    public void es11_customerTracksTheRequestHeFiled() {
        customer();
        hub("7");
        screen(EServiceMeterComplaintsFragment.class);
        select(R.id.elec_type_spinner, "10020030");
        ((Spinner) view(R.id.meter_type_spinner)).setSelection(0);
        shadowIdle();
        click(R.id.tv_btn_request);
        waitFor(() -> main.getFragmentManager().findFragmentByTag("") != null);
        ((android.app.DialogFragment) main.getFragmentManager().findFragmentByTag("")).getDialog().findViewById(R.id.tv_btn_ok).performClick();
        alert().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> {
            if (main.getLastAddedFragment() instanceof EServicesFragment) main.onBackPressed();
            return main.getLastAddedFragment() instanceof com.qa.kahramaa.kahramaa.Customer.fragments.CustomerFragment;
        });
        RecyclerView list = tracking();
        assertEquals(4, list.getAdapter().getItemCount());
        View first = row(R.id.followup_list, 0);
        assertEquals(lastRequest().get("RequestID").getAsString(), text(first, R.id.tv_request_no));
        assertEquals("Meter complaint", text(first, R.id.tv_followuptxt));
        assertEquals("Submitted", text(first, R.id.tv_status));
        assertEquals("In progress", text(row(R.id.followup_list, 3), R.id.tv_status));
    }

    @Test
    public void es12_customerCancelsARequest() {
        customer();
        tracking();
        open(2);
        screen(EServiceFollowupDetailFragment.class);
        assertEquals("7000101", text(view(R.id.tv_request_no).getRootView(), R.id.tv_request_no));
        click(R.id.tv_cancel_request);
        assertEquals("Your request 7000101 has been cancelled", message(alert()));
        assertEquals("5", server.store().getAsJsonObject("eservice").getAsJsonArray("requests").get(0).getAsJsonObject().get("Status_ID").getAsString());
    }

    @Test
    public void es13_customerPaysForARequest() {
        customer(false);
        tracking();
        open(1);
        screen(EServiceFollowupDetailFragment.class);
        assertEquals(View.VISIBLE, view(R.id.tv_pay).getVisibility());
        click(R.id.tv_pay);
        screen(OutstandingBillsPagerFragment.class);
    }

    @Test
    public void es14_customerFollowsAServiceConnection() {
        customer();
        tracking();
        assertEquals("IN2026004417", text(row(R.id.followup_list, 0), R.id.tv_electric_no));
        open(0);
        screen(ServiceConnectionFragment.class);
        waitFor(() -> !MainActivity.loading && ((RecyclerView) view(R.id.service_tracking_list)).getAdapter() != null
                && ((RecyclerView) view(R.id.service_tracking_list)).getAdapter().getItemCount() > 0);
    }

    @Test
    public void es10_customerGetsHisEzabPinFromTheHub() {
        customer();
        hub("");
        screen(EzabRequestFragment.class);
    }

    /** The snackbar message on the current screen, once one shows. */
    String snack() {
        int id = android.support.design.R.id.snackbar_text;
        waitFor(() -> main.getLastAddedFragment().getView().findViewById(id) != null);
        return ((TextView) main.getLastAddedFragment().getView().findViewById(id)).getText().toString();
    }

    @Test
    public void moveInFormsCheckTheirInput() throws Exception {
        guestHome();
        footer("MoveIn");
        screen(MoveInPersonalDetails.class);
        click(R.id.tv_btn_request);
        assertEquals(main.getString(R.string.fillall), snack());
        type(R.id.et_cusName, "Ravi Menon");
        type(R.id.qid_num, "29035600321");
        type(R.id.et_mob, "55998877");
        type(R.id.et_email, "ravi.menon@example.com");
        pickDate(R.id.et_qid_expiry, 2030, 1, 31);
        assertEquals("The QID expiry date does not match the QID", message(alert()));
        alert().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowIdle();
        assertEquals("", ((EditText) view(R.id.et_qid_expiry)).getText().toString());
        pickDate(R.id.et_qid_expiry, 2031, 1, 31);
        waitFor(() -> !MainActivity.loading);
        click(R.id.tv_btn_request);

        screen(MoveInContractDetails.class);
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
        server.store().getAsJsonObject("eservice").getAsJsonArray("DisabledCustomers").add("1000123");
        server.store().getAsJsonObject("flags").addProperty("Enable_Updateprmis_C", false);
        customer(false);
        hub("4");
        assertEquals("You have 3 outstanding bill(s). Please pay them before requesting this service.", message(alert()));
        alert().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> main.getLastAddedFragment() instanceof EServicesFragment);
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
        type(R.id.et_new_owner_qid, "2903560032");
        click(R.id.tv_btn_request);
        assertEquals(main.getString(R.string.error_qid_not_valid), snack());
        type(R.id.et_new_owner_qid, "29999999999");
        attach(R.id.ll_attach_ownership);
        attach(R.id.ll_attach_id_copy);
        click(R.id.tv_btn_request);
        assertEquals("The new owner's QID is not valid", message(alert()));
    }
}
