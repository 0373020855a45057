/*
 * Robolectric tests of app-wide behaviour against the test server's in-memory store: FCM token
 * registration onto the device record, push notifications and the screens their taps open, the
 * connectivity job and broadcast, a loader across recreation, onboarding overlays on the due-bills
 * and employee dashboard screens, and photo and document attachments on the feedback form. home()
 * gives each test a MainActivity on the guest home once the app holds a serial, device() finds
 * that serial's record in the store, push() delivers a message and returns what was posted, and
 * picker() opens the attachment dialog from the feedback screen. frame() advances the main looper
 * by 20 ms and returns true, so it can lead a waitFor condition and move time on at every poll.
 */
package com.qa.kahramaa.kahramaa;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.job.JobScheduler;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.messaging.RemoteMessage;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.qa.kahramaa.kahramaa.Base.activities.MainActivity;
import com.qa.kahramaa.kahramaa.Base.firebaseMessaging.FirebaseInstanceIDService;
import com.qa.kahramaa.kahramaa.Base.firebaseMessaging.KMFirebaseMessagingService;
import com.qa.kahramaa.kahramaa.Base.services.NetworkSchedulerService;
import com.qa.kahramaa.kahramaa.Base.ui.dialog.ImagePickerDialogGeneric;
import com.qa.kahramaa.kahramaa.Base.ui.dialog.PushNotificationDialog;
import com.qa.kahramaa.kahramaa.BillHistoryChart.fragments.BasicDueBillReqFragment;
import com.qa.kahramaa.kahramaa.Contact.fragments.ContactUsFragmentNew;
import com.qa.kahramaa.kahramaa.Customer.fragments.CustomerFragment;
import com.qa.kahramaa.kahramaa.Home.fragments.HomeFragment;
import com.qa.kahramaa.kahramaa.OnBoarding.fragments.OnBoardingScreenBillQR;
import com.qa.kahramaa.kahramaa.OnBoarding.fragments.OnBoardingScreenCustomized;
import com.qa.kahramaa.kahramaa.OutstandingBills.fragments.OutstandingBillsPagerFragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Push registration and notifications, connectivity, walk-throughs, attachments. */
public class SystemTest extends ServerTest {

