/*
 * Robolectric tests that drive MainActivity against the local server that ServerTest starts,
 * covering certificates, tariffs, meter readings, properties, service centres, request tracking,
 * deals, Ezab, feedback, interruptions and notifications. Each test enters through home(),
 * customer() or employee(), which log in for real and leave the controller in the app field so
 * that a test can later recreate() the activity. It then reaches a screen through a dashboard tile
 * or a footer entry, and acts on it with the small view helpers, which all read from the fragment
 * added last. Every asynchronous step is awaited with waitFor(), which pumps the main looper. A
 * test can shape an answer by changing server.store() before home(), and it checks what was sent
 * by reading the same store afterwards.
 */
package com.qa.kahramaa.kahramaa;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.app.KeyguardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.android.gms.location.places.Place;
import com.google.android.gms.location.places.ui.PlacePicker;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.qa.kahramaa.kahramaa.Base.activities.MainActivity;
import com.qa.kahramaa.kahramaa.Base.helpers.BasePreferenceHelper;
import com.qa.kahramaa.kahramaa.Base.helpers.ImagePicker;
import com.qa.kahramaa.kahramaa.Base.ui.dialog.BookNowDialog;
import com.qa.kahramaa.kahramaa.Base.ui.dialog.CameraGalleryActionDialog2;
import com.qa.kahramaa.kahramaa.Base.ui.dialog.PropertiesElectAreaDialog;
import com.qa.kahramaa.kahramaa.Base.ui.dialog.PropertyDescDialog;
import com.qa.kahramaa.kahramaa.Base.ui.dialog.ServiceInterruptionDialog;
import com.qa.kahramaa.kahramaa.Base.ui.dialog.ServiceInterruptionDialogNew;
import com.qa.kahramaa.kahramaa.Base.ui.dialog.TarrifCalculatorDialog;
import com.qa.kahramaa.kahramaa.Base.ui.dialog.TicketStatusDialog;
import com.qa.kahramaa.kahramaa.BillHistoryChart.fragments.BillHistoryFragment;
import com.qa.kahramaa.kahramaa.BillHistoryChart.fragments.BillPagerFragment;
import com.qa.kahramaa.kahramaa.Certificate.fragments.CertificatePaymentWebView;
import com.qa.kahramaa.kahramaa.Certificate.fragments.CustomerCertificateFragmentNew;
import com.qa.kahramaa.kahramaa.Certificate.fragments.CustomerNonLoggedInCertificateFragmentNew;
import com.qa.kahramaa.kahramaa.Certificate.fragments.ServiceConnectionDateFragment;
import com.qa.kahramaa.kahramaa.Contact.fragments.ContactUsFragmentNew;
import com.qa.kahramaa.kahramaa.Customer.fragments.CustomerFragment;
import com.qa.kahramaa.kahramaa.Deals.fragments.DealsFragment;
import com.qa.kahramaa.kahramaa.Deals.fragments.DealsMiniCategoryFragment;
import com.qa.kahramaa.kahramaa.DutyResumption.fragments.DutyResumptionFragment;
import com.qa.kahramaa.kahramaa.EserviceNew.fragments.EServiceFollowupDetailFragment;
import com.qa.kahramaa.kahramaa.EserviceNew.fragments.EServiceFollowupFragment;
import com.qa.kahramaa.kahramaa.EserviceNew.fragments.EServiceServiceTrackingFragment;
import com.qa.kahramaa.kahramaa.EserviceNew.fragments.ServiceConnectionFragment;
import com.qa.kahramaa.kahramaa.Ezab.fragments.EzabRequestFragment;
import com.qa.kahramaa.kahramaa.Home.fragments.HomeFragment;
import com.qa.kahramaa.kahramaa.Notification.fragments.NotificationDetailFragment;
import com.qa.kahramaa.kahramaa.Notification.fragments.PushNotificationFragment;
import com.qa.kahramaa.kahramaa.OnBoarding.fragments.OnBoardingScreenCustomized;
import com.qa.kahramaa.kahramaa.OutstandingBills.fragments.OutstandingBillsPagerFragment;
import com.qa.kahramaa.kahramaa.Permissions.fragments.PermissionFragment;
import com.qa.kahramaa.kahramaa.PropertiesNew.beans.CustomerAreaListWebResponse;
import com.qa.kahramaa.kahramaa.PropertiesNew.fragments.MeterReadingRedirectedFragment;
import com.qa.kahramaa.kahramaa.PropertiesNew.fragments.PropertiesDetailFragment;
import com.qa.kahramaa.kahramaa.PropertiesNew.fragments.PropertiesFragment;
import com.qa.kahramaa.kahramaa.SelfMeterReading.fragments.SelfMeterReadingDialog;
import com.qa.kahramaa.kahramaa.SelfMeterReading.fragments.SelfMeterReadingFragment;
import com.qa.kahramaa.kahramaa.SelfMeterReading.fragments.SelfMeterSuccessDialog;
import com.qa.kahramaa.kahramaa.ServiceCenters.fragments.SCPagerFragment;
import com.qa.kahramaa.kahramaa.ServiceTracking.beans.ServiceTrackingWebResponse;
import com.qa.kahramaa.kahramaa.ServiceTracking.fragments.CustomerServiceConnectionFragment;
import com.qa.kahramaa.kahramaa.ServiceTracking.fragments.GeneralServiceTrackingFragment;
import com.qa.kahramaa.kahramaa.ServiceTracking.fragments.ServiceConnectionDetailFragment;
import com.qa.kahramaa.kahramaa.Tarrif.fragments.TariffDetailFragment;
import com.qa.kahramaa.kahramaa.Tarrif.fragments.TariffMainFragment;
import com.qa.kahramaa.kahramaa.WorkflowNew.fragments.WorkflowPagerFragmentNew;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Certificates, tariffs, meter reading, properties, service centres, tracking, deals, Ezab, feedback,
 * interruptions and notifications. */
public class ServicesTest extends ServerTest {

    @Test
    public void customerDownloadsAnAccountStatement() throws Exception {
        // Logs in through the real login before anything else, because tile() expects the customer
        // dashboard to be showing.
        MainActivity main = customer();
        // Without the storage permission the statement screen would not write the PDF that
        // viewedPdf() later waits for.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Position 11 of the dashboard grid; the wait below is the only proof that this tile opens
        // the customer certificate screen.
        tile(main, 11);
        // Waiting for the spinner's adapter as well keeps select() from acting on a spinner that
        // has no items yet.
        waitFor(() -> main.getLastAddedFragment() instanceof CustomerCertificateFragmentNew
                && spinner(main, R.id.cert_type_spinner).getAdapter() != null);
        // In the customer's list the account statement sits at position 3. In the guest list the
        // test further down picks it at position 2.
        assertEquals("Account statement", spinner(main, R.id.cert_type_spinner).getItemAtPosition(3));
        select(spinner(main, R.id.cert_type_spinner), 3);
        // Choosing the statement type shows the month fields and fills the meter spinner from the
        // server, so both must have happened before a meter is picked.
        waitFor(() -> view(main, R.id.monthPicker).getVisibility() == View.VISIBLE
                && "10020030".equals(spinner(main, R.id.elec_type_spinner).getItemAtPosition(0)));
        select(spinner(main, R.id.elec_type_spinner), 0);
        // The picker is opened and cancelled first, which checks that cancelling leaves the
        // from-month untouched before the months are typed straight into the fields.
        cancelMonthPicker(main);
        type(main, R.id.fromDate, "02/2025");
        type(main, R.id.toDate, "03/2025");
        click(main, R.id.tv_btn_request);
        // Blocks until the screen hands a PDF to a viewer, then returns the file's bytes as text.
        String pdf = viewedPdf();
        assertTrue(pdf.contains("Electricity number: 10020030"));
        // Both typed months must produce a bill line, so the range is inclusive at each end.
        assertTrue(pdf.contains("Bill B2025030001") && pdf.contains("Bill B2025020001"));
    }

    @Test
    public void guestRequestsACertificateByEmail() {
        MainActivity main = home();
        // Opens the certificate request from the guest home's footer, found by the entry's label.
        Logins.footer(main, R.string.certificaterequest);
        waitFor(() -> main.getLastAddedFragment() instanceof CustomerNonLoggedInCertificateFragmentNew
                && spinner(main, R.id.cert_type_spinner).getAdapter() != null);
        // Position 0 is the connection certificate, the value asserted as Certificate in the
        // request below.
        select(spinner(main, R.id.cert_type_spinner), 0);
        type(main, R.id.et_qid, "28763400123");
        type(main, R.id.et_email, "ahmed@example.com");
        type(main, R.id.et_elecNum, "10020031");
        // Switching to Arabic and back must leave the request in English, as the Language field
        // checked below shows.
        click(main, R.id.tab_arabic);
        click(main, R.id.tab_english); // and back
        click(main, R.id.tv_btn_request);
        // The success alert is the proof that the request reached the server; the fields are only
        // read from the store after it.
        waitFor(() -> main.getString(R.string.successcertificate).equals(dialogMessage()));
        // sent() is the server's list of certificate requests; this is the first and only one.
        JsonObject sent = sent().get(0).getAsJsonObject();
        assertEquals("EN", sent.get("Language").getAsString());
        assertEquals("ahmed@example.com", sent.get("Email").getAsString());
        assertEquals("10020031", sent.get("ElectricityNo").getAsString());
        assertEquals("Electricity and water connection certificate", sent.get("Certificate").getAsString());
    }

