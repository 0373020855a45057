/*
 * Runs the app under Robolectric from the splash screen to the home screen and reports what that
 * screen shows. The intent the splash activity queues is used to build MainActivity, and the test
 * then waits, through the inherited waitFor, until the home fragment is shown, loading has ended
 * and the first news pager child has an image. Only after these waits does it walk the decor view
 * tree to print texts, then draw that tree into a bitmap saved as PNG.
 */
package com.qa.kahramaa.kahramaa;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.qa.kahramaa.kahramaa.Base.activities.MainActivity;
import com.qa.kahramaa.kahramaa.Home.fragments.HomeFragment;
import com.qa.kahramaa.kahramaa.Splash.activities.SplashActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.time.Duration;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start command's host (README): runs the app from SplashActivity against the stand-in server, lets the
 * splash finish, prints the texts that the first screen shows and writes its screenshot to target/start-screen.png.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp")
public class Launcher extends ServerTest {

    @Test
    public void start() throws Exception {
        Robolectric.buildActivity(SplashActivity.class).setup();
        // Waiting until an intent is queued lets the next line take the activity the splash itself
        // starts, with its extras.
        waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        // getNextStartedActivity removes the intent from the queue, unlike the peek used in the
        // wait.
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        waitFor(() -> main.getLastAddedFragment() instanceof HomeFragment);
        // loading is a static flag on MainActivity, not per instance.
        waitFor(() -> !MainActivity.loading);
        // Advances the main looper's clock by one second, running tasks posted for that window.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        ViewGroup ads = main.findViewById(R.id.newsPager);
        // The cast assumes the pager's first child is an ImageView.
        waitFor(() -> ads.getChildCount() > 0 && ((ImageView) ads.getChildAt(0)).getDrawable() != null);
        View root = main.getWindow().getDecorView();
        System.out.println("First screen: " + main.getLastAddedFragment().getClass().getSimpleName());
        printTexts(root);
        // Width and height come from the laid-out decor view; zero for either makes createBitmap
        // throw.
        Bitmap shot = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(shot));
        // The relative path resolves against the working directory, so target must already exist
        // there.
        try (FileOutputStream out = new FileOutputStream("target/start-screen.png")) {
            shot.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: target/start-screen.png");
    }

    private static void printTexts(View view) {
        // Returning here also skips every child of an invisible or gone view.
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0)
            System.out.println("  " + ((TextView) view).getText());
        // Recursing depth-first prints texts in view-tree order.
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) printTexts(((ViewGroup) view).getChildAt(i));
    }
}
