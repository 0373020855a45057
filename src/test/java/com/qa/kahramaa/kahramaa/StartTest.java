/*
 * Robolectric tests of the app's start against the test server: the splash hands over to
 * MainActivity, a served version above the app's own raises an update dialog leading to the store,
 * the help icon reaches the dialer once a permission rationale is due, and each footer menu entry
 * on the guest home opens something. Each test builds a fresh activity, then lets the server's
 * answers arrive through waitFor before asserting.
 */
package com.qa.kahramaa.kahramaa;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;

import com.bumptech.glide.load.resource.bitmap.GlideBitmapDrawable;
import com.qa.kahramaa.kahramaa.Base.activities.MainActivity;
import com.qa.kahramaa.kahramaa.Home.fragments.HomeFragment;
import com.qa.kahramaa.kahramaa.Splash.activities.SplashActivity;

import org.junit.Test;

import java.time.Duration;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** S1 and S2: the start, from the splash to the guest home. */
public class StartTest extends ServerTest {

    /**
     * Peeks rather than pops, so the same intent can be polled inside waitFor and then read again
     * by the assertion; it is null until an activity has been started.
     */
    private Intent nextStarted() {
        return shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity();
    }

    @Test
    public void splashOpensMainActivity() {
        // setup() drives the activity through create, start and resume, so the splash's own start
        // logic runs here.
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        waitFor(() -> nextStarted() != null);
        assertEquals(MainActivity.class.getName(), nextStarted().getComponent().getClassName());
        // The splash must finish itself, or it would stay in the back stack under MainActivity.
        assertTrue(splash.isFinishing());
    }

    @Test
    public void higherServerVersionShowsTheUpdateGate() {
        // Writing a newer Android_Version into the served config is the only change from the plain
        // start, so it alone must bring up the gate.
        server.store().getAsJsonObject("config").addProperty("Android_Version", "14.28.0");
        Robolectric.buildActivity(SplashActivity.class).setup();
        waitFor(() -> ShadowDialog.getLatestDialog() != null);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // The positive button is the one that leads out to the store.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> nextStarted() != null);
        // The store link must carry the app's own package id in the market scheme.
        assertTrue(nextStarted().getData().toString().startsWith("market://details?id=com.qa.kahramaa.kahramaa"));
    }

    @Test
    public void helpLineOpensTheDialerAfterTheCallPermissionWasRefusedOnce() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitFor(() -> main.getLastAddedFragment() instanceof HomeFragment);
        // With the rationale flag set, the app is expected to show its own explanation dialog
        // before anything else.
        shadowOf(main.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.CALL_PHONE, true); // refused once before
        main.findViewById(R.id.img_help).performClick();
        // Waits for an AlertDialog that is actually showing, since an earlier dismissed dialog
        // could still be the latest one.
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing());
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idles so the click's posted work runs and the started intent is recorded.
        shadowOf(Looper.getMainLooper()).idle();
        // ACTION_DIAL only fills the dialer, so it needs no call permission, which is why it is
        // the outcome after a refusal.
        assertEquals(Intent.ACTION_DIAL, nextStarted().getAction());
    }

    @Test
    public void guestHomeShowsAdsAndEachFooterEntryOpensItsScreen() {
        // A guest home: nobody signs in, so the footer carries the guest menu.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitFor(() -> main.getLastAddedFragment() instanceof HomeFragment);
        ViewPager ads = main.findViewById(R.id.newsPager);
        // The server's two ads, and a copy of the last one so that the pager wraps around.
        waitFor(() -> ads.getAdapter() != null && ads.getAdapter().getCount() == 3);
        // a page shows its ad's picture, which the server serves (not the failed-banner art)
        waitFor(() -> ads.getChildCount() > 0 && ((ImageView) ads.getChildAt(0)).getDrawable() instanceof GlideBitmapDrawable);
        RecyclerView menu = main.footerBar.findViewById(R.id.rv_menu);
        int entries = menu.getAdapter().getItemCount();
        // The guest footer menu is expected to hold exactly twelve entries.
        assertEquals(12, entries);
        for (int i = 0; i < entries; i++) {
            // A user's touch stops the menu's auto-scroll, which would otherwise move the entries away; each new
            // home starts it again.
            main.footerBar.setScrollingInFooterBar(false);
            // RecyclerView binds views only near the visible range, so the entry is scrolled into
            // view before its holder is looked up.
            menu.scrollToPosition(i);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50)); // a frame, to lay the list out again
            int position = i;
            waitFor(() -> menu.findViewHolderForAdapterPosition(position) != null);
            menu.findViewHolderForAdapterPosition(i).itemView.findViewById(R.id.rl_parent).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            Dialog dialog = ShadowDialog.getLatestDialog();
            // An entry counts as opened when it replaced the home fragment or showed a dialog;
            // anything else fails with its index.
            boolean opened = !(main.getLastAddedFragment() instanceof HomeFragment) || (dialog != null && dialog.isShowing());
            assertTrue("footer entry " + i + " opens nothing", opened);
            if (dialog != null) dialog.dismiss();
            // Clears the recorded dialogs so the next entry's check cannot see this entry's
            // dialog.
            ShadowDialog.reset();
            if (!(main.getLastAddedFragment() instanceof HomeFragment)) {
                // Back to the first back-stack entry and a fresh home, so every entry is tried
                // from the same starting screen with its view holders rebuilt.
                main.popBackStackTillEntry(0);
                main.addDockableFragment(HomeFragment.newInstance());
                waitFor(() -> main.getLastAddedFragment() instanceof HomeFragment && main.getLastAddedFragment().isResumed());
            }
        }
    }
}
