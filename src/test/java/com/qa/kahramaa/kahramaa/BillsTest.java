/*
 * Robolectric tests that drive the app's bill screens as a guest or a logged-in customer: looking
 * up and selecting due bills, bill details with their chart, PDF and tariff, QR scanning,
 * outstanding and other bills, partial payment limits and payment history. Every test starts a
 * MainActivity through guest() or a controller and reaches screens by tapping the same views a
 * user would. After each tap it waits on a condition that names the expected last-added fragment
 * and a cleared static MainActivity.loading flag. Rows are read only after layout() gives lists a
 * 1080 by 4000 window, because a RecyclerView binds no rows until it is measured. Payments are
 * checked through the HTML page the payment web view's last URL returns, and PDFs through the file
 * the last ACTION_VIEW intent names.
 */
package com.qa.kahramaa.kahramaa;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.qa.kahramaa.kahramaa.Base.activities.MainActivity;
import com.qa.kahramaa.kahramaa.BillHistoryChart.fragments.BasicDueBillReqFragment;
import com.qa.kahramaa.kahramaa.BillHistoryChart.fragments.BillHistoryFragment;
import com.qa.kahramaa.kahramaa.BillHistoryChart.fragments.BillsWebViewFragment;
import com.qa.kahramaa.kahramaa.Customer.fragments.CustomerFragment;
import com.qa.kahramaa.kahramaa.Home.fragments.HomeFragment;
import com.qa.kahramaa.kahramaa.OutstandingBills.fragments.FeesAndFinesListFragment;
import com.qa.kahramaa.kahramaa.OutstandingBills.fragments.FinesFragment;
import com.qa.kahramaa.kahramaa.OutstandingBills.fragments.OutstandingBill;
import com.qa.kahramaa.kahramaa.OutstandingBills.beans.PostOutstandingBillsWebResponse;
import com.qa.kahramaa.kahramaa.OutstandingBills.fragments.OutstandingBillsListFragment;
import com.qa.kahramaa.kahramaa.OutstandingBills.fragments.OutstandingBillsPagerFragment;
import com.qa.kahramaa.kahramaa.OutstandingBills.fragments.OutstandingServiceConnectionListFragment;
import com.qa.kahramaa.kahramaa.PaySlipNew.fragments.OutstandingPartialPayment;
import com.qa.kahramaa.kahramaa.PaySlipNew.fragments.PartialPayment;
import com.qa.kahramaa.kahramaa.PaymentHistory.fragments.PaymentDetailsDialog;
import com.qa.kahramaa.kahramaa.PaymentHistory.fragments.PaymentHistoryFragment;
import com.qa.kahramaa.kahramaa.Tarrif.fragments.TariffDetailFragment;

import org.junit.Test;
import com.github.mikephil.charting.charts.BarChart;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.qa.kahramaa.kahramaa.BillHistoryChart.beans.DueBillsDetailsWebResponse;
import com.qa.kahramaa.kahramaa.BillHistoryChart.fragments.BillDetailDynamicFragment;
import com.qa.kahramaa.kahramaa.BillHistoryChart.fragments.BillPagerFragment;
import com.qa.kahramaa.kahramaa.BillHistoryChart.fragments.ConsumptionFragment;

import com.google.android.gms.vision.CameraSource;
import com.google.android.gms.vision.barcode.BarcodeDetector;
import com.qa.kahramaa.kahramaa.BillHistoryChart.fragments.BarCodeReader;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** B1-B8: due bills, bill details and charts, QR scan, payments, outstanding and other bills, payment history. */
public class BillsTest extends ServerTest {

