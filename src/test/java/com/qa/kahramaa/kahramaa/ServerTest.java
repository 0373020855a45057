package com.qa.kahramaa.kahramaa;

import android.os.Looper;
import android.support.v4.content.FileProvider;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.qa.kahramaa.kahramaa.Base.constants.WebServiceConstants;
import com.qa.kahramaa.kahramaa.Base.firebaseMessaging.NotificationHelper;
import com.qa.kahramaa.kahramaa.Base.helpers.BasePreferenceHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
import java.util.Map;
import java.util.function.BooleanSupplier;

import server.StubServer;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/** Base of the tests: a fresh stand-in server for each test, and the app pointed at it. */
@RunWith(RobolectricTestRunner.class)
public abstract class ServerTest {

    protected StubServer server;

    @Before
    public void startServer() throws Exception {
        // These keep the first test's application (and its folders) for the life of the process.
        Field cache = FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        ((Map<?, ?>) cache.get(null)).clear();
        Field helper = NotificationHelper.class.getDeclaredField("instance");
        helper.setAccessible(true);
        helper.set(null, null);
        // The build's version, which the splash stores; tests that start at MainActivity would otherwise see the
        // update prompt.
        new BasePreferenceHelper(RuntimeEnvironment.getApplication()).setAppVersion(WebServiceConstants.APP_VERSION);
        server = StubServer.start(0);
        System.setProperty("app.server.url", server.url());
    }

    @After
    public void stopServer() {
        server.stop();
        System.clearProperty("app.server.url");
    }

    /** Nine more copies of the stand-in's first request, so that the three of the tracking lists become twelve: two pages. */
    protected void twoPagesOfRequests() {
        JsonArray requests = server.store().getAsJsonObject("eservice").getAsJsonArray("requests");
        for (int i = 0; i < 9; i++) {
            JsonObject q = requests.get(0).getAsJsonObject().deepCopy();
            q.addProperty("RequestID", "70002" + i);
            requests.add(q);
        }
    }

    /**
     * Runs the main looper until the condition holds (the app's calls answer on other threads). The tasks due are
     * run a bounded number at a time: an animation left running on a fragment whose container is gone never lets
     * the looper go idle.
     */
    public static void waitFor(BooleanSupplier condition) {
        ShadowLooper looper = shadowOf(Looper.getMainLooper());
        long end = System.currentTimeMillis() + 30000;
        while (System.currentTimeMillis() < end) {
            for (int i = 0; i < 1000 && !looper.isIdle(); i++) looper.runOneTask();
            if (condition.getAsBoolean()) return;
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        fail("timed out");
    }

    /** Runs the main looper for a second, time for an answer under way to reach the app. */
    public static void waitASecond() {
        long until = System.currentTimeMillis() + 1000;
        waitFor(() -> System.currentTimeMillis() > until);
    }
}
