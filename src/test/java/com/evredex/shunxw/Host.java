package com.evredex.shunxw;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.telvovio.libcommon.config.NetsConfig;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.function.BooleanSupplier;

import standin.appserver.AppServer;

/**
 * What the tests and the start stand on: the app-server stand-in on this machine, and the app run
 * by Robolectric the way a user meets it.
 */
public final class Host {

    private static AppServer server;

    private Host() {
    }

    /** Starts the stand-in server once per JVM, points the app at it, and resets its data. */
    static void startServer() {
        if (server == null) {
            server = AppServer.start(0);
            System.setProperty(NetsConfig.SERVER_PROPERTY, server.address());
        }
        server.reset();
    }

    public static AppServer server() {
        return server;
    }

    /**
     * Runs the main looper until condition holds: the app's network answers come from other
     * threads. Fails after 10 s.
     */
    public static void waitUntil(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10_000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) return;
            assertTrue("timed out waiting for " + what, System.currentTimeMillis() < end);
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    /** The next activity the app asked to start, by any context. */
    public static Intent nextStarted() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** Creates and shows the activity that intent names, as the system would. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T open(Intent intent) {
        assertNotNull("no activity was started", intent);
        try {
            Class<T> cls = (Class<T>) Class.forName(intent.getComponent().getClassName());
            return Robolectric.buildActivity(cls, intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }
}