    @Test
    public void guestWithTheAppInArabicGetsAnAccountStatementOfPickedMonths() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // The language is stored before home() builds the activity, so the whole app starts in
        // Arabic.
        new BasePreferenceHelper(RuntimeEnvironment.getApplication()).setApplicationLanguage("ar");
        MainActivity main = home();
        Logins.footer(main, R.string.certificaterequest);
        waitFor(() -> main.getLastAddedFragment() instanceof CustomerNonLoggedInCertificateFragmentNew
                && spinner(main, R.id.cert_type_spinner).getAdapter() != null);
        // In the guest list the statement is at position 2, not 3 as on the customer screen.
        select(spinner(main, R.id.cert_type_spinner), 2); // account statement
        waitFor(() -> view(main, R.id.monthPicker).getVisibility() == View.VISIBLE);
        cancelMonthPicker(main);
        type(main, R.id.et_qid, "28763400123");
        type(main, R.id.et_email, "ahmed@example.com");
        type(main, R.id.et_elecNum, "10020030");
        // Months are zero-based here, so 1 is February; the picker steps back one year before the
        // pick.
        pickMonthOfLastYear(main, R.id.fromDate, 1); // February
        pickMonthOfLastYear(main, R.id.toDate, 2); // March
        click(main, R.id.tv_btn_request);
        // the months go out in Western digits, which the server reads
        assertTrue(viewedPdf().contains("Electricity number: 10020030"));
        // The server stores months as year*12 plus the zero-based month. For the year Y before the
        // current one, February is Y*12+1 and March is Y*12+2, which is what the two assertions
        // compute.
        int year = java.util.Calendar.getInstance().get(java.util.Calendar.YEAR) - 1;
        // The server records each statement it produced; the first is the one this request made.
        JsonObject statement = server.store().getAsJsonObject("services").getAsJsonArray("statements").get(0).getAsJsonObject();
        assertEquals(year * 12 + 1, statement.get("From").getAsInt());
        assertEquals(year * 12 + 2, statement.get("To").getAsInt());
    }

    @Test
    public void guestPaysForAServiceConnectionDateCertificateAndTheGatewayAnswersUnpaid() throws Exception {
        // The PDF of the certificate is written only if this permission is granted, even though
        // this test ends at the gateway.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        MainActivity main = home();
        Logins.footer(main, R.string.certificaterequest);
        waitFor(() -> main.getLastAddedFragment() instanceof CustomerNonLoggedInCertificateFragmentNew
                && spinner(main, R.id.cert_type_spinner).getAdapter() != null);
        // Position 1 is the service connection date certificate, which also needs a name, so the
        // name field appears only after the choice.
        select(spinner(main, R.id.cert_type_spinner), 1);
        waitFor(() -> view(main, R.id.et_username).getVisibility() == View.VISIBLE);
        type(main, R.id.et_username, "Ahmed Ali");
        type(main, R.id.et_qid, "28763400123");
        type(main, R.id.et_email, "ahmed@example.com");
        type(main, R.id.et_elecNum, "10020030");
        click(main, R.id.tv_btn_request);
        // For this meter the request opens the date screen instead of sending at once, showing the
        // connection date and the fee.
        waitFor(() -> main.getLastAddedFragment() instanceof ServiceConnectionDateFragment);
        assertEquals("14/09/2015", text(main, R.id.date_value));
        assertEquals("A fee of 100 QAR is charged for the certificate.", text(main, R.id.certificate_date));
        // The button reads pay rather than view because this meter's fee is still unpaid in the
        // store.
        assertEquals(main.getString(R.string.service_con_cert_pay_button), text(main, R.id.tv_btn_request));
        click(main, R.id.tv_btn_request);
        // Paying opens the gateway inside a WebView screen, whose loaded address is read next.
        waitFor(() -> main.getLastAddedFragment() instanceof CertificatePaymentWebView);
        String url = shadowOf((WebView) view(main, R.id.Web)).getLastLoadedUrl();
        // The second entry of the store's certificate payments is the batch this test checks; its
        // row id must be in the gateway address the WebView loaded.
        JsonObject batch = server.store().getAsJsonObject("services").getAsJsonArray("certificatePayments").get(1).getAsJsonObject();
        assertEquals(server.url() + "/XCServices/PaymentGateway?batch=" + batch.get("BatchRowId").getAsString(), url);
        assertEquals("10020030", batch.get("ElectricityNo").getAsString());
        // Reads the gateway page over plain HTTP from the same server to confirm that it reports
        // the batch as unpaid.
        assertTrue(new String(new java.net.URL(url).openStream().readAllBytes()).contains("not paid"));
        // Moves the main looper's clock on by 31 seconds so that a payment check delayed by up to
        // that long is run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(31));
        // The server adds Checks to the batch when the app asks about it, and loading must end
        // before the screen is judged.
        waitFor(() -> batch.has("Checks") && !MainActivity.loading);
        // An unpaid answer keeps the user on the gateway screen instead of moving on.
        assertTrue(main.getLastAddedFragment() instanceof CertificatePaymentWebView);
    }

    @Test
    public void customerBrowsesTariffsByPremisesType() {
        MainActivity main = customer();
        // Position 7 of the dashboard opens the tariffs.
        tile(main, 7);
        waitFor(() -> main.getLastAddedFragment() instanceof TariffMainFragment && !MainActivity.loading);
        // One list holds the premises types and the other holds the consumption bands of the type
        // picked.
        RecyclerView types = view(main, R.id.tarrif_main_list), bands = view(main, R.id.tarrif_cat_list);
        assertEquals("Flat", row(types, 0, R.id.tv_title));
        // The third band of the first type starts at 2000.
        assertEquals("2000", row(bands, 2, R.id.tarrif_range));
        // Tapping the second type reloads the bands; the wait below notices the change by the
        // third band's new range.
        row(types, 1).findViewById(R.id.ll_tarrif_item).performClick();
        waitFor(() -> "4000".equals(row(bands, 2, R.id.tarrif_range)));
        assertEquals("0.08 QAR", row(bands, 2, R.id.tarrif_calculation));
    }

    @Test
    public void customerCalculatesABillFromConsumption() {
        MainActivity main = customer();
        tile(main, 7);
        waitFor(() -> main.getLastAddedFragment() instanceof TariffMainFragment && !MainActivity.loading);
        click(main, R.id.tarrifCalculator);
        // The calculator and the other dialogs in these tests are shown with an empty tag on the
        // framework fragment manager, which is why they are looked up with findFragmentByTag("").
        waitFor(() -> main.getFragmentManager().findFragmentByTag("") instanceof TarrifCalculatorDialog);
        View calc = main.getFragmentManager().findFragmentByTag("").getView();
        // Picks the first premises type; consumption values are then typed straight into the
        // fields.
        select(((Spinner) calc.findViewById(R.id.tarrif_type_spinner)), 0);
        ((EditText) calc.findViewById(R.id.et_elect_value)).setText("2500");
        ((EditText) calc.findViewById(R.id.et_water_value)).setText("25");
        calc.findViewById(R.id.tv_btn_request).performClick();
        // The detail screen's pager gets its adapter only once the calculation returns, so both
        // conditions are awaited.
        waitFor(() -> main.getLastAddedFragment() instanceof TariffDetailFragment
                && ((ViewPager) view(main, R.id.vp_tariff_details)).getAdapter() != null);
        assertEquals("Flat", text(main, R.id.tv_propertyName));
        ViewPager pages = view(main, R.id.vp_tariff_details);
        waitFor(() -> pages.findViewById(R.id.tv_total_amount) != null);
        // Electricity for 2500 units costs 205.00 on the first page.
        assertEquals("205.00 QR", ((TextView) pages.findViewById(R.id.tv_total_amount)).getText().toString());
        assertTrue(((TextView) pages.findViewById(R.id.tv_quantity)).getText().toString().startsWith("2500 "));
        // The water figure and the grand total are on the pager's third page (index 2).
        pages.setCurrentItem(2);
        waitFor(() -> pages.findViewById(R.id.total_amount_calculated) != null);
        assertEquals("135.00 QR", ((TextView) pages.findViewById(R.id.tv_wt_total)).getText().toString());
        // The total is 205.00 + 135.00 = 340.0 and is shown with one decimal, unlike the two
        // per-service amounts.
        assertEquals("340.0 QR", ((TextView) pages.findViewById(R.id.total_amount_calculated)).getText().toString());
    }

    @Test
    public void calculatorAsksForTheFieldsLeftEmpty() {
        MainActivity main = customer();
        tile(main, 7);
        waitFor(() -> main.getLastAddedFragment() instanceof TariffMainFragment && !MainActivity.loading);
        click(main, R.id.tarrifCalculator);
        waitFor(() -> main.getFragmentManager().findFragmentByTag("") instanceof TarrifCalculatorDialog);
        View calc = main.getFragmentManager().findFragmentByTag("").getView();
        // Nothing is picked or typed, so the first tap only warns.
        calc.findViewById(R.id.tv_btn_request).performClick();
        assertEquals(main.getString(R.string.fillall), ShadowToast.getTextOfLatestToast());
        select(((Spinner) calc.findViewById(R.id.tarrif_type_spinner)), 0);
        // With a type but still no values, the second tap warns again: two toasts and no move to
        // the detail screen.
        calc.findViewById(R.id.tv_btn_request).performClick();
        assertEquals(2, ShadowToast.shownToastCount());
        assertTrue(main.getLastAddedFragment() instanceof TariffMainFragment);
    }

    @Test
    public void customerSendsASelfMeterReadingWithAPhoto() throws Exception {
        MainActivity main = customer();
        // The camera permission lets the photo button start the camera instead of asking for
        // permission.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        // Position 10 opens self meter reading.
        tile(main, 10);
        waitFor(() -> main.getLastAddedFragment() instanceof SelfMeterReadingFragment
                && spinner(main, R.id.meter_no_spinner).getAdapter() != null && !MainActivity.loading);
        assertEquals("E5501234", spinner(main, R.id.meter_no_spinner).getItemAtPosition(0));
        select(spinner(main, R.id.meter_no_spinner), 0);
        // The details show and the send button is enabled only once a meter has been chosen and
        // its data has come back.
        waitFor(() -> view(main, R.id.cl_details).getVisibility() == View.VISIBLE && view(main, R.id.tv_btn_request).isEnabled());
        assertEquals("28/02/2025", text(main, R.id.et_date));
        // Collects the AsyncTask runnables instead of running them, so the encoding of the first
        // photo is held back.
        List<Runnable> encoding = new ArrayList<>();
        ShadowPausedAsyncTask.overrideExecutor(encoding::add); // the photo is still being encoded
        click(main, R.id.rl_take_photo);
        // Answers the camera started with request code 131 by writing a photo where the screen
        // asked for it.
        photo(main, 131);
        click(main, R.id.rl_delete); // when the user removes it: the screen asks for a photo again
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The images row hides once the photo is removed, while its encoding is still pending.
        waitFor(() -> view(main, R.id.rl_images).getVisibility() == View.GONE);
        // The executor is restored before the held tasks are run, so that any task they start runs
        // normally.
        ShadowPausedAsyncTask.reset();
        // The encoding finishes after the photo was removed; the send below must still find no
        // photo.
        encoding.forEach(Runnable::run);
        waitFor(() -> !MainActivity.loading);
        type(main, R.id.et_meter, "19500");
        click(main, R.id.tv_btn_request);
        // The screen asks for an attachment, which shows that the late encoding did not bring the
        // removed photo back.
        waitFor(() -> snacks(main).contains(main.getString(R.string.chooseattachments)));
        click(main, R.id.rl_take_photo);
        photo(main, 131);
        // Taps send until the kWh question appears, because until the new photo's encoding ends
        // the screen asks for a photo instead.
        waitFor(() -> { // the photo is encoded off the main thread; until then the screen asks for it
            click(main, R.id.tv_btn_request);
            return main.getString(R.string.allowKM).equals(dialogMessage());
        });
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> main.getFragmentManager().findFragmentByTag("") instanceof SelfMeterSuccessDialog);
        // 1080 is 19500 minus the last reading of 18420 that the refusal test below quotes.
        assertEquals("Your reading of 19500 was received: 1080 kWh since the last reading.",
                ((TextView) main.getFragmentManager().findFragmentByTag("").getView().findViewById(R.id.desc)).getText().toString());
        JsonObject sent = server.store().getAsJsonObject("services").getAsJsonArray("selfReadings").get(0).getAsJsonObject();
        assertEquals("E5501234", sent.get("MeterNumber").getAsString());
        // The server records the size of the image it received; more than zero means the photo
        // went out with the reading.
        assertTrue(sent.get("ImageBytes").getAsInt() > 0);
    }

    @Test
    public void customerFiltersHisPropertiesByAreaAndClearsTheFilter() {
        MainActivity main = customer();
        // Position 2 opens the properties list.
        tile(main, 2);
        waitFor(() -> main.getLastAddedFragment() instanceof PropertiesFragment && !MainActivity.loading);
        RecyclerView list = view(main, R.id.prop_list);
        // The seed customer has two properties and the first is in Al Waab.
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals("Al Waab", row(list, 0, R.id.tv_location));
        // The number row opens the area filter dialog.
        click(main, R.id.ll_electricity_number);
        waitFor(() -> main.getFragmentManager().findFragmentByTag("") instanceof PropertiesElectAreaDialog);
        View filter = main.getFragmentManager().findFragmentByTag("").getView();
        // The area spinner is filled from the server after the dialog shows.
        waitFor(() -> ((Spinner) filter.findViewById(R.id.area_type_spinner)).getAdapter() != null);
        select(((Spinner) filter.findViewById(R.id.area_type_spinner)), 1);
        // Runs what the selection posted before apply reads the chosen area.
        shadowOf(Looper.getMainLooper()).idle();
        filter.findViewById(R.id.tv_btn_request).performClick();
        // Filtering by the second area leaves one property.
        waitFor(() -> !MainActivity.loading && list.getAdapter().getItemCount() == 1);
        assertEquals("10020031", row(list, 0, R.id.tv_electricity_no));
        // The filter row then shows the area's name followed by " / ".
        assertEquals("Al Sadd / ", text(main, R.id.et_electricity_number));
        click(main, R.id.ll_electricity_number); // an area picked and cleared filters by none
        waitFor(() -> main.getFragmentManager().findFragmentByTag("") instanceof PropertiesElectAreaDialog
                && main.getFragmentManager().findFragmentByTag("").getView() != null);
        View again = main.getFragmentManager().findFragmentByTag("").getView();
        // select() takes a Spinner, so the generic view lookup returns the area spinner typed as
        // such.
        select(again.findViewById(R.id.area_type_spinner), 1);
        // Clearing after picking must drop the area, so applying filters by nothing.
        again.findViewById(R.id.tv_btn_clear).performClick();
        again.findViewById(R.id.tv_btn_request).performClick();
        // The row goes back to the plain filter label right away, before the list reloads.
        assertEquals(main.getString(R.string.filter), text(main, R.id.et_electricity_number));
        waitFor(() -> !MainActivity.loading && list.getAdapter().getItemCount() == 2);
    }

    @Test
    public void propertiesAreaPickedAfterAnAreaWithoutIdFiltersByIt() {
        MainActivity main = customer();
        // the areas kept from an earlier reply, the first without an ID
        new BasePreferenceHelper(main).putConAreaList(new Gson().fromJson("{\"Data\": [{\"ID\": \"\", \"AreaNameEN\": \"\"},"
                + " {\"ID\": \"56\", \"AreaNameEN\": \"Al Waab\"}, {\"ID\": \"39\", \"AreaNameEN\": \"Al Sadd\"}]}", CustomerAreaListWebResponse.class));
        tile(main, 2);
        waitFor(() -> main.getLastAddedFragment() instanceof PropertiesFragment && !MainActivity.loading);
        click(main, R.id.ll_electricity_number);
        waitFor(() -> main.getFragmentManager().findFragmentByTag("") instanceof PropertiesElectAreaDialog);
        View filter = main.getFragmentManager().findFragmentByTag("").getView();
        Spinner areas = filter.findViewById(R.id.area_type_spinner);
        waitFor(() -> areas.getAdapter() != null);
        // The entry without an ID is not shown, so Al Waab is at position 0.
        assertEquals("Al Waab", areas.getItemAtPosition(0));
        select(areas, 0);
        filter.findViewById(R.id.tv_btn_request).performClick();
        // The label updates at once from the picked area.
        assertEquals("Al Waab / ", text(main, R.id.et_electricity_number));
        RecyclerView list = view(main, R.id.prop_list);
        waitFor(() -> !MainActivity.loading && list.getAdapter().getItemCount() == 1);
        // Al Waab keeps only its own property, so the filter used Al Waab's ID and not the missing
        // one.
        assertEquals("10020030", row(list, 0, R.id.tv_electricity_no));
    }

    @Test
    public void areaFilterAnsweredAfterTheScreenIsBuiltAgainKeepsTheAppRunning() {
        MainActivity main = customer();
        tile(main, 2);
        waitFor(() -> main.getLastAddedFragment() instanceof PropertiesFragment && !MainActivity.loading);
        click(main, R.id.ll_electricity_number);
        // Runs the dialog's transaction now, so that it is attached and has sent its request
        // before the activity is rebuilt.
        main.getFragmentManager().executePendingTransactions(); // the filter opens and asks for the areas
        assertTrue(main.getFragmentManager().findFragmentByTag("") instanceof PropertiesElectAreaDialog);
        // Rebuilds the activity as on a configuration change; app.get() now returns the new
        // activity.
        app.recreate(); // a setting of the phone changes before the answer comes
        // The reply arrives for a dialog that is gone; the app must still be on the properties
        // list.
        waitASecond(); // the answer reaches the closed filter
        assertTrue(app.get().getLastAddedFragment() instanceof PropertiesFragment);
    }

    @Test
    public void customerDescribesAProperty() {
        MainActivity main = customer();
        tile(main, 2);
        waitFor(() -> main.getLastAddedFragment() instanceof PropertiesFragment && !MainActivity.loading);
        // The detail row of the first property opens its detail screen.
        row(view(main, R.id.prop_list), 0).findViewById(R.id.ll_detail).performClick();
        waitFor(() -> main.getLastAddedFragment() instanceof PropertiesDetailFragment);
        assertEquals("10020030", text(main, R.id.tv_electric));
        assertEquals("Ahmed Ali Al-Kuwari", text(main, R.id.tv_ownerName));
        // The add row opens the description dialog.
        click(main, R.id.rl_des_lay);
        waitFor(() -> main.getFragmentManager().findFragmentByTag("") instanceof PropertyDescDialog);
        View dialog = main.getFragmentManager().findFragmentByTag("").getView();
        ((EditText) dialog.findViewById(R.id.desc)).setText("Family home");
        dialog.findViewById(R.id.tv_btn_apply).performClick();
        // The success alert means the server has stored the description.
        waitFor(() -> main.getString(R.string.requestsuccessfull).equals(dialogMessage()));
        assertEquals("Family home", text(main, R.id.tv_exempted));
        // The entry at index 1 is the one this test adds to the store's property descriptions,
        // matched by its property number and text.
        JsonObject d = server.store().getAsJsonObject("services").getAsJsonArray("propertyDescriptions").get(1).getAsJsonObject();
        assertEquals("10020030", d.get("ParentNumber").getAsString());
        assertEquals("Family home", d.get("Description").getAsString());
        // deleted, the property shows the add row again, also when it is opened anew from the list
        click(main, R.id.tv_exempted);
        waitFor(() -> main.getFragmentManager().findFragmentByTag("") instanceof PropertyDescDialog
                && main.getFragmentManager().findFragmentByTag("").getView() != null);
        main.getFragmentManager().findFragmentByTag("").getView().findViewById(R.id.tv_btn_delete).performClick();
        // After the delete the add row is shown again.
        waitFor(() -> !MainActivity.loading && view(main, R.id.rl_des_lay).isShown());
        // Back to the list and into the same property again, to check that the deletion holds on a
        // fresh detail screen.
        main.onBackPressed();
        waitFor(() -> main.getLastAddedFragment() instanceof PropertiesFragment && main.getLastAddedFragment().getView() != null);
        row(view(main, R.id.prop_list), 0).findViewById(R.id.ll_detail).performClick();
        waitFor(() -> main.getLastAddedFragment() instanceof PropertiesDetailFragment && main.getLastAddedFragment().getView() != null);
        // A detail screen opened anew also shows the add row, so the deletion was not only local
        // to the first screen.
        assertTrue(view(main, R.id.rl_des_lay).isShown());
    }

    @Test
    public void guestFindsTheNearestServiceCentreOnTheMapAndInTheList() {
        LocationManager lm = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        // Enables GPS and feeds a fix before home() builds the activity, so that the centres
        // screen finds a location.
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(25.18);
        here.setLongitude(51.60);
        // A point near Al Wakrah, which makes that centre the nearest one.
        shadowOf(lm).simulateLocation(here);
        MainActivity main = home();
        ViewPager pager = centres(main);
        List<Marker> markers = new ArrayList<>();
        // The pager's first child fragment is the map page.
        Fragment map = main.getLastAddedFragment().getChildFragmentManager().getFragments().get(0);
        waitFor(() -> map.getView() != null);
        ((SupportMapFragment) map.getChildFragmentManager().findFragmentById(R.id.map)).getMapAsync(m -> markers.addAll(m.getMarkers()));
        assertEquals(3, markers.size());
        // The first marker, like the first row of the list below, is the centre nearest to the fed
        // location.
        assertEquals("Al Wakrah Customer Service Centre", markers.get(0).getTitle());
        // The list of centres is on the pager's second page.
        pager.setCurrentItem(1);
        waitFor(() -> pager.findViewById(R.id.rv_sc_list) != null);
        RecyclerView list = pager.findViewById(R.id.rv_sc_list);
        assertEquals("Al Wakrah Customer Service Centre", row(list, 0, R.id.tv_branch_name));
        assertEquals("Al Sadd Customer Service Centre", row(list, 1, R.id.tv_branch_name));
    }

    @Test
    public void guestBooksAVisitTicketAndCancelsIt() {
        MainActivity main = home();
        ViewPager pager = centres(main);
        // Without a fed location, the list starts with Al Sadd instead of Al Wakrah.
        pager.setCurrentItem(1);
        waitFor(() -> pager.findViewById(R.id.rv_sc_list) != null);
        RecyclerView list = pager.findViewById(R.id.rv_sc_list);
        assertEquals("Al Sadd Customer Service Centre", row(list, 0, R.id.tv_branch_name));
        // The first row's booking control opens the booking dialog.
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.ll_book_visit).performClick();
        waitFor(() -> main.getFragmentManager().findFragmentByTag("") instanceof BookNowDialog);
        View book = main.getFragmentManager().findFragmentByTag("").getView();
        // The services spinner is filled from the server after the dialog shows.
        waitFor(() -> ((Spinner) book.findViewById(R.id.services_type_spinner)).getAdapter() != null);
        assertEquals("07:30 - 14:00", ((TextView) book.findViewById(R.id.tv_work_time)).getText().toString());
        ((EditText) book.findViewById(R.id.et_mobile_no)).setText("55123456");
        ((TextView) book.findViewById(R.id.tv_select_time)).setText("09:00");
        book.findViewById(R.id.tv_btn_book_now).performClick();
        waitFor(() -> main.getFragmentManager().findFragmentByTag("") instanceof TicketStatusDialog);
        View ticket = main.getFragmentManager().findFragmentByTag("").getView();
        // The server stores the booked appointment, which is keyed by the mobile number typed.
        JsonObject a = server.store().getAsJsonObject("services").getAsJsonArray("appointments").get(0).getAsJsonObject();
        assertEquals("55123456", a.get("CustomerId").getAsString());
        // The ticket dialog shows the number the server gave.
        assertEquals(a.get("TicketNumber").getAsString(), ((TextView) ticket.findViewById(R.id.tv_ticket_no)).getText().toString());
        assertEquals("Bills and payments", ((TextView) ticket.findViewById(R.id.tv_service_name)).getText().toString());
        assertEquals("09:00", ((TextView) ticket.findViewById(R.id.tv_approx_time)).getText().toString());
        String day = a.get("AppointmentDay").getAsString(); // the weekday shown is that of the day shown
        // The weekday is worked out from the stored day with java.time in US English and must
        // match the day shown before it.
        assertEquals(java.time.LocalDate.parse(day, java.time.format.DateTimeFormatter.ofPattern("dd/MM/yyyy")).getDayOfWeek()
                .getDisplayName(java.time.format.TextStyle.FULL, java.util.Locale.US) + " " + day, ((TextView) ticket.findViewById(R.id.tv_approx_day)).getText().toString());
        // Cancelling asks for confirmation; its positive button deletes the ticket.
        ticket.findViewById(R.id.tv_btn_cancel).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> main.getString(R.string.delete_ticket_successful).equals(ShadowToast.getTextOfLatestToast()));
        // Once the deletion toast has shown, the store has no appointments left.
        assertEquals(0, server.store().getAsJsonObject("services").getAsJsonArray("appointments").size());
    }

    @Test
    public void guestTracksHisServiceRequests() {
        MainActivity main = home();
        // Tracks as a guest until three requests are listed.
        RecyclerView list = tracking(main, 3);
        assertEquals("7000103", row(list, 0, R.id.tv_request_no));
        // The first request shows a reference in the electricity column, while the third shows a
        // meter number.
        assertEquals("IN2026004417", row(list, 0, R.id.tv_electric_no));
        assertEquals("10020030", row(list, 2, R.id.tv_electric_no));
        // a payable request: the guest, not logged in, taps pay and stays on the request
        row(list, 1).findViewById(R.id.ll_detail).performClick();
        waitFor(() -> main.getLastAddedFragment() instanceof EServiceFollowupDetailFragment && view(main, R.id.tv_pay) != null);
        assertEquals(View.VISIBLE, view(main, R.id.tv_pay).getVisibility());
        click(main, R.id.tv_pay);
        // A condition that is already true makes waitFor run the looper's due tasks once and
        // return, so the tap's effects are run before the check.
        waitFor(() -> true);
        // A guest cannot pay, so the detail screen stays on top.
        assertTrue(main.getLastAddedFragment() instanceof EServiceFollowupDetailFragment);
    }

    @Test
    public void guestsTwoPagesOfRequestsBuiltAgainAreNotFetchedAgain() {
        // Adds nine copies to the three seeded requests, twelve in all, so that the list has a
        // first page of ten and a second page of two.
        twoPagesOfRequests();
        MainActivity main = home();
        // Waits until the first page of ten rows is shown.
        RecyclerView shown = tracking(main, 10);
        // Scrolling to row 9, the last of the first page, makes the screen ask for the next page.
        row(shown, 9); // scrolled to the end of the first page
        waitFor(() -> shown.getAdapter().getItemCount() == 12);
        // The rebuilt screen must reuse the twelve stored rows and not request them again.
        app.recreate(); // a setting of the phone changes: the screen is built again from the stored list
        MainActivity again = app.get();
        waitFor(() -> again.getLastAddedFragment() instanceof EServiceFollowupFragment && again.getLastAddedFragment().getView() != null);
        RecyclerView list = view(again, R.id.followup_list);
        // Scrolling to the end of the stored rows must not load a further page.
        row(list, 11); // scrolled to its end
        waitFor(() -> !MainActivity.loading);
        // Exactly twelve rows, with no repeat of the second page.
        assertEquals(12, list.getAdapter().getItemCount());
    }

    @Test
    public void customersTwoPagesOfRequestsShownAgainFromTheHomeAreNotFetchedAgain() {
        twoPagesOfRequests();
        MainActivity main = customer();
        // Position 6 opens the customer's service tracking.
        tile(main, 6);
        waitFor(() -> main.getLastAddedFragment() instanceof EServiceServiceTrackingFragment && !MainActivity.loading
                && ((RecyclerView) view(main, R.id.followup_list)).getAdapter().getItemCount() == 10);
        RecyclerView shown = view(main, R.id.followup_list);
        row(shown, 9); // scrolled to the end of the first page
        waitFor(() -> shown.getAdapter().getItemCount() == 12);
        // the app opened again on a phone with a screen lock, left locked: the home, from whose footer he tracks again
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(KeyguardManager.class)).setIsDeviceSecure(true);
        // home() builds a new activity and replaces the stored controller.
        MainActivity again = home();
        Logins.footer(again, R.string.servicetracking);
        waitFor(() -> again.getLastAddedFragment() instanceof EServiceServiceTrackingFragment && again.getLastAddedFragment().getView() != null);
        RecyclerView list = view(again, R.id.followup_list);
        // Scrolling to row 11 checks that the stored list is whole and that nothing more is
        // fetched.
        row(list, 11); // the stored rows, scrolled to their end
        waitFor(() -> !MainActivity.loading);
        assertEquals(12, list.getAdapter().getItemCount());
    }

    @Test
    public void guestSeesTheMetersOfAServiceConnection() {
        MainActivity main = home();
        // Row 0 is a service connection request, which opens its service points.
        row(tracking(main, 3), 0).findViewById(R.id.ll_detail).performClick();
        waitFor(() -> main.getLastAddedFragment() instanceof ServiceConnectionFragment && !MainActivity.loading
                && ((RecyclerView) view(main, R.id.service_tracking_list)).getAdapter() != null);
        RecyclerView points = view(main, R.id.service_tracking_list);
        assertEquals("MOC58812", row(points, 0, R.id.tv_servicepoint));
        // Tapping a service point opens its meters.
        row(points, 0).findViewById(R.id.service_cell).performClick();
        waitFor(() -> main.getLastAddedFragment() instanceof ServiceConnectionDetailFragment && !MainActivity.loading
                && ((RecyclerView) view(main, R.id.service_meter_list)).getAdapter() != null);
        assertEquals("Installed", text(main, R.id.tv_type_status_name));
        assertEquals("ME771203", row(view(main, R.id.service_meter_list), 0, R.id.tv_meter_no_item));
        assertEquals("Active", row(view(main, R.id.service_meter_list), 0, R.id.tv_meter_status));
    }

    @Test
    public void tappedServiceConnectionOfAnApplicationOpensTheOneItShows() {
        // The third seeded request holds the connections of the application opened below.
        JsonArray c = server.store().getAsJsonObject("eservice").getAsJsonArray("requests").get(2).getAsJsonObject().getAsJsonArray("Connections");
        // Moves the first connection to the end, so that the water connection comes first in the
        // store.
        c.add(c.remove(0)); // the water connection stored first
        MainActivity main = home();
        // Opens the connection screen straight from a parsed object holding only the application
        // number, as a tap on that application would.
        main.addDockableFragment(CustomerServiceConnectionFragment.newInstance(
                new Gson().fromJson("{\"ApplicationNumber\": \"7000103\"}", ServiceTrackingWebResponse.Services.class)));
        waitFor(() -> main.getLastAddedFragment() instanceof CustomerServiceConnectionFragment
                && ((RecyclerView) view(main, R.id.service_tracking_list)).getAdapter() != null);
        RecyclerView points = view(main, R.id.service_tracking_list);
        // The electricity point is listed first whatever the stored order.
        assertEquals("MOC58812", row(points, 0, R.id.tv_servicepoint)); // electricity is listed first
        row(points, 0).findViewById(R.id.service_cell).performClick();
        waitFor(() -> main.getLastAddedFragment() instanceof ServiceConnectionDetailFragment && main.getLastAddedFragment().getView() != null);
        // The detail screen shows the same point that was tapped, not the one stored first.
        assertEquals("MOC58812", text(main, R.id.tv_service_type_number));
    }

    @Test
    public void employeeBrowsesDealsAndOpensAnOffer() throws Exception {
        MainActivity main = employee("s.kumar");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Points external storage at the parent of the public DCIM folder, so the offer's PDF has
        // somewhere to be written.
        ShadowEnvironment.setExternalStorageDirectory(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).getParentFile().toPath());
        RecyclerView tiles = view(main, R.id.rv_emp_qatari);
        // The loop has no bound; if no tile carries the deals label, row() times out and fails the
        // test.
        for (int i = 0; ; i++)
            if (main.getString(R.string.deals).equals(row(tiles, i, R.id.tv_cell_header))) {
                row(tiles, i).performClick();
                break;
            }
        waitFor(() -> main.getLastAddedFragment() instanceof DealsFragment && !MainActivity.loading);
        // The second category is Health, and the first is opened next.
        assertEquals("Health", row(view(main, R.id.deal_list), 1, R.id.tv_deal_title));
        row(view(main, R.id.deal_list), 0).findViewById(R.id.rl_deal_item).performClick();
        waitFor(() -> main.getLastAddedFragment() instanceof DealsMiniCategoryFragment && !MainActivity.loading
                && ((RecyclerView) view(main, R.id.deal_mini_cat_list)).getAdapter() != null);
        // The category's screen takes its title from the tapped category.
        assertEquals("Dining", text(main, R.id.tv_title));
        RecyclerView offers = view(main, R.id.deal_mini_cat_list);
        assertEquals("Hotels", row(offers, 1, R.id.tv_deal_title));
        row(offers, 0).findViewById(R.id.rl_deal_item).performClick();
        String pdf = viewedPdf();
        // The strings are matched in parentheses because that is how text literals appear inside
        // the PDF file.
        assertTrue(pdf.contains("(Staff offer: Sahara Cafe)") && pdf.contains("(15% off all drinks on showing the staff card)"));
    }

    @Test
    public void customerFilesAnEzabRequestWithTwoPhotos() throws Exception {
        MainActivity main = customer();
        // Reading storage lets the gallery pick go ahead without asking.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        // Position 9 opens the Ezab request.
        tile(main, 9);
        waitFor(() -> main.getLastAddedFragment() instanceof EzabRequestFragment
                && spinner(main, R.id.area_spinner).getAdapter() != null);
        // The contract start date comes from the customer's Ezab contract.
        assertEquals("01/01/2025", text(main, R.id.et_cust_contract_start_date));
        assertEquals("56870012", spinner(main, R.id.pin_type_spinner).getItemAtPosition(0));
        select(spinner(main, R.id.pin_type_spinner), 0);
        select(spinner(main, R.id.area_spinner), 1);
        // The names of the screen's fields that receive an upload reference for each attachment.
        String[] held = {"meterBoxImage", "waterTankImage"}; // the attachment ids the screen keeps for the request
        for (int i = 0; i < 2; i++) {
            String field = held[i];
            // The first pass attaches the meter box photo and the second the water tank photo.
            click(main, i == 0 ? R.id.ll_attach_water_meter : R.id.ll_attach_water_tank);
            waitFor(() -> main.getFragmentManager().findFragmentByTag("") instanceof CameraGalleryActionDialog2);
            main.getFragmentManager().findFragmentByTag("").getView().findViewById(R.id.btnGalleryImg).performClick();
            ShadowActivity.IntentForResult pick = shadowOf(main).getNextStartedActivityForResult();
            // Answers the gallery with a file address of a freshly written small JPEG.
            shadowOf(main).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(jpeg(main, null))));
            // The field starts with REF once the upload has been answered; String.valueOf also
            // turns a null field into text that fails the check.
            waitFor(() -> String.valueOf((Object) ReflectionHelpers.getField(main.getLastAddedFragment(), field)).startsWith("REF"));
        }
        // the tank photo taken again with the camera, which writes where the screen's content address points
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ShadowEnvironment.setExternalStorageDirectory(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).getParentFile().toPath());
        // Creates the camera folder that the photo's target address is expected to point into.
        new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "Camera").mkdirs();
        // The first upload's reference is kept, so the wait below can tell a new upload from the
        // old one.
        Object picked = ReflectionHelpers.getField(main.getLastAddedFragment(), "waterTankImage");
        click(main, R.id.ll_attach_water_tank);
        waitFor(() -> main.getFragmentManager().findFragmentByTag("") instanceof CameraGalleryActionDialog2);
        main.getFragmentManager().findFragmentByTag("").getView().findViewById(R.id.btnCamCorder).performClick();
        ShadowActivity.IntentForResult shot = shadowOf(main).getNextStartedActivityForResult();
        // Writes a JPEG through the content resolver to the address the screen put in
        // EXTRA_OUTPUT, as a camera app would.
        try (OutputStream out = main.getContentResolver().openOutputStream(shot.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT))) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // An empty result intent, since the photo is already where the screen looks for it.
        shadowOf(main).receiveResult(shot.intent, Activity.RESULT_OK, new Intent());
        // Waits for a new reference that differs from the gallery photo's.
        waitFor(() -> String.valueOf((Object) ReflectionHelpers.getField(main.getLastAddedFragment(), "waterTankImage")).startsWith("REF")
                && !picked.equals(ReflectionHelpers.getField(main.getLastAddedFragment(), "waterTankImage")));
        type(main, R.id.et_cust_comment, "Please connect the villa to the network");
        click(main, R.id.tv_btn_request);
        waitFor(() -> dialogMessage().equals(main.getString(R.string.dutresumptionsuccess) + " EZ000001"));
        JsonObject sent = server.store().getAsJsonObject("services").getAsJsonArray("ezabRequests").get(0).getAsJsonObject();
        // The area sent is the one at spinner position 1.
        assertEquals("39", sent.get("AreaCode").getAsString());
        assertEquals("56870012", sent.get("SewarageConnectionPin").getAsString());
    }

    @Test
    public void guestSendsFeedbackWithAPlace() {
        MainActivity main = home();
        Logins.footer(main, R.string.feedback);
        waitFor(() -> main.getLastAddedFragment() instanceof ContactUsFragmentNew);
        type(main, R.id.et_cust_name, "Sara Ahmed");
        type(main, R.id.et_cont_num, "55667788");
        type(main, R.id.et_desc, "The street light outside my building is off");
        type(main, R.id.et_elecNum, "10020030");
        // The location button starts the place picker for a result.
        click(main, R.id.btn_location);
        ShadowActivity.IntentForResult pick = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(PlacePicker.ACTION_PICK_PLACE, pick.intent.getAction());
        // Answers with a place whose coordinates must come out in the request unchanged.
        shadowOf(main).receiveResult(pick.intent, Activity.RESULT_OK,
                new Intent().putExtra(PlacePicker.EXTRA_PLACE, new Place(new LatLng(25.2854, 51.531))));
        click(main, R.id.tv_btn_request);
        waitFor(() -> dialogMessage().equals(main.getString(R.string.requestreferencenumber) + " FB000001"));
        JsonObject sent = server.store().getAsJsonObject("services").getAsJsonArray("feedback").get(0).getAsJsonObject();
        assertEquals("Sara Ahmed", sent.get("Name").getAsString());
        // The coordinates are sent as text in the form they were given.
        assertEquals("25.2854", sent.get("Latitude").getAsString());
        assertEquals("51.531", sent.get("Longitude").getAsString());
    }

    @Test
    public void guestReportsAServiceInterruption() {
        MainActivity main = home();
        Logins.footer(main, R.string.service_interruption);
        // The interruption form opens as a dialog on the framework fragment manager.
        waitFor(() -> main.getFragmentManager().findFragmentByTag("") instanceof ServiceInterruptionDialogNew);
        View form = main.getFragmentManager().findFragmentByTag("").getView();
        ((EditText) form.findViewById(R.id.et_qid)).setText("28763400123");
        ((EditText) form.findViewById(R.id.et_elecNum)).setText("10020031");
        ((EditText) form.findViewById(R.id.et_cont_num)).setText("55123456");
        ((EditText) form.findViewById(R.id.et_desc)).setText("No power since morning");
        form.findViewById(R.id.tv_btn_request).performClick();
        // The form first asks to confirm, naming the meter number typed.
        assertEquals(main.getString(R.string.servicesure) + " 10020031", dialogMessage());
        // button1 is the alert's positive button.
        ShadowDialog.getLatestDialog().findViewById(android.R.id.button1).performClick();
        waitFor(() -> dialogMessage().equals(main.getString(R.string.requestreferencenumber) + " SI000001"));
        JsonObject sent = server.store().getAsJsonObject("services").getAsJsonArray("interruptions").get(0).getAsJsonObject();
        // An electricity number makes the report an electric interruption.
        assertEquals("ELECTRIC", sent.get("InterruptionType").getAsString());
        assertEquals("No power since morning", sent.get("Description").getAsString());
    }

    @Test
    public void customerReportsAnInterruptionOfOneOfHisMeters() {
        MainActivity main = customer();
        // The seed customer's record in the store, whose properties feed the form's meter list.
        JsonObject holder = server.store().getAsJsonArray("customers").get(0).getAsJsonObject(), bare = new JsonObject();
        bare.addProperty("ElectricityNo", ""); // a premises with a water meter only comes first in his list
        bare.addProperty("WaterNo", "20099999");
        JsonArray premises = new JsonArray();
        premises.add(bare);
        // Keeps his real properties after the added one.
        premises.addAll(holder.getAsJsonArray("Properties"));
        // Put back into the record, so the form's fetch sees the new order.
        holder.add("Properties", premises);
        tile(main, 3);
        // Waits for the meter spinner to be filled from his numbers.
        waitFor(() -> main.getFragmentManager().findFragmentByTag("") instanceof ServiceInterruptionDialogNew
                && ((Spinner) main.getFragmentManager().findFragmentByTag("").getView().findViewById(R.id.elec_type_spinner)).getAdapter() != null);
        View form = main.getFragmentManager().findFragmentByTag("").getView();
        // Position 1 is the first of his real properties once the water-only premises comes first.
        select(form.findViewById(R.id.elec_type_spinner), 1);
        form.findViewById(R.id.tv_btn_request).performClick();
        assertEquals(main.getString(R.string.servicesure) + " 10020031", dialogMessage());
        ShadowDialog.getLatestDialog().findViewById(android.R.id.button1).performClick();
        waitFor(() -> dialogMessage().equals(main.getString(R.string.requestreferencenumber) + " SI000001"));
        JsonObject sent = server.store().getAsJsonObject("services").getAsJsonArray("interruptions").get(0).getAsJsonObject();
        // The water number of the same premises travels with the electricity number picked.
        assertEquals("10020031|20030041", sent.get("ElectricNumber").getAsString() + "|" + sent.get("WaterNumber").getAsString());
    }

    @Test
    public void interruptionFormAnsweredAfterTheDashboardIsBuiltAgainKeepsTheAppRunning() {
        MainActivity main = customer();
        tile(main, 3);
        // Attaches the form now, so its request for his numbers is under way before the rebuild.
        main.getFragmentManager().executePendingTransactions(); // the form opens and asks for his numbers
        assertTrue(main.getFragmentManager().findFragmentByTag("") instanceof ServiceInterruptionDialogNew);
        app.recreate(); // a setting of the phone changes before the answer comes
        waitASecond(); // the answer reaches the closed form
        // The dashboard is still the last fragment after the late reply.
        assertTrue(app.get().getLastAddedFragment() instanceof CustomerFragment);
    }

    @Test
    public void olderInterruptionFormAsksTheCustomerToPickANumber() {
        MainActivity main = customer();
        // Shows the older form directly, in the same way as the newer one is shown.
        new ServiceInterruptionDialog(main, main.getString(R.string.service_interruption), main.prefHelper.getCustomerUser())
                .show(main.getFragmentManager(), ""); // as the dashboard opens the newer form
        waitFor(() -> main.getFragmentManager().findFragmentByTag("") instanceof ServiceInterruptionDialog
                && ((Spinner) main.getFragmentManager().findFragmentByTag("").getView().findViewById(R.id.elec_type_spinner)).getAdapter() != null);
        // Sent with nothing picked.
        main.getFragmentManager().findFragmentByTag("").getView().findViewById(R.id.tv_btn_request).performClick();
        assertEquals(main.getString(R.string.fillall), ShadowToast.getTextOfLatestToast());
        // Only the toast warns; no alert shows, so dialogMessage() returns "".
        assertEquals("", dialogMessage());
    }

    @Test
    public void olderInterruptionFormCancelledBeforeItsNumbersComeKeepsTheAppRunning() {
        MainActivity main = customer();
        new ServiceInterruptionDialog(main, main.getString(R.string.service_interruption), main.prefHelper.getCustomerUser())
                .show(main.getFragmentManager(), "");
        main.getFragmentManager().executePendingTransactions(); // the form opens and asks for his numbers
        // Cancel closes the form before its numbers arrive.
        main.getFragmentManager().findFragmentByTag("").getView().findViewById(R.id.tv_btn_cancel).performClick();
        main.getFragmentManager().executePendingTransactions(); // cancelled before they come
        waitASecond(); // the answer reaches the closed form
        assertTrue(main.getLastAddedFragment() instanceof CustomerFragment);
    }

    @Test
    public void customerOpensHisNotificationsByType() {
        MainActivity main = customer();
        // The title bar's notification button opens the inbox.
        main.titleBar.findViewById(R.id.myButton).performClick();
        waitFor(() -> main.getLastAddedFragment() instanceof PushNotificationFragment && !MainActivity.loading
                && ((RecyclerView) view(main, R.id.rv_notif_list)).getAdapter().getItemCount() == 3);
        PushNotificationFragment inbox = (PushNotificationFragment) main.getLastAddedFragment();
        RecyclerView list = view(main, R.id.rv_notif_list);
        assertEquals("Your March bill is ready", row(list, 0, R.id.tv_push_title));
        // The screen each notification type opens, in the order of the three rows.
        Class<?>[] screens = {BillHistoryFragment.class, OutstandingBillsPagerFragment.class, BillPagerFragment.class};
        for (int i = 0; i < 3; i++) {
            row(list, i).findViewById(R.id.ll_notif_cell).performClick();
            Class<?> screen = screens[i];
            waitFor(() -> screen.isInstance(main.getLastAddedFragment()) && !MainActivity.loading);
            // Pops back to the inbox's entry and keeps the entry itself (flag 0), so the same
            // fragment is shown again.
            main.getSupportFragmentManager().popBackStackImmediate("PushNotificationFragment", 0);
            // The very same inbox instance returns, so the list held in the test stays valid.
            waitFor(() -> main.getLastAddedFragment() == inbox);
        }
        // Opening the first notification marks it read on the server.
        assertTrue(server.store().getAsJsonArray("customers").get(0).getAsJsonObject().getAsJsonArray("Notifications")
                .get(0).getAsJsonObject().get("Read").getAsBoolean());
    }

    @Test
    public void employeeOpensHisNotificationsByTypeAndDeletesOne() {
        MainActivity main = employee("h.almarri");
        main.titleBar.findViewById(R.id.myButton).performClick();
        waitFor(() -> main.getLastAddedFragment() instanceof PushNotificationFragment && !MainActivity.loading
                && ((RecyclerView) view(main, R.id.rv_notif_list)).getAdapter().getItemCount() == 3);
        RecyclerView list = view(main, R.id.rv_notif_list);
        // The screens the employee's three notification types lead to.
        Class<?>[] screens = {WorkflowPagerFragmentNew.class, PermissionFragment.class, DutyResumptionFragment.class};
        for (int i = 0; i < 3; i++) {
            row(list, i).findViewById(R.id.ll_notif_cell).performClick();
            Class<?> screen = screens[i];
            waitFor(() -> screen.isInstance(main.getLastAddedFragment()) && !MainActivity.loading);
            main.getSupportFragmentManager().popBackStackImmediate("PushNotificationFragment", 0);
            waitFor(() -> main.getLastAddedFragment() instanceof PushNotificationFragment);
        }
        // Deletes the first notification.
        row(list, 0).findViewById(R.id.ll_notification_delete).performClick();
        JsonArray kept = server.store().getAsJsonArray("employees").get(0).getAsJsonObject().getAsJsonArray("Notifications");
        // The server keeps two; the list held in the test shows the same count.
        waitFor(() -> kept.size() == 2);
        assertEquals(2, list.getAdapter().getItemCount());
        // The first remaining notification is of type EPM.
        assertEquals("EPM", kept.get(0).getAsJsonObject().get("Type").getAsString());
    }

    // ---- rules and error paths ----

    @Test
    public void certificateFormShowsItsMessagesAndTheServerRefusal() {
        MainActivity main = home();
        Logins.footer(main, R.string.certificaterequest);
        waitFor(() -> main.getLastAddedFragment() instanceof CustomerNonLoggedInCertificateFragmentNew
                && spinner(main, R.id.cert_type_spinner).getAdapter() != null);
        select(spinner(main, R.id.cert_type_spinner), 0);
        // Sending an empty form shows the fill-all message in a snack bar.
        click(main, R.id.tv_btn_request);
        waitFor(() -> snacks(main).contains(main.getString(R.string.fillall)));
        type(main, R.id.et_qid, "28763400123");
        type(main, R.id.et_email, "ahmed@example.com");
        // The server, not the app, refuses a meter that is not registered to this QID.
        type(main, R.id.et_elecNum, "10040050"); // another customer's meter
        click(main, R.id.tv_btn_request);
        waitFor(() -> "This electricity number is not registered to this QID".equals(dialogMessage()));
        select(spinner(main, R.id.cert_type_spinner), 2); // account statement: a month range
        waitFor(() -> view(main, R.id.monthPicker).getVisibility() == View.VISIBLE);
        // The picker is cancelled, so no month is chosen.
        cancelMonthPicker(main);
        type(main, R.id.et_elecNum, "10020030");
        // The month range is still empty, so the app refuses before sending.
        click(main, R.id.tv_btn_request); // no month picked
        waitFor(() -> snacks(main).contains(main.getString(R.string.invaliddatetitle)));
        // None of the tries reached the server's certificate list.
        assertEquals(0, sent().size());
    }

    @Test
    public void customerCertificatesAreBlockedByOutstandingBillsAndListDisconnectedMeters() {
        MainActivity main = customer();
        tile(main, 11);
        waitFor(() -> main.getLastAddedFragment() instanceof CustomerCertificateFragmentNew
                && spinner(main, R.id.cert_type_spinner).getAdapter() != null);
        select(spinner(main, R.id.cert_type_spinner), 0);
        // The certificate is blocked while the seed customer's three bills are unpaid.
        waitFor(() -> dialogMessage().startsWith("You have 3 outstanding bill(s)."));
        ShadowDialog.getLatestDialog().dismiss();
        JsonObject c = server.store().getAsJsonArray("customers").get(0).getAsJsonObject();
        // Marks every bill in both lists as paid in the store, so that the next check passes.
        for (String bills : new String[]{"Bills", "OtherBills"})
            c.getAsJsonArray(bills).forEach(b -> b.getAsJsonObject().addProperty("Paid", true));
        // In this list position 2 is the disconnection certificate.
        select(spinner(main, R.id.cert_type_spinner), 2); // disconnection
        // That type lists disconnected meters, and the first is 10020029.
        waitFor(() -> "10020029".equals(spinner(main, R.id.elec_type_spinner).getItemAtPosition(0)));
        select(spinner(main, R.id.elec_type_spinner), 0);
        click(main, R.id.tv_btn_request);
        waitFor(() -> main.getString(R.string.successcertificate).equals(dialogMessage()));
        assertEquals("Disconnection certificate", sent().get(0).getAsJsonObject().get("Certificate").getAsString());
        // The request goes out for the disconnected meter picked.
        assertEquals("10020029", sent().get(0).getAsJsonObject().get("ElectricityNo").getAsString());
    }

    @Test
    public void paidServiceConnectionCertificateIsEmailedAndDownloaded() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        MainActivity main = home();
        Logins.footer(main, R.string.certificaterequest);
        waitFor(() -> main.getLastAddedFragment() instanceof CustomerNonLoggedInCertificateFragmentNew
                && spinner(main, R.id.cert_type_spinner).getAdapter() != null);
        select(spinner(main, R.id.cert_type_spinner), 1);
        type(main, R.id.et_username, "Ahmed Ali");
        type(main, R.id.et_qid, "28763400123");
        type(main, R.id.et_email, "ahmed@example.com");
        // This meter's fee is already paid, so the date screen offers a view instead of a payment.
        type(main, R.id.et_elecNum, "10020031"); // its fee is paid
        click(main, R.id.tv_btn_request);
        waitFor(() -> main.getLastAddedFragment() instanceof ServiceConnectionDateFragment);
        assertEquals(main.getString(R.string.service_con_cert_view), text(main, R.id.tv_btn_request));
        // Viewing shows the email and download actions, with the email field filled from the form.
        click(main, R.id.tv_btn_request);
        assertEquals("ahmed@example.com", text(main, R.id.et_email));
        click(main, R.id.certificate_action_email);
        waitFor(() -> main.getString(R.string.successcertificate).equals(dialogMessage()));
        // The email request carries certificate type 5.
        assertEquals("5", sent().get(0).getAsJsonObject().get("CertificateType").getAsString());
        click(main, R.id.certificate_action_download);
        // Downloading gives a PDF stating the connection date.
        assertTrue(viewedPdf().contains("(Connected on: 02/03/2019)"));
    }

    @Test
    public void selfMeterReadingRefusesALowerReadingAndAsksAboutAHighOne() throws Exception {
        MainActivity main = customer();
        // Leaves the reading screen with a meter chosen and a photo taken.
        meterWithAPhoto(main);
        for (String reading : new String[]{"18000", "30000"}) {
            // Each reading is typed and sent, and the kWh question is answered yes.
            sendReading(main, reading);
            // 18000 is below the last reading of 18420, so the server refuses it; 30000 is then
            // sent.
            if (reading.equals("18000")) waitFor(() -> "The reading cannot be lower than the last reading (18420)".equals(dialogMessage()));
        }
        waitFor(() -> main.getFragmentManager().findFragmentByTag("") instanceof SelfMeterReadingDialog);
        View ask = main.getFragmentManager().findFragmentByTag("").getView();
        // 30000 - 18420 = 11580, which the screen finds far above usual and asks about.
        assertEquals("This reading gives a consumption of 11580 kWh, far above your usual. Send it anyway?",
                ((TextView) ask.findViewById(R.id.desc)).getText().toString());
        // Sending anyway marks the reading as one to keep despite the check.
        ask.findViewById(R.id.tv_btn_request).performClick();
        waitFor(() -> main.getFragmentManager().findFragmentByTag("") instanceof SelfMeterSuccessDialog);
        // ReadingIgnore Y records that the user confirmed the high reading.
        assertEquals("Y", server.store().getAsJsonObject("services").getAsJsonArray("selfReadings").get(0).getAsJsonObject().get("ReadingIgnore").getAsString());
    }

    @Test
    public void selfMeterReadingQuestionIsBuiltAgainWithTheScreen() throws Exception {
        MainActivity main = customer();
        meterWithAPhoto(main);
        sendReading(main, "30000");
        waitFor(() -> main.getFragmentManager().findFragmentByTag("") instanceof SelfMeterReadingDialog);
        // The question dialog must be rebuilt with the activity.
        app.recreate(); // a setting of the phone changes while the question shows
        MainActivity again = app.get();
        waitFor(() -> again.getFragmentManager().findFragmentByTag("") instanceof SelfMeterReadingDialog);
        again.getFragmentManager().findFragmentByTag("").getView().findViewById(R.id.tv_btn_request).performClick();
        // Answering the rebuilt question closes it.
        waitFor(() -> again.getFragmentManager().findFragmentByTag("") == null);
    }

    @Test
    public void meterReadingOfAPremisesShowsTheWaterMetersOwnLastDate() {
        // Gives the water meter its own last reading date, different from the electricity meter's.
        server.store().getAsJsonObject("services").getAsJsonArray("meters").get(0).getAsJsonObject().addProperty("WatLastDateReading", "15/02/2025");
        MainActivity main = customer();
        // Opens meter reading for one premises directly, as the properties screen does.
        main.addDockableFragment(MeterReadingRedirectedFragment.newInstance("10020030"));
        waitFor(() -> main.getLastAddedFragment() instanceof MeterReadingRedirectedFragment && !MainActivity.loading
                && spinner(main, R.id.meter_type_spinner).getAdapter() != null);
        // Position 1 of the type spinner is water.
        select(spinner(main, R.id.meter_type_spinner), 1); // water
        assertEquals("W7702345", spinner(main, R.id.meter_no_spinner).getItemAtPosition(0));
        select(spinner(main, R.id.meter_no_spinner), 0);
        // The water meter's own date is shown, not the electricity date.
        assertEquals("15/02/2025", text(main, R.id.et_date));
    }

    @Test
    public void visitBookingChecksTheMobileTheHoursAndATakenTime() {
        JsonObject taken = new JsonObject();
        // An appointment already taken today at 09:00 by another customer at the same branch.
        for (String[] kv : new String[][]{{"TicketNumber", "S001"}, {"BranchId", "B01"}, {"ServiceId", "S1"}, {"AppointmentTime", "09:00"},
                {"AppointmentDay", new java.text.SimpleDateFormat("dd/MM/yyyy", java.util.Locale.US).format(new java.util.Date())}, {"CustomerId", "66554433"}})
            taken.addProperty(kv[0], kv[1]);
        // Added before home(), so the booking screen reads it.
        server.store().getAsJsonObject("services").getAsJsonArray("appointments").add(taken);
        MainActivity main = home();
        ViewPager pager = centres(main);
        pager.setCurrentItem(1);
        waitFor(() -> pager.findViewById(R.id.rv_sc_list) != null);
        row(pager.findViewById(R.id.rv_sc_list), 0).findViewById(R.id.ll_book_visit).performClick();
        waitFor(() -> main.getFragmentManager().findFragmentByTag("") instanceof BookNowDialog);
        View book = main.getFragmentManager().findFragmentByTag("").getView();
        waitFor(() -> ((Spinner) book.findViewById(R.id.services_type_spinner)).getAdapter() != null && !MainActivity.loading);
        // The taken appointment counts as one customer waiting.
        assertEquals("1", ((TextView) book.findViewById(R.id.tv_customer_waiting)).getText().toString());
        book.findViewById(R.id.tv_btn_book_now).performClick();
        // Booking with no mobile puts an error on the mobile field.
        assertEquals(main.getString(R.string.error_phone_not_valid), ((EditText) book.findViewById(R.id.et_mobile_no)).getError().toString());
        ((EditText) book.findViewById(R.id.et_mobile_no)).setText("55123456");
        ((TextView) book.findViewById(R.id.tv_select_time)).setText("15:00");
        book.findViewById(R.id.tv_btn_book_now).performClick();
        waitFor(() -> "Please choose a time within the centre's working hours (07:30 - 14:00)".equals(ShadowToast.getTextOfLatestToast()));
        ((TextView) book.findViewById(R.id.tv_select_time)).setText("09:00");
        book.findViewById(R.id.tv_btn_book_now).performClick();
        // 09:00 is taken, so the app offers 09:10 and asks whether to continue.
        waitFor(() -> dialogMessage().equals(main.getString(R.string.your_appointment_time_would_be) + " 09:10.  "
                + main.getString(R.string.do_you_want_to_continue)));
    }

    @Test
    public void feedbackAndInterruptionReportsShowTheirMessages() {
        MainActivity main = home();
        Logins.footer(main, R.string.feedback);
        waitFor(() -> main.getLastAddedFragment() instanceof ContactUsFragmentNew);
        click(main, R.id.tv_btn_request);
        // An empty feedback form shows the fill-all message.
        waitFor(() -> snacks(main).contains(main.getString(R.string.fillall)));
        type(main, R.id.et_cust_name, "Sara Ahmed");
        type(main, R.id.et_cont_num, "55667788");
        type(main, R.id.et_desc, "Low water pressure");
        type(main, R.id.et_elecNum, "10099999");
        click(main, R.id.tv_btn_request);
        // The server refuses a meter it does not know.
        waitFor(() -> "This electricity number is not registered".equals(dialogMessage()));
        // Leaves the feedback screen for the interruption form.
        main.onBackPressed();
        Logins.footer(main, R.string.service_interruption);
        waitFor(() -> main.getFragmentManager().findFragmentByTag("") instanceof ServiceInterruptionDialogNew);
        View form = main.getFragmentManager().findFragmentByTag("").getView();
        ((EditText) form.findViewById(R.id.et_qid)).setText("28860800456"); // not the holder of this meter
        ((EditText) form.findViewById(R.id.et_elecNum)).setText("10020031");
        ((EditText) form.findViewById(R.id.et_cont_num)).setText("66554433");
        form.findViewById(R.id.tv_btn_request).performClick();
        // Confirms the form's question; the refusal follows as a toast.
        ShadowDialog.getLatestDialog().findViewById(android.R.id.button1).performClick();
        waitFor(() -> main.getString(R.string.qidelectricnotmatch).equals(ShadowToast.getTextOfLatestToast()));
        // The form stays open after the refusal.
        assertTrue(main.getFragmentManager().findFragmentByTag("") instanceof ServiceInterruptionDialogNew);
        // Nothing was stored as an interruption.
        assertEquals(0, server.store().getAsJsonObject("services").getAsJsonArray("interruptions").size());
    }

    @Test
    public void guestReadsThePublicNotices() {
        MainActivity main = home();
        // Guests reach the public notices from the footer.
        Logins.footer(main, R.string.notification);
        waitFor(() -> main.getLastAddedFragment() instanceof PushNotificationFragment && !MainActivity.loading
                && ((RecyclerView) view(main, R.id.rv_notif_list)).getAdapter().getItemCount() == 2);
        RecyclerView list = view(main, R.id.rv_notif_list);
        assertEquals("Water supply in Al Sadd will be off on 12/05/2025 from 09:00 to 13:00.", row(list, 0, R.id.tv_push_description));
        // Opening a notice shows its detail.
        row(list, 0).findViewById(R.id.ll_notif_cell).performClick();
        waitFor(() -> main.getLastAddedFragment() instanceof NotificationDetailFragment);
        assertEquals("Planned water maintenance in Al Sadd", text(main, R.id.title_text_only));
        JsonObject notice = server.store().getAsJsonObject("services").getAsJsonArray("notices").get(0).getAsJsonObject();
        // The notice opened is marked read on the server.
        waitFor(() -> notice.get("Read").getAsBoolean());
    }

    @Test
    public void ezabNeedsAContract() {
        // Removes the customer's Ezab contract before logging in.
        server.store().getAsJsonObject("services").getAsJsonArray("ezabContracts").remove(0);
        MainActivity main = customer();
        // Without a contract the tile shows an alert instead of the form.
        tile(main, 9);
        waitFor(() -> main.getString(R.string.noezabfound).equals(dialogMessage()));
        // The dashboard stays on top.
        assertTrue(main.getLastAddedFragment() instanceof CustomerFragment);
    }

    // ---- helpers ----

    /** The app that home() started last. */
    private ActivityController<MainActivity> app;

    private MainActivity home() {
        // setup() takes the activity through create, start and resume; the controller is kept so
        // tests can recreate it.
        app = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = app.get();
        // MainActivity.loading is a static flag, so this waits for the first loads of the home
        // screen to end.
        waitFor(() -> main.getLastAddedFragment() instanceof HomeFragment && !MainActivity.loading);
        return main;
    }

    /** The guest's requests, tracked from the footer by QID and customer number, once this many rows show. */
    private static RecyclerView tracking(MainActivity main, int rows) {
        // Opens tracking from the footer.
        Logins.footer(main, R.string.servicetracking);
        waitFor(() -> main.getLastAddedFragment() instanceof GeneralServiceTrackingFragment && !MainActivity.loading);
        type(main, R.id.et_qid, "28763400123");
        type(main, R.id.et_cid, "1000123");
        click(main, R.id.tv_btn_request);
        // Row count is part of the wait, because the list fills after the reply.
        waitFor(() -> main.getLastAddedFragment() instanceof EServiceFollowupFragment && !MainActivity.loading
                && ((RecyclerView) view(main, R.id.followup_list)).getAdapter().getItemCount() == rows);
        return view(main, R.id.followup_list);
    }

    /** Opens the service centres from the guest home's footer, with the location permission granted. */
    private static ViewPager centres(MainActivity main) {
        // Granted before the footer entry, so that the centres screen can read the location.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION);
        Logins.footer(main, R.string.ourcenters);
        // The pager's adapter is set once the screen is ready.
        waitFor(() -> main.getLastAddedFragment() instanceof SCPagerFragment
                && ((ViewPager) view(main, R.id.vp_sc_details)).getAdapter() != null);
        return view(main, R.id.vp_sc_details);
    }

    /** Taps the customer dashboard's tile of this position. */
    private static void tile(MainActivity main, int pos) {
        // Rows of the dashboard grid are tiles; row() lays them all out, so any position can be
        // tapped.
        row(view(main, R.id.customer_layout_view), pos).performClick();
    }

    /** The PDF file that the screen hands to a viewer, once it does. */
    private static String viewedPdf() throws Exception {
        // A one-slot array lets the lambda keep the intent it finds.
        Intent[] view = new Intent[1];
        waitFor(() -> {
            // Drains every started activity on each pass and keeps a PDF one, so that other
            // intents started before it do not stop the search.
            for (Intent i; (i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; )
                if ("application/pdf".equals(i.getType())) view[0] = i;
            return view[0] != null;
        });
        // The PDF is shared through a content address, not a file path.
        assertEquals("content", view[0].getData().getScheme());
        String pdf;
        try (InputStream in = RuntimeEnvironment.getApplication().getContentResolver().openInputStream(view[0].getData())) {
            // ISO-8859-1 maps each byte to one character, so the binary PDF reads as text and its
            // ASCII content can be searched.
            pdf = new String(in.readAllBytes(), StandardCharsets.ISO_8859_1);
        }
        // A PDF file begins with %PDF-, which confirms that the data is a PDF.
        assertTrue(pdf.startsWith("%PDF-"));
        return pdf;
    }

    /** A small photo written to this file (a new one in the app's files when null). */
    private static File jpeg(MainActivity main, File f) throws Exception {
        // With a null file, a new temporary JPEG is created in the app's files folder.
        if (f == null) f = File.createTempFile("photo", ".jpg", main.getFilesDir());
        try (FileOutputStream out = new FileOutputStream(f)) {
            // A 40×30 bitmap compressed at quality 90 is enough for a valid JPEG.
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return f;
    }

    /** Answers the camera that the screen started (for this request code) with a photo written where it asked. */
    /** The self meter reading screen (dashboard tile 10), its first meter chosen and a photo taken. */
    private static void meterWithAPhoto(MainActivity main) throws Exception {
        // Camera permission first, so the photo button starts the camera directly.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        tile(main, 10);
        waitFor(() -> main.getLastAddedFragment() instanceof SelfMeterReadingFragment
                && spinner(main, R.id.meter_no_spinner).getAdapter() != null && !MainActivity.loading);
        select(spinner(main, R.id.meter_no_spinner), 0);
        // The send button becomes enabled once the meter's data has arrived.
        waitFor(() -> view(main, R.id.tv_btn_request).isEnabled());
        click(main, R.id.rl_take_photo);
        // Request code 131 is what the reading screen starts the camera with.
        photo(main, 131);
    }

    /** Types the reading, sends it and says yes to the kWh notice. */
    private static void sendReading(MainActivity main, String reading) {
        type(main, R.id.et_meter, reading);
        // Clicks again on each pass until the kWh question shows, since the photo may still be
        // encoding and the screen asks for it meanwhile.
        waitFor(() -> {
            click(main, R.id.tv_btn_request);
            return main.getString(R.string.allowKM).equals(dialogMessage());
        });
        // button1 is the positive answer to the question.
        ShadowDialog.getLatestDialog().findViewById(android.R.id.button1).performClick();
    }

    private static void photo(MainActivity main, int request) throws Exception {
        ShadowActivity.IntentForResult[] asked = new ShadowActivity.IntentForResult[1];
        waitFor(() -> {
            // Drains every started activity for a result, keeping the one whose request code
            // matches.
            for (ShadowActivity.IntentForResult i; (i = shadowOf(main).getNextStartedActivityForResult()) != null; )
                if (i.requestCode == request || i.requestCode % 65536 == request) asked[0] = i;
            return asked[0] != null;
        });
        // Writes the photo to the path that ImagePicker gave the camera, so the screen finds it
        // there.
        jpeg(main, new File(ImagePicker.mImageCaptureUri.getPath()));
        // The camera's answer carries no data, since the photo is already in place.
        shadowOf(main).receiveResult(asked[0].intent, Activity.RESULT_OK, new Intent());
    }

    private JsonArray sent() {
        // The server's list of certificate requests it accepted.
        return server.store().getAsJsonObject("services").getAsJsonArray("certificatesSent");
    }

    private static <T extends View> T view(MainActivity main, int id) {
        // Every lookup goes through the last added fragment's view, so it fails if that fragment
        // has no view yet.
        return main.getLastAddedFragment().getView().findViewById(id);
    }

    private static String text(MainActivity main, int id) {
        // Assumes the view is a TextView.
        return ((TextView) view(main, id)).getText().toString();
    }

    /** The seed customer's dashboard, through the real login; he has chosen his SMS language (no prompt). */
    private MainActivity customer() {
        // Set before login, so the login does not stop at the SMS language prompt.
        server.store().getAsJsonArray("customers").get(0).getAsJsonObject().addProperty("SMSLanguage", "EN");
        MainActivity main = home();
        // Logs in through the real login screens as the seed customer.
        Logins.customer(this, main);
        return main;
    }

    /** An employee's dashboard, through the real login, its walk-throughs closed as a user does; his SMS language is chosen. */
    private MainActivity employee(String adUser) {
        // Every employee gets the language, whichever one logs in.
        server.store().getAsJsonArray("employees").forEach(e -> e.getAsJsonObject().addProperty("SMSLanguage", "EN"));
        MainActivity main = home();
        Logins.employee(this, main, adUser);
        // Closes each shown walk-through with its close button, as a user would.
        for (Fragment f : main.getSupportFragmentManager().getFragments())
            if (f instanceof OnBoardingScreenCustomized && f.getView() != null) f.getView().findViewById(R.id.im_close).performClick();
        // The walk-through uses the onBrd tag; it is gone once it is closed.
        waitFor(() -> main.getSupportFragmentManager().findFragmentByTag("onBrd") == null);
        return main;
    }

    /** Picks the item of a spinner, as a tap would: once, then the next frame. */
    private static void select(Spinner spinner, int pos) {
        // Sets the position without animation.
        spinner.setSelection(pos, false);
        // Advances the looper by 100 ms, so that the selection listener posted for the next frame
        // runs.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    private static Spinner spinner(MainActivity main, int id) {
        return view(main, id);
    }

    private static void type(MainActivity main, int id, String text) {
        ((EditText) view(main, id)).setText(text);
    }

    private static void click(MainActivity main, int id) {
        // Throws if the view is not on the fragment shown last.
        view(main, id).performClick();
    }

    /** Opens the month picker of this field, goes a year back and picks the month at this position (0: January). */
    private static void pickMonthOfLastYear(MainActivity main, int field, int month) {
        click(main, field);
        // The picker dialog is ready once its confirm button exists.
        waitFor(() -> ShadowDialog.getLatestDialog().findViewById(R.id.btn_p) != null);
        Dialog picker = ShadowDialog.getLatestDialog();
        // Steps the picker back one year.
        picker.findViewById(R.id.btn_previous).performClick();
        RecyclerView months = picker.findViewById(R.id.recycler_view);
        // Waits for the month's row to be laid out.
        waitFor(() -> months.findViewHolderForAdapterPosition(month) != null);
        months.findViewHolderForAdapterPosition(month).itemView.performClick();
        // btn_p confirms the month picked.
        picker.findViewById(R.id.btn_p).performClick();
        // The picker closes after the confirm.
        waitFor(() -> !picker.isShowing());
    }

    /** Opens the from-month picker and cancels it: its second button reads Cancel, closes it and picks nothing. */
    private static void cancelMonthPicker(MainActivity main) {
        // Kept so that the cancel can be shown to change nothing.
        String before = text(main, R.id.fromDate);
        click(main, R.id.fromDate);
        // btn_n is the picker's second button.
        waitFor(() -> ShadowDialog.getLatestDialog().findViewById(R.id.btn_n) != null);
        Dialog picker = ShadowDialog.getLatestDialog();
        Button cancel = picker.findViewById(R.id.btn_n);
        assertEquals(main.getString(R.string.cancel), cancel.getText().toString());
        cancel.performClick();
        waitFor(() -> !picker.isShowing());
        // The from-month is unchanged after the cancel.
        assertEquals(before, text(main, R.id.fromDate));
    }

    /** The row of a list at this position. */
    private static View row(RecyclerView list, int pos) {
        // Waits until the list has a row at this position, which fails after 30 seconds if it
        // never does.
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > pos);
        list.scrollToPosition(pos);
        // Measures the list at 6000 by 6000 pixels, so that every test list fits and each row gets
        // a view holder.
        list.measure(View.MeasureSpec.makeMeasureSpec(6000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(6000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 6000, 6000); // every row laid out at once
        // The row's view, found through its holder after the layout.
        return list.findViewHolderForAdapterPosition(pos).itemView;
    }

    /** The text of a view in a row of a list. */
    private static String row(RecyclerView list, int pos, int id) {
        // The text of the view with this id in the row.
        return ((TextView) row(list, pos).findViewById(id)).getText().toString();
    }

    /** The message of the alert shown last that still shows (a loader may show above it), "" if none. */
    private static String dialogMessage() {
        // Walks the shown dialogs from the newest, so the latest alert wins.
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        for (int i = shown.size() - 1; i >= 0; i--) {
            // A closed dialog, or a loader with no message view, is skipped.
            TextView m = shown.get(i).isShowing() ? shown.get(i).findViewById(android.R.id.message) : null;
            if (m != null) return m.getText().toString();
        }
        // "" when no showing dialog has a message.
        return "";
    }

    /** The texts of the snack bars on the screen. */
    private static List<String> snacks(MainActivity main) {
        List<String> out = new ArrayList<>();
        // Searches the whole window, since snack bars are not inside the fragment's view.
        find(main.getWindow().getDecorView(), out);
        return out;
    }

    private static void find(View v, List<String> out) {
        // Collects the text of every snack bar view, looking through all view groups recursively.
        if (v.getId() == android.support.design.R.id.snackbar_text) out.add(((TextView) v).getText().toString());
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) find(((ViewGroup) v).getChildAt(i), out);
    }
}