    /**
     * Builds, creates, starts and resumes a new MainActivity, then waits until the home fragment
     * is the last one added and no request is loading, so every test starts from the same
     * dashboard state.
     */
    private MainActivity guest() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // MainActivity.loading is static, so this condition also waits out any request a previous
        // screen of the same run started.
        waitFor(() -> main.getLastAddedFragment() instanceof HomeFragment && !MainActivity.loading);
        return main;
    }

    /**
     * Looks only inside the view of the fragment added last. A view with the same id on an earlier
     * screen in the back stack is therefore never found.
     */
    private static View view(MainActivity main, int id) {
        return main.getLastAddedFragment().getView().findViewById(id);
    }

    /**
     * Throws ClassCastException if the id names a view that is not a TextView, and
     * NullPointerException if the id is absent under root.
     */
    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static void type(MainActivity main, int id, String text) {
        ((EditText) view(main, id)).setText(text);
    }

    /** The text of the screen's own view of this id (not one inside its lists). */
    private static String screenText(MainActivity main, int id) {
        // Goes through own() rather than findViewById, because list rows reuse ids such as
        // tv_amount. findViewById could return a row's field instead of the screen's total.
        return ((TextView) own(main.getLastAddedFragment().getView(), id)).getText().toString();
    }

    /**
     * Depth-first search that returns v itself when its id matches, then the first match among its
     * children in child order. It never descends into a RecyclerView, so views inside list rows
     * are skipped. Returns null when no view outside the lists has the id.
     */
    private static View own(View v, int id) {
        if (v.getId() == id) return v;
        // A RecyclerView is still matched by its own id in the check above; only its rows are
        // excluded here.
        if (v instanceof ViewGroup && !(v instanceof RecyclerView))
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = own(((ViewGroup) v).getChildAt(i), id);
                if (found != null) return found;
            }
        return null;
    }

    /** Lays the view out in a tall enough window (lists bind their rows, pagers add their pages). */
    private static <V extends View> V layout(V v) {
        // Both specs are EXACTLY, so the view is forced to 1080 by 4000 pixels whatever its layout
        // params ask for. That gives a RecyclerView room to bind several rows and a ViewPager room
        // to instantiate its current and neighbouring pages.
        v.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        v.layout(0, 0, 1080, 4000);
        return v;
    }

    private static View row(RecyclerView list, int pos) {
        // findViewHolderForAdapterPosition returns only holders that were laid out. The position
        // must therefore be among the rows that fit in the 4000-pixel window, or the dereference
        // fails.
        return layout(list).findViewHolderForAdapterPosition(pos).itemView;
    }

    /** A fragment of this type that the screen holds (a pager's page). */
    private static <T extends Fragment> T child(Fragment host, Class<T> type) {
        // Waits until the host's child fragment manager holds an instance of the type whose view
        // exists, since pager pages are created only when the pager lays them out.
        waitFor(() -> host.getChildFragmentManager().getFragments().stream().anyMatch(f -> type.isInstance(f) && f.getView() != null));
        // Takes the first instance in the manager's list. When a type occurs on more than one
        // page, this is the one added first.
        return type.cast(host.getChildFragmentManager().getFragments().stream().filter(type::isInstance).findFirst().get());
    }

    /**
     * A device whose shared storage may be written, with its public folders (DCIM) on its storage root.
     */
    private static void storage() throws Exception {
        // Grants both storage permissions on the shadow application, so code that checks them
        // before writing a PDF takes its granted branch.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Sets the external storage root to the DCIM folder's parent.
        // Environment.getExternalStorageDirectory() and the public folders then share one root,
        // which viewedPdf relies on when it resolves an "external" path.
        ShadowEnvironment.setExternalStorageDirectory(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).getParentFile().toPath());
    }

    /** The file handed to the viewer (the last ACTION_VIEW intent) that its content uri names. */
    private static String viewedPdf() throws Exception {
        // getNextStartedActivity removes the intent it returns, so each PDF open can be read only
        // once. The callers first wait with peekNextStartedActivity, which leaves the intent in
        // place.
        Intent view = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("application/pdf", view.getType());
        String[] p = view.getData().getPath().split("/", 3); // "", the root's name in res/xml/provider_paths.xml, the rest
        // A content URI whose first segment is "external" is resolved against the storage root
        // that storage() set. Any other root name is taken to be the app's own external files
        // directory.
        File root = p[1].equals("external") ? Environment.getExternalStorageDirectory() : RuntimeEnvironment.getApplication().getExternalFilesDir(null);
        // ISO-8859-1 maps each byte to exactly one char, so the binary PDF turns into a string
        // without loss. Plain-text markers such as "%PDF-" or a bill number can then be searched
        // with contains.
        return new String(Files.readAllBytes(new File(root, p[2]).toPath()), StandardCharsets.ISO_8859_1);
    }

    /**
     * Waits until the last-added fragment is of the given type, has a view and no request is
     * loading, then returns it. Callers can read its views straight away.
     */
    private static <T extends Fragment> T screen(MainActivity main, Class<T> type) {
        waitFor(() -> type.isInstance(main.getLastAddedFragment()) && main.getLastAddedFragment().getView() != null && !MainActivity.loading);
        return type.cast(main.getLastAddedFragment());
    }

    /**
     * Starts as a guest and logs in through Logins.customer, which receives this test so it can
     * use the test's server data. The returned activity then shows the customer's dashboard.
     */
    private MainActivity customer() {
        MainActivity main = guest();
        Logins.customer(this, main);
        return main;
    }

    /** Taps a dashboard tile. */
    private static void tile(MainActivity main, int pos) {
        // Dashboard tiles are rows of the customer_layout_view list. Position 0 opens due bills, 1
        // the other-bills pager and 12 payment history, as the tests below use them.
        row((RecyclerView) view(main, R.id.customer_layout_view), pos).performClick();
    }

    /** The page the payment web view was sent to (the stand-in gateway's). */
    private static String gatewayPage(MainActivity main) throws Exception {
        // Called after a pay tap; it waits for the web view screen to become the last-added
        // fragment before reading its URL.
        BillsWebViewFragment web = screen(main, BillsWebViewFragment.class);
        // The shadow records the last URL passed to loadUrl. The page content is not taken from
        // the web view itself.
        String url = shadowOf((android.webkit.WebView) web.getView().findViewById(R.id.Web)).getLastLoadedUrl();
        // Fetches the URL a second time with a plain stream and closes it through
        // try-with-resources. The returned HTML is what the pay assertions search for the amount
        // and bill list.
        try (InputStream in = new URL(url).openStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    /** The customer's due bills (dashboard tile 0), all three listed. */
    private RecyclerView dueBills(MainActivity main) {
        // Opens the due bills tile and waits until the list holds exactly three rows. With the
        // seeded data these are two unpaid bills (296 and 760) and one paid bill, in that order.
        tile(main, 0);
        BillHistoryFragment bills = screen(main, BillHistoryFragment.class);
        RecyclerView list = bills.getView().findViewById(R.id.bill_list);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 3);
        return list;
    }

    /** The guest's due-bill screen with the title bar's QR scanner open and its camera running. */
    private BarCodeReader scanner(MainActivity main) {
        // The guest reaches the due-bill lookup screen from its footer, where the title bar's
        // right button opens the QR scanner dialog.
        Logins.footer(main, R.string.myduebills);
        screen(main, BasicDueBillReqFragment.class);
        main.titleBar.findViewById(R.id.header_btn_right).performClick();
        // The dialog is added under the tag "qrDialog" to the support fragment manager. The wait
        // also requires it to be resumed, because its camera preview and detector are set up by
        // then.
        waitFor(() -> main.getSupportFragmentManager().findFragmentByTag("qrDialog") != null
                && main.getSupportFragmentManager().findFragmentByTag("qrDialog").isResumed());
        return (BarCodeReader) main.getSupportFragmentManager().findFragmentByTag("qrDialog");
    }

    /** Taps the positive button of the dialog on screen. */
    private static void confirm() {
        // Waits until the latest dialog is a support AlertDialog and is showing, then clicks its
        // positive button. Used where a screen asks for confirmation before moving on.
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof android.support.v7.app.AlertDialog && ShadowDialog.getLatestDialog().isShowing());
        ((android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    /** The message of the dialog on screen. */
    private static String dialogMessage() {
        // Reads android.R.id.message from the latest dialog. Tests that need a second message
        // dismiss the first one before calling again, so the wait cannot pass on the old dialog.
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof android.support.v7.app.AlertDialog && ShadowDialog.getLatestDialog().isShowing());
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString();
    }

    @Test
    public void guestLooksUpDueBills() {
        // A guest looks up bills with a QID and an electricity number and gets that meter's two
        // bills.
        MainActivity main = guest();
        Logins.footer(main, R.string.myduebills);
        screen(main, BasicDueBillReqFragment.class);
        type(main, R.id.et_qid, "28763400123");
        type(main, R.id.et_elecNum, "10020030");
        view(main, R.id.tv_btn_request).performClick();
        BillHistoryFragment bills = screen(main, BillHistoryFragment.class);
        RecyclerView list = bills.getView().findViewById(R.id.bill_list);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 2);
        // An unpaid bill shows its amount rounded to whole riyals, while a paid bill shows "Paid"
        // in the same field.
        assertEquals("296", text(row(list, 0), R.id.tv_amount)); // 295.75 due, in whole riyals
        assertEquals("Mar", text(row(list, 0), R.id.tv_month));
        assertEquals("10020030", text(row(list, 0), R.id.tv_bill_no));
        assertEquals("Paid", text(row(list, 1), R.id.tv_amount));
    }

    @Test
    public void customerSelectsDueBills() {
        MainActivity main = customer();
        RecyclerView list = dueBills(main);
        // The three rows come in the order the list shows them: two unpaid bills, then the paid
        // one.
        assertEquals("296", text(row(list, 0), R.id.tv_amount));
        assertEquals("760", text(row(list, 1), R.id.tv_amount));
        assertEquals("Paid", text(row(list, 2), R.id.tv_amount));
        row(list, 0).findViewById(R.id.checkBox).performClick();
        row(list, 1).findViewById(R.id.checkBox).performClick();
        // Ticking the first two rows adds their amounts, 296 plus 760 giving 1056. The total is
        // shown with a thousands separator, two spaces and "QR".
        assertEquals("1,056  QR", screenText(main, R.id.tv_amount));
        row(list, 0).findViewById(R.id.checkBox).performClick();
        // Unticking row 0 takes its 296 out again, leaving only the second bill's 760.
        assertEquals("760  QR", screenText(main, R.id.tv_amount));
    }

    @Test
    public void customerPaysTheSelectedBills() throws Exception {
        MainActivity main = customer();
        dueBills(main);
        // Select all also covers the paid row. The 1056 below is still only 296 plus 760, so paid
        // bills add nothing to the amount.
        view(main, R.id.checkBoxSelectAll).performClick();
        view(main, R.id.ll_pay).performClick();
        screen(main, PartialPayment.class);
        assertEquals("1056", text(main.getLastAddedFragment().getView(), R.id.pay_amount_text));
        view(main, R.id.btn_pay_amount).performClick();
        String page = gatewayPage(main);
        // The page must name both unpaid bill numbers in the list order, and the payment must
        // still be unpaid when the web view opens.
        assertTrue(page, page.contains("Amount: 1056.00 QAR") && page.contains("<li>B2025030001</li><li>B2025030002</li>")
                && page.contains("Status: Unpaid"));
    }

    @Test
    public void billDetailsChartsPdfAndPayment() throws Exception {
        // Storage is prepared before the activity starts, so the PDF download later in the test
        // can write to the shared folder.
        storage();
        MainActivity main = customer();
        // Tapping a row's detail area opens a pager with the bill's detail page and its
        // consumption page.
        row(dueBills(main), 0).findViewById(R.id.ll_detail).performClick();
        BillPagerFragment pager = screen(main, BillPagerFragment.class);
        View bill = child(pager, BillDetailDynamicFragment.class).getView();
        assertEquals("B2025030001", text(bill, R.id.tv_bill_no));
        assertEquals("March", text(bill, R.id.tv_month));
        assertEquals("295.75", text(bill, R.id.tv_amount));
        // The consumption comes from two meter readings: 18985 minus 18250 gives 735 units.
        assertEquals("735", text(bill, R.id.cons_units_elec)); // 18985 - 18250
        assertEquals("190", text(bill, R.id.last_pay_elec)); // February's bill, paid

        View use = layout(child(pager, ConsumptionFragment.class).getView());
        assertEquals("735 kW", text(use, R.id.curr_consumption_elec));
        // The chart lives inside its own pager (vp_echart), which gets laid out separately so that
        // its page and BarChart exist.
        BarChart chart = layout(use.findViewById(R.id.vp_echart)).findViewById(R.id.chart1);
        // Entry 0 holds February's 670 units and entry 1 March's 735. The x-axis formatter turns
        // index 0 into "Feb", so the bars run from older to newer months.
        assertEquals(670f, chart.getData().getDataSets().get(0).getEntries().get(0).getY(), 0f);
        assertEquals(735f, chart.getData().getDataSets().get(0).getEntries().get(1).getY(), 0f);
        assertEquals("Feb", chart.getXAxis().getValueFormatter().getFormattedValue(0f, chart.getXAxis()));

        bill.findViewById(R.id.ib_pdf).performClick();
        // peekNextStartedActivity leaves the intent in place for viewedPdf to consume.
        waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        String pdf = viewedPdf();
        assertTrue(pdf.startsWith("%PDF-") && pdf.contains("bill B2025030001") && pdf.contains("Total 295.75 QAR"));

        bill.findViewById(R.id.tv_btn_submit).performClick();
        String page = gatewayPage(main);
        // Paying from the detail page sends one bill, with its 295.75 shown on the gateway as
        // 296.00. The closing tag after its number shows no second bill is in the list.
        assertTrue(page, page.contains("Amount: 296.00 QAR") && page.contains("<li>B2025030001</li></ul>"));

        // Back returns from the web view to the same pager. bill still refers to the detail view
        // of that pager, and the wait confirms it is on screen again before the tariff tap.
        main.onBackPressed();
        screen(main, BillPagerFragment.class);
        bill.findViewById(R.id.ib_tarrif).performClick(); // the tariff of the bill's premises
        screen(main, TariffDetailFragment.class);
        assertEquals("Villa", screenText(main, R.id.tv_propertyName));
    }

    @Test
    public void scanningABillsQrCodeOpensTheBill() {
        MainActivity main = guest();
        scanner(main);
        // The scanner's detector is handed a bill code; the assertion requires deliver to report
        // true. The scanner then opens the bill that the code names, with no lookup form filled
        // in.
        assertTrue(BarcodeDetector.deliver("TYPE_CBD;BN_B2025030002;V_2"));
        BillPagerFragment pager = screen(main, BillPagerFragment.class);
        View bill = child(pager, BillDetailDynamicFragment.class).getView();
        assertEquals("B2025030002", text(bill, R.id.tv_bill_no));
        assertEquals("760", text(bill, R.id.tv_amount));
        // Only the part before the first comma is compared, so the rest of the location text can
        // change without breaking the test.
        assertEquals("Al Sadd", text(bill, R.id.tv_location).split(",")[0]);
    }

    @Test
    public void customerPaysWhatHisMetersOwe() throws Exception {
        MainActivity main = customer();
        // The outstanding banner on the dashboard becomes visible only after the customer's
        // outstanding data has arrived. The wait guards the click below.
        waitFor(() -> view(main, R.id.rl_outStanding_banner).getVisibility() == View.VISIBLE);
        view(main, R.id.rl_outStanding_banner).performClick();
        screen(main, OutstandingBill.class);
        RecyclerView list = (RecyclerView) view(main, R.id.bill_list);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 2);
        assertEquals("10020030", text(row(list, 0), R.id.tv_electric_no));
        assertEquals("296", text(row(list, 0), R.id.tv_amount_outstanding));
        // Outstanding amounts are per meter, so the second meter's 760 bill and its 150 fine
        // combine into one 910 row.
        assertEquals("910", text(row(list, 1), R.id.tv_amount_outstanding)); // 760 due and the 150 fine
        row(list, 0).findViewById(R.id.checkBox).performClick();
        row(list, 1).findViewById(R.id.checkBox).performClick();
        // 296 plus 910 gives 1206, shown as "1,206  QR".
        assertEquals("1,206  QR", screenText(main, R.id.tv_amount));
        view(main, R.id.ll_pay).performClick();
        // Paying outstanding amounts first shows a confirmation dialog. Only its positive button
        // leads to the partial-payment screen.
        confirm();
        screen(main, OutstandingPartialPayment.class);
        view(main, R.id.btn_pay_amount).performClick();
        String page = gatewayPage(main);
        // The gateway lists electricity numbers here rather than bill numbers, because outstanding
        // amounts are paid per meter.
        assertTrue(page, page.contains("Amount: 1206.00 QAR") && page.contains("<li>10020030</li><li>10020031</li>"));
    }

    @Test
    public void otherBillsFeeCertificateAndFinePayment() throws Exception {
        // Adds a deposit to the first customer's OtherBills before the app starts, so the server
        // already serves it when the pager's lists load.
        server.store().getAsJsonArray("customers").get(0).getAsJsonObject().getAsJsonArray("OtherBills")
                .add(JsonParser.parseString("{BillNo:'D2025000009',Type:'Deposit',ElectricityNo:'10020030',Amount:500.0,Paid:false}"));
        MainActivity main = customer();
        tile(main, 1);
        OutstandingBillsPagerFragment other = screen(main, OutstandingBillsPagerFragment.class);
        ViewPager tabs = other.getView().findViewById(R.id.vp_outstanding_details);
        // The pager is expected to have exactly five tabs; the tests index them 0 to 4.
        waitFor(() -> tabs.getAdapter() != null && tabs.getAdapter().getCount() == 5);
        layout(tabs);
        waitFor(() -> !MainActivity.loading); // the next page of the first tab's list
        tabs.setCurrentItem(1);
        layout(tabs); // makes the Deposit tab, whose list asks for its next page as it shows its end
        waitFor(() -> !MainActivity.loading);
        // Index 2 of the child fragment list is the Deposit tab's fragment, which relies on the
        // order the pager added its pages.
        RecyclerView deposits = other.getChildFragmentManager().getFragments().get(2).getView().findViewById(R.id.bill_list); // the Deposit tab's
        // The deposit added above is the only row, so it is listed in the Deposit tab.
        assertEquals(1, deposits.getAdapter().getItemCount());
        RecyclerView fees = layout(child(other, OutstandingServiceConnectionListFragment.class).getView()).findViewById(R.id.bill_list);
        assertEquals(2, fees.getAdapter().getItemCount());
        assertEquals("1,200", text(row(fees, 0), R.id.tv_amount_outstanding));
        row(fees, 0).findViewById(R.id.ll_detail_outstanding).performClick(); // the fee's dialog: e-mail its certificate
        // The fee's dialog is a framework fragment added under an empty tag to
        // getFragmentManager(), not to the support manager. The wait also requires its view so the
        // button can be clicked.
        waitFor(() -> main.getFragmentManager().findFragmentByTag("") != null && main.getFragmentManager().findFragmentByTag("").getView() != null);
        main.getFragmentManager().findFragmentByTag("").getView().findViewById(R.id.tv_btn_request_invoice).performClick();
        // The server records each certificate request under feeCertificatesSent in its store. The
        // key appears only once a request has reached it.
        waitFor(() -> server.store().has("feeCertificatesSent"));
        // The request carries the fee's bill number and the customer's e-mail, compared as exact
        // JSON with this field order.
        assertEquals("{\"BillNo\":\"SC2025000031\",\"Email\":\"ahmed.ali@example.com\"}", server.store().getAsJsonArray("feeCertificatesSent").get(0).toString());

        // Tab 4 holds the fines. After setCurrentItem, the pager must be laid out again before the
        // fines page exists.
        tabs.setCurrentItem(4);
        layout(tabs);
        FinesFragment fines = child(other, FinesFragment.class);
        RecyclerView list = layout(fines.getView()).findViewById(R.id.bill_list);
        assertEquals(1, list.getAdapter().getItemCount());
        row(list, 0).findViewById(R.id.checkBox).performClick();
        fines.getView().findViewById(R.id.ll_pay).performClick();
        String page = gatewayPage(main);
        // Ticking the only fine and paying from its own tab sends exactly its 150 and its number.
        assertTrue(page, page.contains("Amount: 150.00 QAR") && page.contains("<li>F2025000017</li></ul>"));
    }

    /** The other bills' pager (dashboard tile 1) showing this tab. */
    private OutstandingBillsPagerFragment otherBills(MainActivity main, int tab) {
        // Same tab-switching sequence as the test above. Each layout lets the pager create pages
        // whose lists may ask for a next page, and each loading wait lets that request finish
        // before the caller reads rows.
        tile(main, 1);
        OutstandingBillsPagerFragment other = screen(main, OutstandingBillsPagerFragment.class);
        ViewPager tabs = other.getView().findViewById(R.id.vp_outstanding_details);
        waitFor(() -> tabs.getAdapter() != null && tabs.getAdapter().getCount() == 5);
        layout(tabs);
        waitFor(() -> !MainActivity.loading);
        tabs.setCurrentItem(tab);
        layout(tabs);
        waitFor(() -> !MainActivity.loading);
        return other;
    }

    @Test
    public void aFineTickedInTheSearchResultIsTheOnePaid() throws Exception {
        // A second fine on meter 10020030, so the fines tab holds two rows before the search
        // narrows it.
        server.store().getAsJsonArray("customers").get(0).getAsJsonObject().getAsJsonArray("OtherBills")
                .add(JsonParser.parseString("{BillNo:'F2025000018',Type:'Fine',ElectricityNo:'10020030',Amount:80.0,Paid:false}"));
        MainActivity main = customer();
        FinesFragment fines = child(otherBills(main, 4), FinesFragment.class);
        RecyclerView list = layout(fines.getView()).findViewById(R.id.bill_list);
        assertEquals(2, list.getAdapter().getItemCount());
        // The electricity number field opens a search dialog, added under an empty tag to the
        // framework fragment manager.
        fines.getView().findViewById(R.id.ll_electricity_number).performClick();
        waitFor(() -> main.getFragmentManager().findFragmentByTag("") != null && main.getFragmentManager().findFragmentByTag("").getView() != null);
        View search = main.getFragmentManager().findFragmentByTag("").getView();
        ((EditText) search.findViewById(R.id.et_elecNum)).setText("10020030");
        search.findViewById(R.id.tv_btn_request).performClick();
        // The search for 10020030 leaves one row, the fine added above. The row ticked next is
        // therefore that fine, and the page must show its 80.00.
        assertEquals(1, list.getAdapter().getItemCount());
        row(list, 0).findViewById(R.id.checkBox).performClick();
        fines.getView().findViewById(R.id.ll_pay).performClick();
        String page = gatewayPage(main);
        assertTrue(page, page.contains("Amount: 80.00 QAR") && page.contains("<li>F2025000018</li></ul>"));
    }

    @Test
    public void selectAllAfterTickingAFeePaysEveryFee() throws Exception {
        JsonArray other = server.store().getAsJsonArray("customers").get(0).getAsJsonObject().getAsJsonArray("OtherBills");
        // Two fees on different meters, 200 and 300. The fees tab lists just these two, so the
        // store holds no other fees for this customer.
        other.add(JsonParser.parseString("{BillNo:'E2025000021',Type:'Fee',ElectricityNo:'10020030',Amount:200.0,Paid:false}"));
        other.add(JsonParser.parseString("{BillNo:'E2025000022',Type:'Fee',ElectricityNo:'10020031',Amount:300.0,Paid:false}"));
        MainActivity main = customer();
        FeesAndFinesListFragment fees = child(otherBills(main, 3), FeesAndFinesListFragment.class);
        RecyclerView list = layout(fees.getView()).findViewById(R.id.bill_list);
        assertEquals(2, list.getAdapter().getItemCount());
        // Ticks the second row before select all, so the test covers select all on a list where a
        // row is already ticked.
        row(list, 1).findViewById(R.id.checkBox).performClick();
        fees.getView().findViewById(R.id.checkBoxSelectAll).performClick();
        // Select all leaves both fees ticked, 200 plus 300 giving 500. The tick made first is kept
        // rather than toggled off.
        assertEquals("500  QR", ((TextView) own(fees.getView(), R.id.tv_amount)).getText().toString());
        fees.getView().findViewById(R.id.ll_pay).performClick();
        String page = gatewayPage(main);
        assertTrue(page, page.contains("Amount: 500.00 QAR") && page.contains("<li>E2025000021</li><li>E2025000022</li>"));
    }

    @Test
    public void paymentHistoryAndReceiptPdf() throws Exception {
        storage();
        MainActivity main = customer();
        // Tile 12 opens payment history, which lists two payments.
        tile(main, 12);
        screen(main, PaymentHistoryFragment.class);
        RecyclerView list = (RecyclerView) view(main, R.id.payment_list);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 2);
        View first = row(list, 0);
        assertEquals("R2025031000417", text(first, R.id.tv_receipt_number));
        // The row shows the payment date as day and short month, while the receipt PDF below
        // spells it 2025-03-10.
        assertEquals("10 Mar", text(first, R.id.month));
        assertEquals("270.00  QAR", text(first, R.id.tv_amount));
        first.findViewById(R.id.parentLayout).performClick();
        waitFor(() -> main.getFragmentManager().findFragmentByTag("") instanceof PaymentDetailsDialog
                && main.getFragmentManager().findFragmentByTag("").getView() != null);
        View dialog = main.getFragmentManager().findFragmentByTag("").getView();
        // The dialog shows the payment's fields as rows of its own list. Row 5 is the payment
        // method.
        assertEquals("Credit card", text(row(dialog.findViewById(R.id.payment_list), 5), R.id.tv_bt));
        dialog.findViewById(R.id.tv_btn_view).performClick();
        waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        String pdf = viewedPdf();
        // The receipt PDF is read back from shared storage, like the bill PDF, and must hold the
        // receipt number, amount and date.
        assertTrue(pdf, pdf.startsWith("%PDF-") && pdf.contains("receipt R2025031000417") && pdf.contains("Paid 270.00 QAR on 2025-03-10"));
    }

    @Test
    public void aBillDialogUpWhenTheScreenIsRecreatedClosesAndLeavesItsList() {
        // Keeps the ActivityController so the activity can be recreated. After recreate, app.get()
        // returns the new activity, which is why each step asks the controller again instead of
        // holding an activity.
        ActivityController<MainActivity> app = Robolectric.buildActivity(MainActivity.class).setup();
        waitFor(() -> app.get().getLastAddedFragment() instanceof HomeFragment && !MainActivity.loading);
        Logins.customer(this, app.get());
        waitFor(() -> view(app.get(), R.id.rl_outStanding_banner).getVisibility() == View.VISIBLE);
        view(app.get(), R.id.rl_outStanding_banner).performClick();
        RecyclerView bills = screen(app.get(), OutstandingBill.class).getView().findViewById(R.id.bill_list);
        waitFor(() -> bills.getAdapter() != null && bills.getAdapter().getItemCount() == 2);
        // Tapping a bill's detail area opens the bill dialog that the recreation below must close.
        row(bills, 0).findViewById(R.id.ll_detail_outstanding).performClick(); // a bill's details
        recreateWithDialogUp(app, OutstandingBill.class);
        // After the first check this runs on the activity that recreation produced, back on the
        // dashboard.
        tile(app.get(), 12);
        RecyclerView payments = screen(app.get(), PaymentHistoryFragment.class).getView().findViewById(R.id.payment_list);
        waitFor(() -> payments.getAdapter() != null && payments.getAdapter().getItemCount() == 2);
        row(payments, 0).findViewById(R.id.parentLayout).performClick(); // a payment's details
        recreateWithDialogUp(app, PaymentHistoryFragment.class);
    }

    /** Turns the phone while the dialog opened last shows: it closes, the screen under it stays, and back leads to the dashboard. */
    private static void recreateWithDialogUp(ActivityController<MainActivity> app, Class<? extends Fragment> under) {
        // Waits for the dialog under the empty tag on the framework fragment manager to have a
        // view, so recreation happens while it is showing.
        waitFor(() -> app.get().getFragmentManager().findFragmentByTag("") != null && app.get().getFragmentManager().findFragmentByTag("").getView() != null);
        app.recreate();
        // The new activity must restore no fragment under the empty tag, so the dialog does not
        // come back after recreation.
        waitFor(() -> app.get().getFragmentManager().findFragmentByTag("") == null);
        screen(app.get(), under);
        // Back from the restored screen must reach the customer dashboard, so the screen under the
        // dialog kept its place in the back stack.
        app.get().onBackPressed();
        waitFor(() -> app.get().getLastAddedFragment() instanceof CustomerFragment && !MainActivity.loading);
    }

    // ---- the rules and error paths the jobs rest on ----

    @Test
    public void guestLookupMistakesShowTheirMessages() {
        MainActivity main = guest();
        Logins.footer(main, R.string.myduebills);
        screen(main, BasicDueBillReqFragment.class);
        type(main, R.id.et_qid, "28763400123");
        // With the electricity number empty, the field gets the error, presumably without any
        // request being sent.
        view(main, R.id.tv_btn_request).performClick(); // no electricity number
        assertEquals("This field is required", ((EditText) view(main, R.id.et_elecNum)).getError().toString());
        type(main, R.id.et_qid, "29900000001");
        type(main, R.id.et_elecNum, "10020030");
        view(main, R.id.tv_btn_request).performClick(); // a QID the server doesn't know
        // An unknown QID keeps the guest on the form and shows the no-bill-found string in a
        // dialog.
        assertEquals(main.getString(R.string.nobillfound), dialogMessage());
        // Dismissed so that the next dialogMessage call waits for the new dialog instead of
        // reading this one.
        ShadowDialog.getLatestDialog().dismiss();
        type(main, R.id.et_qid, "28763400123");
        type(main, R.id.et_elecNum, "10040050"); // another customer's meter
        view(main, R.id.tv_btn_request).performClick();
        // A meter that belongs to another customer still opens the bill list screen, with the
        // message in a dialog over it.
        screen(main, BillHistoryFragment.class);
        assertEquals("No bills for this electricity number", dialogMessage());
    }

    @Test
    public void dueBillsLoadPageByPageAndPayNeedsASelection() {
        JsonArray bills = server.store().getAsJsonArray("customers").get(0).getAsJsonObject().getAsJsonArray("Bills");
        for (int m = 1; m <= 12; m++) { // a year of paid bills before: 15 in all, two pages of 10
            // Copies the store's third bill; deepCopy keeps the original entry unchanged when the
            // fields below are set.
            JsonObject b = bills.get(2).getAsJsonObject().deepCopy();
            // Gives each copy a distinct number: month 1 gives B20241010001 and month 12 gives
            // B20241120001.
            b.addProperty("BillNo", "B2024" + (100 + m) + "0001");
            b.addProperty("Year", 2024);
            b.addProperty("Month", m);
            bills.add(b);
        }
        MainActivity main = customer();
        tile(main, 0);
        RecyclerView list = screen(main, BillHistoryFragment.class).getView().findViewById(R.id.bill_list);
        // The list grows to 15 only if page 2 is fetched. layout runs inside the condition so each
        // check lays the list out again and its end comes into view, which is what asks for the
        // next page.
        waitFor(() -> list.getAdapter() != null && layout(list).getAdapter().getItemCount() == 15); // page 2 asked for at the end of page 1
        view(main, R.id.img_search).performClick(); // a new search starts again at page 1
        // After a new search the list must again reach 15. The wait on loading keeps the count
        // from being read while page 1 is being replaced.
        waitFor(() -> !MainActivity.loading && layout(list).getAdapter().getItemCount() == 15);
        view(main, R.id.ll_pay).performClick();
        // Pay with no bill ticked shows a Snackbar on the window's decor view rather than opening
        // a payment screen. Its text view is looked up by the design library's id.
        waitFor(() -> main.getWindow().getDecorView().findViewById(android.support.design.R.id.snackbar_text) != null);
        assertEquals(main.getString(R.string.selectbill), ((TextView) main.getWindow().getDecorView().findViewById(android.support.design.R.id.snackbar_text)).getText().toString());
    }

    @Test
    public void partialPaymentKeepsToTheMinimumAndTheDueAmount() throws Exception {
        MainActivity main = guest();
        // The bill response is built with Gson instead of fetched. MinAmount 100 and PayableAmount
        // 760 set the bounds that the steps below test.
        DueBillsDetailsWebResponse bill = new Gson().fromJson("{ErrorCode:'0',Data:{MinAmount:'100',PayableAmount:'760',DiscStatus:'Connected'}}", DueBillsDetailsWebResponse.class);
        // The arguments after the response are a flag, the list of bill numbers to pay, a QID and
        // a number; the page asserts only the bill number.
        main.addDockableFragment(PartialPayment.newInstance(bill, true, new java.util.ArrayList<>(java.util.List.of("B2025030002")), "28763400123", "1000123"));
        screen(main, PartialPayment.class);
        // The amount field starts with the full payable 760.
        assertEquals("760", screenText(main, R.id.pay_amount_text));
        type(main, R.id.pay_amount_text, "50");
        // Typing 50, below the minimum of 100, shows the error line at once. The pay tap after it
        // is then made with that amount still entered.
        assertEquals("The minimum amount to pay is 100 QAR.", screenText(main, R.id.error_message));
        view(main, R.id.btn_pay_amount).performClick();
        type(main, R.id.pay_amount_text, "900"); // more than is due
        view(main, R.id.btn_pay_amount).performClick();
        // 900 exceeds the payable 760, so pay shows a dialog quoting the due total with two
        // decimals.
        assertEquals("The amount is more than the due total of 760.00 QAR", dialogMessage());
        ShadowDialog.getLatestDialog().dismiss();
        type(main, R.id.pay_amount_text, "300");
        type(main, R.id.pay_amount_text, "300.5"); // not a whole amount: the 300 before is not paid either
        view(main, R.id.btn_pay_amount).performClick();
        waitFor(() -> !MainActivity.loading);
        // The store gets a payments entry only when a payment reaches the gateway. Its absence
        // shows that none of the amounts before, including 300.5, was sent.
        assertFalse(server.store().has("payments")); // none reached the gateway
        type(main, R.id.pay_amount_text, "500");
        view(main, R.id.btn_pay_amount).performClick();
        String page = gatewayPage(main);
        assertTrue(page, page.contains("Amount: 500.00 QAR") && page.contains("<li>B2025030002</li>"));
    }

    @Test
    public void aCodeThatIsNoBillShowsTheScannerError() throws Exception {
        // The camera permission is granted so the scanner's preview branch starts a CameraSource.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        MainActivity main = guest();
        BarCodeReader scanner = scanner(main);
        SurfaceView preview = scanner.getView().findViewById(R.id.surfaceView);
        // Robolectric does not create the surface, so each registered callback is given
        // surfaceCreated by hand.
        for (SurfaceHolder.Callback c : shadowOf(preview).getFakeSurfaceHolder().getCallbacks())
            c.surfaceCreated(preview.getHolder()); // the preview comes up and starts the camera
        // cameraSource is a private field of BarCodeReader, read through reflection to check the
        // running state of each camera the scanner creates.
        Field source = BarCodeReader.class.getDeclaredField("cameraSource");
        source.setAccessible(true);
        CameraSource camera = (CameraSource) source.get(scanner);
        assertTrue(camera.isRunning());
        // A URL is not a bill's code, so the fail layout and the barcode error text show.
        assertTrue(BarcodeDetector.deliver("https://example.com/not-a-bill"));
        assertEquals(View.VISIBLE, scanner.getView().findViewById(R.id.scan_fail_layout).getVisibility());
        assertEquals(main.getString(R.string.error_barcode), text(scanner.getView(), R.id.alert_bar_code));
        scanner.getView().findViewById(R.id.scan_again).performClick();
        // Scan again stops the camera held before the tap. The field then holds a new, running
        // camera.
        assertFalse(camera.isRunning()); // the failed scan's camera is freed, and a new one runs
        assertTrue(((CameraSource) source.get(scanner)).isRunning());
        // A bill code without its V_ part is also rejected by the scanner.
        assertTrue(BarcodeDetector.deliver("TYPE_CBD;BN_B2025030002")); // a bill's code without its version
        assertEquals(View.VISIBLE, scanner.getView().findViewById(R.id.scan_fail_layout).getVisibility());
        scanner.getView().findViewById(R.id.scan_again).performClick();
        assertTrue(BarcodeDetector.deliver("TYPE_CBD;BN_B1999010001;V_2")); // a bill number the server doesn't know
        // A well-formed code for an unknown bill needs a server answer, so the test waits until
        // the alert text turns into "No bill found".
        waitFor(() -> text(scanner.getView(), R.id.alert_bar_code).equals("No bill found"));
    }

    @Test
    public void closingTheScannerRightAfterABillsCodeLooksNothingUp() throws Exception {
        MainActivity main = guest();
        BarCodeReader scanner = scanner(main);
        // The handler may run on another thread, so the collecting list must allow adds and reads
        // from different threads.
        java.util.List<Throwable> crashes = new java.util.concurrent.CopyOnWriteArrayList<>();
        Thread.UncaughtExceptionHandler before = Thread.getDefaultUncaughtExceptionHandler();
        // Exceptions no thread catches are collected instead of ending the run. The previous
        // handler is restored in the finally block so later tests get it back.
        Thread.setDefaultUncaughtExceptionHandler((t, e) -> crashes.add(e)); // what would end the app on a phone
        try {
            assertTrue(BarcodeDetector.deliver("TYPE_CBD;BN_B2025030002;V_2"));
            // Closes the dialog with back right after a valid code, before the step that follows
            // the success image can run.
            scanner.getDialog().onBackPressed(); // within the second the success image shows
            waitFor(() -> main.getSupportFragmentManager().findFragmentByTag("qrDialog") == null);
            // Waits out the delay after a successful scan, so any work it would run has had its
            // chance to fail.
            Thread.sleep(2000);
            screen(main, BasicDueBillReqFragment.class);
            // An empty list prints as "[]", so any collected exception shows up in the failure
            // message.
            assertEquals("[]", crashes.toString());
        } finally {
            Thread.setDefaultUncaughtExceptionHandler(before);
        }
    }

    @Test
    public void searchFiltersPaymentsByReceiptOrElectricityNumber() {
        MainActivity main = customer();
        tile(main, 12);
        screen(main, PaymentHistoryFragment.class);
        RecyclerView list = (RecyclerView) view(main, R.id.payment_list);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 2);
        // The filter runs as the text changes. "0031" matches the end of an electricity number,
        // leaving the one payment on that meter.
        type(main, R.id.et_search, "0031"); // an electricity number's end
        waitFor(() -> list.getAdapter().getItemCount() == 1);
        assertEquals("R2025011200211", text(row(list, 0), R.id.tv_receipt_number));
        // Lower-case "r2025031" still matches the start of R2025031000417, so the receipt match
        // ignores case.
        type(main, R.id.et_search, "r2025031"); // a receipt number's start, any case
        waitFor(() -> list.getAdapter().getItemCount() == 1 && text(row(list, 0), R.id.tv_receipt_number).equals("R2025031000417"));
        type(main, R.id.et_search, "");
        // Clearing the field brings back both payments.
        waitFor(() -> list.getAdapter().getItemCount() == 2);
    }

    @Test
    public void aServiceConnectionFeeAboveTheLimitIsNotPaidFromThePayButton() {
        // A third service connection whose amount of 150000 is above the 100000 limit named in the
        // toast below.
        server.store().getAsJsonArray("customers").get(0).getAsJsonObject().getAsJsonArray("ServiceConnections")
                .add(JsonParser.parseString("{BillNo:'SC2025000033',InNumber:'IN2025000412',Item:'Network extension fee',Amount:150000.0,BillDate:'2025-02-20',Paid:false}"));
        MainActivity main = customer();
        OutstandingServiceConnectionListFragment fees = child(otherBills(main, 0), OutstandingServiceConnectionListFragment.class);
        RecyclerView list = layout(fees.getView()).findViewById(R.id.bill_list);
        // The new fee is row 2, after the two seeded ones, and is shown with a thousands separator
        // and no decimals.
        assertEquals("150,000", text(row(list, 2), R.id.tv_amount_outstanding));
        row(list, 2).findViewById(R.id.checkBox).performClick();
        fees.getView().findViewById(R.id.ll_pay).performClick(); // as the fee's dialog does, pay refuses it
        assertEquals("Cannot pay amount greater than 100000 Qr", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        waitFor(() -> !MainActivity.loading);
        // No payment reached the server, so the limit stops the pay button before any request.
        assertFalse(server.store().has("payments"));
    }

    @Test
    public void finesWithDirhamsAddUpToTheirTotal() {
        server.store().getAsJsonArray("customers").get(0).getAsJsonObject().getAsJsonArray("OtherBills")
                .add(JsonParser.parseString("{BillNo:'F2025000018',Type:'Fine',ElectricityNo:'10020030',Amount:80.0,Paid:false}"));
        MainActivity main = customer();
        FinesFragment fines = child(otherBills(main, 4), FinesFragment.class);
        RecyclerView list = layout(fines.getView()).findViewById(R.id.bill_list);
        assertEquals(2, list.getAdapter().getItemCount());
        // finesInfo is static and the test edits it after the list has loaded, so the total below
        // is computed from these amounts rather than from the server's.
        FinesFragment.finesInfo.get(0).setAmount("150.50"); // the stand-in sends whole riyals: these two carry dirhams
        FinesFragment.finesInfo.get(1).setAmount("80.25");
        fines.getView().findViewById(R.id.checkBoxSelectAll).performClick();
        // Select all adds both edited amounts: 150.50 plus 80.25 gives 230.75, so dirhams are kept
        // and not rounded.
        assertEquals("230.75  QR", ((TextView) own(fines.getView(), R.id.tv_amount)).getText().toString());
        row(list, 0).findViewById(R.id.checkBox).performClick();
        // Unticking the first row leaves only the second fine's 80.25.
        assertEquals("80.25  QR", ((TextView) own(fines.getView(), R.id.tv_amount)).getText().toString());
    }

    @Test
    public void depositsWithDirhamsAddUpToTheirTotal() {
        MainActivity main = customer();
        // Two deposits with fractional totals, built with Gson and given to the list fragment
        // directly, so no server data is involved.
        PostOutstandingBillsWebResponse deposits = new Gson().fromJson("{ErrorCode:0,Data:["
                + "{RequestNo:'D2025000009',ParentNumber:'10020030',CustomerNumber:'1000123',QID:'28763400123',DepositE:'500.50',DepositW:'0',TotalAmount:500.5},"
                + "{RequestNo:'D2025000010',ParentNumber:'10020031',CustomerNumber:'1000123',QID:'28763400123',DepositE:'120.25',DepositW:'0',TotalAmount:120.25}]}",
                PostOutstandingBillsWebResponse.class);
        main.addDockableFragment(OutstandingBillsListFragment.newInstance(deposits.getData(), "Deposit"));
        RecyclerView list = screen(main, OutstandingBillsListFragment.class).getView().findViewById(R.id.bill_list);
        // The row shows the deposit as 500.5, without a trailing zero or rounding.
        assertEquals("500.5", text(row(list, 0), R.id.tv_amount_outstanding));
        row(list, 0).findViewById(R.id.checkBox).performClick();
        row(list, 1).findViewById(R.id.checkBox).performClick();
        // Ticking both rows gives 500.5 plus 120.25, which is 620.75 shown in the screen's total.
        assertEquals("620.75  QR", screenText(main, R.id.tv_amount));
    }
}
