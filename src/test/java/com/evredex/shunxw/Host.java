package com.evredex.shunxw;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.os.Parcel;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.telvovio.libcommon.config.NetsConfig;
import com.telvovio.libcommon.widgets.sortlistview.SortModel;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import standin.appserver.AppServer;
import standin.cafe.CafeSide;

/**
 * What the tests and the start stand on: the app-server stand-in on this machine, and the app run
 * by Robolectric the way a user meets it.
 */
public final class Host {

    private static AppServer server;

    private Host() {
    }

    /**
     * Starts the stand-in server once per Robolectric sandbox (each has its own statics), points
     * the app at it and resets its data.
     */
    static void startServer() {
        if (server == null) {
            server = AppServer.start(0);
        }
        System.setProperty(NetsConfig.SERVER_PROPERTY, server.address());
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

    /** Runs the main looper for ms of real time, while answers come in on other threads. */
    public static void settle(long ms) {
        long end = System.currentTimeMillis() + ms;
        waitUntil(ms + " ms", () -> System.currentTimeMillis() > end);
    }

    /** The next activity the app asked to start, by any context. */
    public static Intent nextStarted() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /**
     * Creates and shows the activity that intent names, as the system would: with its extras
     * copied through a Parcel, not shared with the screen that asked.
     */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T open(Intent intent) {
        assertNotNull("no activity was started", intent);
        Parcel p = Parcel.obtain();
        intent.writeToParcel(p, 0);
        p.setDataPosition(0);
        Intent copy = Intent.CREATOR.createFromParcel(p);
        p.recycle();
        try {
            Class<T> cls = (Class<T>) Class.forName(copy.getComponent().getClassName());
            return Robolectric.buildActivity(cls, copy).setup().get();
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Opens the launcher activity, as tapping the app's icon does. */
    public static <T extends Activity> T launch() {
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        List<ResolveInfo> ri = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(main, 0);
        return open(main.setClassName(RuntimeEnvironment.getApplication(), ri.get(0).activityInfo.name));
    }

    /** Lets the app's clock run on by ms (timers, delayed posts). */
    public static void advance(long ms) {
        ShadowLooper.idleMainLooper(ms, TimeUnit.MILLISECONDS);
    }

    /** Waits until the app asks for another screen and returns that request. */
    public static Intent waitForStart(String what) {
        Intent[] next = new Intent[1];
        waitUntil(what, () -> (next[0] = nextStarted()) != null);
        return next[0];
    }

    /** The class name of the screen intent opens. */
    public static String screen(Intent intent) {
        return intent.getComponent().getClassName();
    }

    public static void type(Activity a, int id, String text) {
        EditText e = a.findViewById(id);
        e.requestFocus();
        e.setText(text);
    }

    public static void click(Activity a, int id) {
        assertTrue("can't click", a.findViewById(id).performClick());
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /** Whether the app showed this toast during the test (an earlier test's screens may toast later). */
    public static boolean toasted(String text) {
        return ShadowToast.showedToast(text);
    }

    /** Every text of the dialog in front, joined by "|". */
    public static String dialogText() {
        shadowOf(Looper.getMainLooper()).idle();
        Dialog d = ShadowDialog.getLatestDialog();
        assertNotNull("no dialog", d);
        return texts(d.getWindow().getDecorView());
    }

    /** Every shown text under v, joined by "|". */
    public static String texts(View v) {
        StringBuilder sb = new StringBuilder();
        texts(v, sb);
        return sb.toString();
    }

    private static void texts(View v, StringBuilder sb) {
        if (v.getVisibility() != View.VISIBLE) return;
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
            sb.append(((TextView) v).getText()).append('|');
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) texts(((ViewGroup) v).getChildAt(i), sb);
        }
    }

    /** From the launcher: waits for the advert, skips it and opens the login screen. */
    public static Activity loginScreen() {
        Activity splash = launch();
        View skip = splash.findViewById(com.evredex.shunxw.main.R.id.btn_countdown);
        waitUntil("the advert", () -> skip.getVisibility() == View.VISIBLE);
        click(splash, com.evredex.shunxw.main.R.id.btn_countdown);
        return open(waitForStart("the login screen"));
    }

    /** From the launcher, logs in with phone and password; returns the main screen's request. */
    public static Intent loginAs(String phone, String password) {
        Activity login = loginScreen();
        type(login, com.evredex.shunxw.main.R.id.et_phone_num, phone);
        type(login, com.evredex.shunxw.main.R.id.et_phone_pwd, password);
        click(login, com.evredex.shunxw.main.R.id.submit);
        return waitForStart("the main screen");
    }

    /** Logs in from the launcher and opens the main screen once its café list has loaded. */
    public static Activity mainScreen(String phone, String password) {
        Activity main = open(loginAs(phone, password));
        ListView list = main.findViewById(com.evredex.shunxw.bar.R.id.swipe_target);
        // the list asks twice at the start (the refresh it shows, then initMvpData): rows taken from
        // the first answer are replaced by the second, so wait for both to be in
        waitUntil("the café list", () -> server.calls("queryBars") >= 2 && list.getAdapter() != null
                && list.getAdapter().getCount() > 0);
        settle(300);
        return main;
    }

    /** Taps the café named barName in the main screen's list and opens its page. */
    public static Activity cafePage(Activity main, String barName) {
        ListView list = main.findViewById(com.evredex.shunxw.bar.R.id.swipe_target);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (barName.equals(((SortModel) list.getAdapter().getItem(i)).getName())) {
                list.performItemClick(list.getAdapter().getView(i, null, list), i, i);
                return open(waitForStart("the café page"));
            }
        }
        throw new AssertionError("no café " + barName);
    }

    private static CafeSide cafe;

    /**
     * The café-side stand-in (p2p relay, WebSocket agent, file server over a temporary folder),
     * started once per JVM; from now on the app server hands out its addresses.
     */
    public static CafeSide cafe() {
        if (cafe == null) {
            try {
                cafe = CafeSide.start(Files.createTempDirectory("cafe"));
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
        }
        server.setCafe("127.0.0.1", cafe.relayPort(), cafe.webSocketPort(), cafe.webSocketPcPort());
        return cafe;
    }

    /** The row of a list at position, scrolled into view. */
    public static View row(RecyclerView list, int position) {
        list.scrollToPosition(position);
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView.ViewHolder h = list.findViewHolderForAdapterPosition(position);
        assertNotNull("no row " + position, h);
        return h.itemView;
    }

    public static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    /** Opens the entry text of the main screen's drawer menu (the menu comes a second after the start). */
    public static void menu(Activity main, String text) {
        RecyclerView list = main.findViewById(com.evredex.shunxw.main.R.id.menu_list);
        advance(1000);
        waitUntil("the menu", () -> list.getChildCount() > 0);
        tap(list, text);
    }

    /** Taps a drawer menu entry and opens the screen it asks for. */
    public static Activity openMenu(Activity main, String entry) {
        menu(main, entry);
        return open(waitForStart(entry));
    }

    /** Taps what shows exactly text in the dialog in front (the view itself or the row that holds it). */
    public static void tapInDialog(String text) {
        shadowOf(Looper.getMainLooper()).idle();
        Dialog d = ShadowDialog.getLatestDialog();
        assertNotNull("no dialog", d);
        tap(d.getWindow().getDecorView(), text);
    }

    /** Taps what shows exactly text inside root (the view itself or the nearest clickable that holds it). */
    public static void tap(View root, String text) {
        View v = find(root, text);
        assertNotNull("nothing shows " + text, v);
        while (!v.hasOnClickListeners()) v = (View) v.getParent();
        v.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The shown view under root that shows exactly text, or null. */
    public static View find(View v, String text) {
        if (v.getVisibility() != View.VISIBLE) return null;
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) return v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View f = find(((ViewGroup) v).getChildAt(i), text);
                if (f != null) return f;
            }
        }
        return null;
    }

    /** The page a WebView of the app shows: its address fetched from the stand-in server. */
    public static String page(String url) {
        try (InputStream in = new URL(url).openStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }
}
