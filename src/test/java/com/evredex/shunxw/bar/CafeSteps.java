package com.evredex.shunxw.bar;

import static com.evredex.shunxw.Host.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/** Steps the café-screen tests share: tabs, rows, the drawer menu, typed searches. */
final class CafeSteps {

    static final String ADMIN = "13800000001", ADMIN_PWD = "admin123";

    private CafeSteps() {
    }

    /** Selects tab i of a café page and returns that tab's screen. */
    static View tab(Activity page, int i) {
        ((ViewGroup) page.findViewById(R.id.tab_layout)).getChildAt(i).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return ((FragmentActivity) page).getSupportFragmentManager().getFragments().get(i).getView();
    }

    /** Opens the detail tab and waits for the café's data. */
    static View detail(Activity page) {
        View d = tab(page, 3);
        waitUntil("the café's detail", () -> text(d, R.id.bar_name).length() > 0);
        return d;
    }

    /** Lays root out at least phone-screen high, so that its lists make their rows. */
    static void layout(View root) {
        int w = root.getWidth() > 0 ? root.getWidth() : 1080, h = Math.max(root.getHeight(), 1920);
        root.measure(View.MeasureSpec.makeMeasureSpec(w, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(h, View.MeasureSpec.EXACTLY));
        root.layout(root.getLeft(), root.getTop(), root.getLeft() + w, root.getTop() + h);
    }

    /** Taps what shows text, with root laid out first so that its lists have made their rows. */
    static void tapRow(View root, String text) {
        layout(root);
        tap(root, text);
    }

    static int rows(Activity a, int id) {
        RecyclerView.Adapter<?> ad = ((RecyclerView) a.findViewById(id)).getAdapter();
        return ad == null ? 0 : ad.getItemCount();
    }

    /** Scrolls the list to its end, as a finger does, and lets it settle. */
    static void scrollToEnd(Activity a, int id) {
        RecyclerView rv = a.findViewById(id);
        rv.smoothScrollToPosition(rv.getAdapter().getItemCount() - 1);
        advance(2000);
    }

    /** Types text into a search field and presses the keyboard's Enter. */
    static void search(Activity a, int id, String text) {
        type(a, id, text);
        ((TextView) a.findViewById(id)).dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Starts the screen intent names, keeping its controller (the map screen must be destroyed after use). */
    @SuppressWarnings("unchecked")
    static <T extends Activity> ActivityController<T> start(Intent intent) throws ClassNotFoundException {
        return Robolectric.buildActivity((Class<T>) Class.forName(intent.getComponent().getClassName()), intent).setup();
    }

    /** Hands a finished screen's result to the screen that asked for it. */
    static void result(Activity asker, Intent request, Activity finished) {
        shadowOf(asker).receiveResult(request, shadowOf(finished).getResultCode(), shadowOf(finished).getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();
    }
}
