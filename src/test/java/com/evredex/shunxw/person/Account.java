package com.evredex.shunxw.person;

import static com.evredex.shunxw.Host.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.telvovio.libgesture.GestureLockViewGroup;

import org.robolectric.shadows.ShadowDialog;

/** Steps of the account tests: the drawer menu, the account security rows, the gesture lock. */
final class Account {

    static final String ADMIN = "13800000001", PWD = "admin123";

    private Account() {
    }

    /** The admin's main screen with its drawer menu loaded (no update notice: the app is up to date). */
    static Activity main() {
        server().setAppVersion("1.0.0", 1);
        Activity main = mainScreen(ADMIN, PWD);
        advance(1000);
        RecyclerView list = main.findViewById(com.evredex.shunxw.main.R.id.menu_list);
        waitUntil("the menu", () -> list.getAdapter() != null && list.getAdapter().getItemCount() > 1);
        return main;
    }

    /** Account security with its rows filled from queryUserInfo. */
    static Activity security(Activity main) {
        Activity a = openMenu(main, "账号安全");
        waitUntil("the account rows", () -> !right(a, R.id.mobile).isEmpty());
        return a;
    }

    /** The value shown on the right of a setting row. */
    static String right(Activity a, int row) {
        return ((TextView) a.findViewById(row).findViewById(com.telvovio.libcommon.R.id.setting_item_right))
                .getText().toString();
    }

    /** Taps a view and opens the screen it asks for. */
    static Activity tapOpen(Activity a, int id, String what) {
        click(a, id);
        return open(waitForStart(what));
    }

    /** Taps a button of the dialog in front. */
    static void dialogButton(int id) {
        Dialog d = ShadowDialog.getLatestDialog();
        d.findViewById(id).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    /** Waits, with the clock running, for a dialog whose texts start with title. */
    static void waitDialog(String title) {
        waitUntil("the dialog " + title, () -> {
            advance(100);
            Dialog d = ShadowDialog.getLatestDialog();
            return d != null && d.isShowing() && dialogText().startsWith(title);
        });
    }

    /** Waits for a toast with that text. */
    static void waitToast(String text) {
        waitUntil("toast " + text, () -> text.equals(toast()));
    }

    /** Hands the result of a finished screen back to the screen that asked for it. */
    static void giveResult(Activity from, Activity to, Intent request) {
        shadowOf(to).receiveResult(request, shadowOf(from).getResultCode(), shadowOf(from).getResultIntent());
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    /** Swipes a row of the list to the left with one finger, as far as its menu opens. */
    static void swipeLeft(ViewGroup list, int row) {
        View r = list.getChildAt(row);
        float y = (r.getTop() + r.getBottom()) / 2f, x = list.getWidth() - 10;
        long t = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 10; i++)
            list.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, x - i * 30, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 110, MotionEvent.ACTION_UP, x - 300, y, 0));
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    /** Draws a pattern through the nodes (0-8, row by row) with one finger. */
    static void draw(GestureLockViewGroup lock, int... nodes) {
        long t = SystemClock.uptimeMillis();
        for (int i = 0; i < nodes.length; i++) {
            View n = lock.getChildAt(nodes[i]);
            float x = (n.getLeft() + n.getRight()) / 2f, y = (n.getTop() + n.getBottom()) / 2f;
            lock.dispatchTouchEvent(MotionEvent.obtain(t, t + i, i == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE, x, y, 0));
            if (i == nodes.length - 1)
                lock.dispatchTouchEvent(MotionEvent.obtain(t, t + i, MotionEvent.ACTION_UP, x, y, 0));
        }
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }
}