    /**
     * The Robolectric application, used for system services, the cache directory, broadcasts and
     * the intents it records.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Also waits for a non-empty app serial, because device() and the token registration look up
     * the server's record by that serial.
     */
    private MainActivity home() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitFor(() -> main.getLastAddedFragment() instanceof HomeFragment && !main.prefHelper.getAppSerial().isEmpty());
        return main;
    }

    /**
     * Scans the store's devices for a matching SerialNumber; a miss throws AssertionError, so the
     * test fails with the serial named instead of a null pointer.
     */
    private JsonObject device(String serial) {
        for (JsonElement e : server.store().getAsJsonArray("devices"))
            if (e.getAsJsonObject().get("SerialNumber").getAsString().equals(serial)) return e.getAsJsonObject();
        throw new AssertionError("no device " + serial);
    }

    @Test
    public void tokenRefreshRegistersTheDevice() {
        MainActivity main = home();
        JsonObject device = device(main.prefHelper.getAppSerial());
        // Before the refresh the device record has no token, or an empty one.
        assertTrue(device.get("TokenId") == null || device.get("TokenId").getAsString().isEmpty());
        // Running the instance-ID service's start command is what makes the app send the current
        // token to the server.
        Robolectric.buildService(FirebaseInstanceIDService.class).create().startCommand(0, 1);
        String token = FirebaseInstanceId.getInstance().getToken();
        // Polls the record object fetched above, so the server has to write the token into that
        // same object for the wait to end.
        waitFor(() -> device.has("TokenId") && token.equals(device.get("TokenId").getAsString()));
        assertEquals(token, main.prefHelper.getFcmToken());
    }

    /**
     * Returns the notification posted with id 0, or null when nothing was posted, which the
     * silent-push test relies on.
     */
    private Notification push(Map<String, String> data) {
        // Calls onMessageReceived directly on a set-up service with a RemoteMessage carrying only
        // the data map.
        Robolectric.setupService(KMFirebaseMessagingService.class).onMessageReceived(new RemoteMessage("server", data, null));
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        return shadowOf(nm).getNotification(0);
    }

    @Test
    public void pushShowsANotificationWhoseTapOpensItsScreen() throws Exception {
        MainActivity main = home();
        Logins.customer(this, main);
        // Notifications must be switched on in the preferences, or push() returns null.
        main.prefHelper.setIsNotificationOn(true);
        Map<String, String> data = new HashMap<>();
        data.put("Title", "Bills due");
        data.put("Subtitle", "You have unpaid bills");
        // Type COB is the value that leads the tap to the outstanding bills pager.
        data.put("Type", "COB");
        Notification n = push(data);
        assertEquals("Bills due", shadowOf(n).getContentTitle());
        // Firing the content PendingIntent records the activity start it holds, which the next
        // line takes.
        n.contentIntent.send();
        Intent tap = shadowOf(app).getNextStartedActivity();
        // A new MainActivity built from the tap intent stands in for the app opening from the
        // notification.
        MainActivity opened = Robolectric.buildActivity(MainActivity.class, tap).setup().get();
        waitFor(() -> opened.getLastAddedFragment() instanceof OutstandingBillsPagerFragment);
        // Back from the bills pager lands on CustomerFragment, so the push screen is stacked on
        // the customer screen, not on the home.
        opened.onBackPressed();
        waitFor(() -> opened.getLastAddedFragment() instanceof CustomerFragment);
    }

    @Test
    public void pushIsSilentWhileOffAndAnUntypedOneOpensItsText() throws Exception {
        MainActivity main = home();
        Map<String, String> data = new HashMap<>();
        data.put("Title", "News");
        data.put("Subtitle", "The centre is closed on Friday");
        main.prefHelper.setIsNotificationOn(false);
        // With notifications off, nothing is posted at id 0.
        assertNull(push(data));
        main.prefHelper.setIsNotificationOn(true);
        // Same title, different text, to show that each tap carries its own push's text.
        Map<String, String> earlier = new HashMap<>(data);
        earlier.put("Subtitle", "An earlier message");
        push(earlier); // not tapped: the next push's tap opens the next push's text
        push(data).contentIntent.send();
        MainActivity opened = Robolectric.buildActivity(MainActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
        // Waits until the dialog is attached and has created its view, because tv_detail is read
        // from that view.
        waitFor(() -> opened.getFragmentManager().findFragmentByTag("") instanceof PushNotificationDialog
                && opened.getFragmentManager().findFragmentByTag("").getView() != null);
        assertEquals("The centre is closed on Friday", ((TextView) opened.getFragmentManager().findFragmentByTag("").getView()
                .findViewById(R.id.tv_detail)).getText().toString());
        // A push without a Type shows its text over the home and opens no other screen.
        assertTrue(opened.getLastAddedFragment() instanceof HomeFragment);
    }

    @Test
    public void connectivityLossReachesTheMainScreen() {
        MainActivity main = home();
        JobScheduler js = (JobScheduler) main.getSystemService(Context.JOB_SCHEDULER_SERVICE);
        // Setting up the home schedules the network job; the first pending job must point at
        // NetworkSchedulerService.
        assertEquals(NetworkSchedulerService.class.getName(), js.getAllPendingJobs().get(0).getService().getClassName());
        // Starting the job is what makes the service listen for connectivity changes before the
        // broadcast below.
        Robolectric.setupService(NetworkSchedulerService.class).onStartJob(null);
        // A null active network reads as no connection.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        // The loss is reported as the connection-error toast, which proves the broadcast got
        // through to the main screen.
        waitFor(() -> main.getString(R.string.msg_connection_error).equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void aLoaderUpWhenThePhoneIsTurnedClosesAndItsAnswerKeepsTheAppRunning() {
        // The controller is kept so the same activity can be recreated, as on rotation.
        ActivityController<MainActivity> screen = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity old = screen.get();
        // MainActivity.loading is static, so it is shared by the old and the recreated instance.
        waitFor(() -> old.getLastAddedFragment() instanceof HomeFragment && !MainActivity.loading);
        old.onLoadingStarted(); // a request is out
        screen.recreate(); // the phone is turned: the framework brings the loader back, and it closes
        // frame() first advances the looper at every poll, so the recreated screen can settle and
        // the restored loader can close.
        waitFor(() -> frame() && screen.get().getLastAddedFragment() instanceof HomeFragment && !MainActivity.loading);
        old.onLoadingFinished(); // the request's answer reaches the screen that asked
        // After the old screen's answer, the new screen must hold no fragment tagged loader.
        assertNull(screen.get().getSupportFragmentManager().findFragmentByTag("loader"));
    }

    @Test
    public void dueBillsQrWalkThroughComesUntilClosed() {
        MainActivity main = home();
        Logins.footer(main, R.string.myduebills);
        // The walk-through overlay is the fragment tagged onBrd, shown over the due-bills request
        // screen.
        waitFor(() -> main.getLastAddedFragment() instanceof BasicDueBillReqFragment && main.getSupportFragmentManager().findFragmentByTag("onBrd") != null);
        OnBoardingScreenBillQR overlay = (OnBoardingScreenBillQR) main.getSupportFragmentManager().findFragmentByTag("onBrd");
        waitFor(() -> overlay.getView() != null);
        // Closing it with im_close is what must keep it from coming back.
        overlay.getView().findViewById(R.id.im_close).performClick();
        waitFor(() -> main.getSupportFragmentManager().findFragmentByTag("onBrd") == null);
        // Back to the home first, so the second visit builds the screen anew.
        main.onBackPressed();
        waitFor(() -> main.getLastAddedFragment() instanceof HomeFragment);
        Logins.footer(main, R.string.myduebills);
        // frame() lets time pass at each poll, so an overlay posted with a delay would have
        // appeared before the check.
        waitFor(() -> frame() && main.getLastAddedFragment() instanceof BasicDueBillReqFragment && main.getLastAddedFragment().isResumed());
        assertNull(main.getSupportFragmentManager().findFragmentByTag("onBrd"));
    }

    @Test
    public void employeeDashboardWalkThroughs() {
        // Three allowed days is the number the reminder's text must show.
        server.store().getAsJsonObject("config").addProperty("Justification_Allowed_Days", 3);
        // English SMS language for every employee, so the reminder text compares in English.
        for (JsonElement e : server.store().getAsJsonArray("employees"))
            e.getAsJsonObject().addProperty("SMSLanguage", "EN");
        MainActivity main = home();
        Logins.employee(this, main, "s.kumar");
        // the justification reminder (one page, the days from the flags) and the check-in tutorial (four pages)
        List<String> seen = new ArrayList<>();
        waitFor(() -> overlay(main) != null);
        // Handles whatever overlay is current until none is left; the order of the two
        // walk-throughs is not fixed.
        for (OnBoardingScreenCustomized o; (o = overlay(main)) != null; ) {
            OnBoardingScreenCustomized shown = o;
            waitFor(() -> shown.getView() != null);
            View v = shown.getView();
            int pages = ((ViewPager) v.findViewById(R.id.pager_introduction)).getAdapter().getCount();
            // Records the page count, plus the description for a single-page overlay, e.g. "4 "
            // for the four-page tutorial.
            seen.add(pages + " " + (pages == 1 ? ((TextView) v.findViewById(R.id.tv_description)).getText() : ""));
            // Ticking don't-show on the reminder is what turns its preference off, checked below.
            if (pages == 1) ((CheckBox) v.findViewById(R.id.dont_show_checkBox)).setChecked(true);
            // A single page closes with im_close; a multi-page tutorial is left with skip.
            v.findViewById(pages == 1 ? R.id.im_close : R.id.skip).performClick();
            // Waits for the overlay to be replaced or removed before the next round.
            waitFor(() -> overlay(main) != shown);
        }
        // Sorting drops the showing order; "1 You have…" sorts before "4 ".
        Collections.sort(seen);
        assertEquals(Arrays.asList("1 You have 3 day(s) left to justify last month's missing times.", "4 "), seen);
        // The ticked checkbox turned the justification reminder off.
        assertFalse(main.prefHelper.getDashboardJustificationOnboarding());
        // Skipping the tutorial leaves the check-in onboarding on.
        assertTrue(main.prefHelper.getDashboardCheckinOnboarding());
    }

    @Test
    public void checkInTutorialTurnsToItsThirdPage() {
        MainActivity main = home();
        // With the reminder already off, the only overlay left is the four-page check-in tutorial.
        main.prefHelper.putDashboardJustificationOnboarding(false); // the justification reminder was turned off before
        Logins.employee(this, main, "s.kumar");
        waitFor(() -> overlay(main) != null && overlay(main).getView() != null);
        ViewPager pager = overlay(main).getView().findViewById(R.id.pager_introduction);
        assertEquals(4, pager.getAdapter().getCount());
        // Steps one page at a time, as a swipe would, rather than jumping to page 2.
        pager.setCurrentItem(1);
        pager.setCurrentItem(2);
        // Idles so the pager's posted page change settles before the check.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, pager.getCurrentItem());
    }

    /**
     * Null when no overlay is showing; the tests rely on that to end their loops.
     */
    private static OnBoardingScreenCustomized overlay(MainActivity main) {
        return (OnBoardingScreenCustomized) main.getSupportFragmentManager().findFragmentByTag("onBrd");
    }

    /**
     * The last added fragment must be the feedback screen, or the cast fails; its take-picture
     * button opens the dialog.
     */
    private ImagePickerDialogGeneric picker(MainActivity main) {
        ((ContactUsFragmentNew) main.getLastAddedFragment()).getView().findViewById(R.id.btn_take_picture).performClick();
        // Waits until the dialog has created its view, since the callers go on to click inside it.
        waitFor(() -> main.getSupportFragmentManager().getFragments().stream().anyMatch(f -> f instanceof ImagePickerDialogGeneric && f.getView() != null));
        return (ImagePickerDialogGeneric) main.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof ImagePickerDialogGeneric).findFirst().get();
    }

    @Test
    public void attachAPhotoUploadPreviewDelete() throws Exception {
        MainActivity main = home();
        Logins.footer(main, R.string.feedback);
        waitFor(() -> main.getLastAddedFragment() instanceof ContactUsFragmentNew && !MainActivity.loading);
        // A blank 40 by 30 PNG in the cache directory serves as the gallery photo.
        File photo = new File(app.getCacheDir(), "meter.png");
        ImageIO.write(new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB), "png", photo);
        // Reading external storage must be granted, or picking from the gallery is not offered.
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        // pick from the gallery
        ImagePickerDialogGeneric dialog = picker(main);
        dialog.getView().findViewById(R.id.im_photos).performClick();
        // The gallery is opened for a result; the request is taken so its result can be sent back.
        Intent pick = shadowOf(main).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        // receiveResult delivers the photo's file URI as the gallery's answer.
        shadowOf(main).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        ViewGroup rows = dialog.getView().findViewById(R.id.attachment_view);
        assertEquals(1, rows.getChildCount());
        TextView upload = dialog.getView().findViewById(R.id.tv_upload);
        // With a new file in the list, the action button reads Upload.
        assertEquals("Upload", upload.getText().toString());
        // upload: the server keeps the file under a new reference
        upload.performClick();
        // The dialog closes once the upload has answered.
        waitFor(() -> frame() && !dialog.isAdded());
        JsonArray kept = server.store().getAsJsonArray("attachments");
        assertEquals(1, kept.size());
        // The server keeps the original file name.
        assertEquals("meter.png", kept.get(0).getAsJsonObject().get("FileName").getAsString());
        // the screen hands the reference and the file back: preview, then delete
        ImagePickerDialogGeneric again = picker(main);
        View row = ((ViewGroup) again.getView().findViewById(R.id.attachment_view)).getChildAt(0);
        // Tapping the thumbnail previews the file in a viewer for images.
        row.findViewById(R.id.iv_image).performClick();
        Intent view = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("image/*", view.getType());
        row.findViewById(R.id.iv_image_delete).performClick();
        // Deleting hides the row rather than removing it.
        assertEquals(View.GONE, row.getVisibility());
        TextView save = again.getView().findViewById(R.id.tv_upload);
        // After a deletion the action button reads Save.
        assertEquals("Save", save.getText().toString());
        save.performClick();
        waitFor(() -> !again.isAdded());
        // A picker opened again starts with no rows once the file has been deleted and saved.
        assertEquals(0, ((ViewGroup) picker(main).getView().findViewById(R.id.attachment_view)).getChildCount());
    }

    @Test
    public void attachAPhotoTakenWithTheCamera() throws Exception {
        MainActivity main = home();
        Logins.footer(main, R.string.feedback);
        waitFor(() -> main.getLastAddedFragment() instanceof ContactUsFragmentNew && !MainActivity.loading);
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // External storage is moved to the parent of DCIM, and its Camera folder created, so the
        // app has a place for the new photo.
        File dcim = android.os.Environment.getExternalStoragePublicDirectory(android.os.Environment.DIRECTORY_DCIM);
        org.robolectric.shadows.ShadowEnvironment.setExternalStorageDirectory(dcim.getParentFile().toPath());
        new File(dcim, "Camera").mkdirs();
        ImagePickerDialogGeneric dialog = picker(main);
        dialog.getView().findViewById(R.id.im_camera).performClick();
        // The camera is started for a result; its EXTRA_OUTPUT holds the content URI for the
        // photo.
        Intent capture = shadowOf(main).getNextStartedActivityForResult().intent;
        // the camera app writes the photo where the intent's content URI points
        try (java.io.OutputStream out = app.getContentResolver().openOutputStream(capture.getParcelableExtra(android.provider.MediaStore.EXTRA_OUTPUT))) {
            ImageIO.write(new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB), "jpg", out);
        }
        // The result intent is empty because the photo is already at the output URI.
        shadowOf(main).receiveResult(capture, Activity.RESULT_OK, new Intent());
        assertEquals(1, ((ViewGroup) dialog.getView().findViewById(R.id.attachment_view)).getChildCount());
    }

    @Test
    public void deleteOneAndUploadAgainKeepsTheOtherWithTheFeedback() throws Exception {
        MainActivity main = home();
        Logins.footer(main, R.string.feedback);
        waitFor(() -> main.getLastAddedFragment() instanceof ContactUsFragmentNew && !MainActivity.loading);
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        ImagePickerDialogGeneric dialog = picker(main);
        // Two photos picked one after the other in the same dialog.
        for (String name : new String[]{"meter.png", "tank.png"}) {
            File photo = new File(app.getCacheDir(), name);
            ImageIO.write(new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB), "png", photo);
            dialog.getView().findViewById(R.id.im_photos).performClick();
            shadowOf(main).receiveResult(shadowOf(main).getNextStartedActivityForResult().intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        }
        // Both files are uploaded together.
        dialog.getView().findViewById(R.id.tv_upload).performClick();
        waitFor(() -> frame() && !dialog.isAdded());
        ImagePickerDialogGeneric again = picker(main);
        View row = ((ViewGroup) again.getView().findViewById(R.id.attachment_view)).getChildAt(0);
        row.findViewById(R.id.iv_image).performClick(); // its preview names the file
        // The preview's last path segment names the first row's file; the file kept is the other
        // of the two.
        String kept = shadowOf(main).getNextStartedActivity().getData().getLastPathSegment().equals("meter.png") ? "tank.png" : "meter.png";
        row.findViewById(R.id.iv_image_delete).performClick();
        again.getView().findViewById(R.id.tv_upload).performClick();
        waitFor(() -> frame() && !again.isAdded());
        // The feedback form is filled and sent with the remaining attachment.
        View form = main.getLastAddedFragment().getView();
        ((TextView) form.findViewById(R.id.et_cust_name)).setText("Sara Ahmed");
        ((TextView) form.findViewById(R.id.et_cont_num)).setText("55667788");
        ((TextView) form.findViewById(R.id.et_desc)).setText("The meter's seal is broken");
        ((TextView) form.findViewById(R.id.et_elecNum)).setText("10020030");
        form.findViewById(R.id.tv_btn_request).performClick();
        // The request is stored once under services/feedback with its ReferenceId.
        waitFor(() -> server.store().getAsJsonObject("services").getAsJsonArray("feedback").size() == 1);
        String ref = server.store().getAsJsonObject("services").getAsJsonArray("feedback").get(0).getAsJsonObject().get("ReferenceId").getAsString();
        List<String> files = new ArrayList<>();
        for (JsonElement e : server.store().getAsJsonArray("attachments"))
            if (e.getAsJsonObject().get("ReferenceId").getAsString().equals(ref)) files.add(e.getAsJsonObject().get("FileName").getAsString());
        // Only the kept file is linked to the feedback's reference.
        assertEquals(List.of(kept), files);
    }

    @Test
    public void attachmentsOfOneKindOnlyAndTheServersRefusalShows() throws Exception {
        MainActivity main = home();
        Logins.footer(main, R.string.feedback);
        waitFor(() -> main.getLastAddedFragment() instanceof ContactUsFragmentNew && !MainActivity.loading);
        File doc = new File(app.getCacheDir(), "lease.pdf");
        // An empty file, created here, so the server is given nothing to keep.
        assertTrue(doc.createNewFile());
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        ImagePickerDialogGeneric dialog = picker(main);
        // The files button picks a document, which makes the list one of documents.
        dialog.getView().findViewById(R.id.im_files).performClick();
        shadowOf(main).receiveResult(shadowOf(main).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new Intent().setData(Uri.fromFile(doc)));
        // a photo beside a document: the code's message, and no gallery
        dialog.getView().findViewById(R.id.im_photos).performClick();
        // The refusal shows as a snackbar inside the dialog, which frame() lets appear.
        waitFor(() -> frame() && dialog.getView().findViewById(android.support.design.R.id.snackbar_text) != null);
        assertEquals(main.getString(R.string.image_or_doc__alert),
                ((TextView) dialog.getView().findViewById(android.support.design.R.id.snackbar_text)).getText().toString());
        // Drains every recorded start, asserting none of them opened the gallery.
        for (ShadowActivity.IntentForResult started; (started = shadowOf(main).getNextStartedActivityForResult()) != null; )
            assertNotEquals(Intent.ACTION_PICK, started.intent.getAction());
        // the server refuses an empty file: its message shows
        dialog.getView().findViewById(R.id.tv_upload).performClick();
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        // The server's own refusal text is shown in the alert's message view.
        assertEquals("No file was sent", ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString());
    }

    /**
     * Advances the main looper by 20 ms and returns true, so it can lead a condition in waitFor.
     */
    private static boolean frame() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        return true;
    }
}
