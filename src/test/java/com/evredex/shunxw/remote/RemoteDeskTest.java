package com.evredex.shunxw.remote;

import static com.evredex.shunxw.Host.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.drawable.BitmapDrawable;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.RecyclerView;
import android.support.v7.app.AppCompatActivity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.getbase.floatingactionbutton.FloatingActionButton;
import com.telvovio.libcommon.utils.PreferenceUtil;
import com.telvovio.libservice.DeskService;
import com.suke.widget.SwitchButton;
import com.telvovio.remote.R;
import com.telvovio.remote.opengl.GLFrameRenderer;
import com.telvovio.remote.socket.business.remote.RtcChanelData;
import com.telvovio.remote.ui.remotenative.RemoteNativeActivity;
import com.telvovio.remote.widget.ShortCutDialog;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.net.ServerSocket;
import java.nio.ByteBuffer;
import java.net.Socket;
import java.util.Arrays;
import java.util.Timer;
import java.util.TimerTask;

import standin.cafe.CafeSide;

/**
 * Remote desktop of a café server or client PC, from the café page through remoteInfo, the relay
 * and the PC agent's WebSocket of the café-side stand-in, which logs the input it gets. The screen is
 * 320x470 px and the PC's desktop 640x360, shown 320x180 from y 145.
 */
@RunWith(RobolectricTestRunner.class)
// the remote screen's clocks (double tap, 15 s of silence) follow the tests' virtual time
@Config(instrumentedPackages = "com.telvovio.remote")
public class RemoteDeskTest {

    private static final String ADMIN = "13800000001";

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    private CafeSide cafe;
    private ActivityController<RemoteNativeActivity> screen;
    /** input events of the PC already checked */
    private int seen;

    @Before
    public void startCafe() {
        cafe = CafeSide.start(folder.getRoot().toPath());
        server().setCafe("127.0.0.1", cafe.relayPort(), cafe.webSocketPort(), cafe.webSocketPcPort());
        // the installed version: no update notice over the remote screen
        server().setAppVersion("1.0.0", 1);
    }

    @After
    public void stopCafe() {
        closeScreen();
        cafe.stop();
    }

    @Test
    public void controlOfAServerShowsItsDesktopAndTheTips() throws Exception {
        RemoteNativeActivity r = firstFrame(remote(cafePage(), 0));
        assertEquals("远程桌面已显示，去玩耍吧~", loadingText(r));
        // the renderer took the decoded picture: the Y plane of the PC's 640x360 desktop
        Field y = GLFrameRenderer.class.getDeclaredField("y");
        y.setAccessible(true);
        assertEquals(640 * 360, ((ByteBuffer) y.get(r._glFRenderer)).capacity());
        assertTrue(dialog(r, "RemoteTipsDialog").isShowing());
        // the heartbeat now reports the session
        assertEquals(Long.valueOf(1001), DeskService.barCode);
        assertEquals("192.168.1.10", DeskService.ip);
        assertEquals(1, DeskService.clientType);
        assertEquals(View.GONE, r.findViewById(R.id.tips_load).getVisibility());
    }

    @Test
    public void touchModeTapsAndDragsReachThePcAtItsCoordinates() {
        RemoteNativeActivity r = firstFrame(remote(cafePage(), 0));
        tap(r, 160, 235);
        pcGets("mouse 513 320 180", "mouse 514 320 180");
        // tap, then touch again and hold: the drag presses the left button, moves and lets go
        touch(r, MotionEvent.ACTION_DOWN, 80, 190);
        touch(r, MotionEvent.ACTION_UP, 80, 190);
        touch(r, MotionEvent.ACTION_DOWN, 80, 190);
        advance(400);
        touch(r, MotionEvent.ACTION_MOVE, 240, 280);
        touch(r, MotionEvent.ACTION_UP, 240, 280);
        pcGets("mouse 513 160 90", "mouse 514 160 90", "mouse 513 160 90", "mouse 512 480 270", "mouse 514 480 270");
        // a touch beside the picture is no click
        tap(r, 160, 100);
        tap(r, 160, 235);
        pcGets("mouse 513 320 180", "mouse 514 320 180");
    }

    @Test
    public void pointerModeMovesThePointerAndClicksAtItsTip() {
        RemoteNativeActivity r = firstFrame(remote(cafePage(), 0));
        click(r, R.id.menu_1);
        assertEquals("触屏", ((FloatingActionButton) r.findViewById(R.id.menu_1)).getTitle());
        assertEquals(View.VISIBLE, r.findViewById(R.id.mouse_pointer).getVisibility());
        assertFalse(PreferenceUtil.getInstance().getBoolean(ADMIN + "_remote_touch", true));
        // the PC's pointer goes to the middle of its screen
        advance(1000);
        waitUntil("the pointer", () -> cafe.inputEvents().contains("mouse 512 320 180"));
        seen = cafe.inputEvents().size();
        // the finger slides down: the pointer follows onto the task bar's top edge, where the PC
        // answers with the resize cursor, drawn higher up; a tap clicks where the pointer points
        touch(r, MotionEvent.ACTION_DOWN, 100, 200);
        touch(r, MotionEvent.ACTION_MOVE, 100, 278);
        touch(r, MotionEvent.ACTION_UP, 100, 278);
        pcGets("mouse 512 320 336");
        ImageView pointer = r.findViewById(R.id.mouse_target);
        waitUntil("the resize cursor", () -> shadowOf(((BitmapDrawable) pointer.getDrawable()).getBitmap())
                .getCreatedFromResId() == R.mipmap.ic_mouse_verticle);
        // the pointer is drawn higher up and placed again: the PC gets the same point
        pcGets("mouse 512 320 336");
        tap(r, 250, 100);
        pcGets("mouse 513 320 336", "mouse 514 320 336");
        click(r, R.id.menu_1);
        assertEquals(View.GONE, r.findViewById(R.id.mouse_pointer).getVisibility());
        assertTrue(PreferenceUtil.getInstance().getBoolean(ADMIN + "_remote_touch", false));
    }

    @Test
    public void pinchZoomsAndPanningStopsAtThePicturesEdge() {
        RemoteNativeActivity r = firstFrame(remote(cafePage(), 0));
        // two fingers spread wide: the picture grows around them to its largest
        pinch(r, 140, 200, 180, 200, 130, 200, 190, 200, 120, 200, 200, 200, 0, 200, 320, 200);
        assertEquals("缩放到最大了", toast());
        tap(r, 160, 235);
        pcGets("mouse 513 320 120", "mouse 514 320 120");
        // one finger slides far to the left: the picture's right edge stops at the screen's
        for (int i = 0; i < 3; i++) swipe(r, 300, 300, 20, 300);
        tap(r, 319, 235);
        pcGets("mouse 513 639 120", "mouse 514 639 120");
    }

    @Test
    public void keyboardSendsKeysAndModifiers() {
        RemoteNativeActivity r = firstFrame(remote(cafePage(), 0));
        click(r, R.id.menu_2);
        advance(200);
        Dialog kb = dialog(r, "KeyBoaradDialog");
        tap(kb.findViewById(R.id.english_q));
        pcGets("key 0 81", "key 2 81");
        tap(kb.findViewById(R.id.english_number_btn));
        tap(kb.findViewById(R.id.number_1));
        tap(kb.findViewById(R.id.number_at));
        pcGets("key 0 49", "key 2 49", "key 0 16", "key 0 50", "key 2 16", "key 2 50");
        // Fn shows the function keys (and lets Ctrl go)
        tap(kb.findViewById(R.id.fn));
        tap(kb.findViewById(R.id.func_5));
        pcGets("key 2 17", "key 0 116", "key 2 116");
        // Ctrl stays down, latched for this user, until pressed again
        tap(kb.findViewById(R.id.ctrl));
        assertTrue(PreferenceUtil.getInstance().getBoolean(ADMIN + "_remote_ctrl", false));
        tap(kb.findViewById(R.id.english_c));
        tap(kb.findViewById(R.id.ctrl));
        pcGets("key 0 17", "key 0 67", "key 2 67", "key 2 17");
        // Win's menu: lock; Alt's menu: switch window
        tap(kb.findViewById(R.id.windows));
        assertEquals(View.VISIBLE, kb.findViewById(R.id.win_submenu).getVisibility());
        tap(kb.findViewById(R.id.win_lock));
        pcGets("key 2 17", "command 7", "key 2 17");
        tap(kb.findViewById(R.id.alt));
        tap(kb.findViewById(R.id.alt_swicth));
        pcGets("key 2 17", "key 0 18", "key 0 9", "key 2 9", "key 2 18", "key 2 17");
        tap(kb.findViewById(R.id.kb_close));
        assertFalse(kb.isShowing());
    }

    @Test
    public void tipsSwitchIsKeptForTheUserAndTheShortcutBarSendsShortcuts() {
        Activity page = cafePage();
        RemoteNativeActivity r = firstFrame(remote(page, 0));
        Dialog tips = dialog(r, "RemoteTipsDialog");
        SwitchButton every = tips.findViewById(R.id.switch_tips);
        assertTrue(every.isChecked());
        tap(tips.findViewById(R.id.show_btn));
        assertFalse(every.isChecked());
        assertFalse(PreferenceUtil.getInstance().getBoolean(ADMIN + "_tips_show_perTime", true));
        tap(tips.findViewById(R.id.tips_btn));
        assertFalse(tips.isShowing());
        // the shortcut bar takes its place
        ShortCutDialog bar = shortcutBar();
        tap(bar.findViewById(R.id.ctrl));
        tap(bar.findViewById(R.id.cad));
        tap(bar.findViewById(R.id.delete));
        pcGets("key 0 17", "key 0 17", "key 0 18", "key 0 35", "key 2 17", "key 2 18", "key 2 35", "key 2 17",
                "key 0 46", "key 2 46");
        tap(bar.findViewById(R.id.kb_close));
        assertEquals(View.VISIBLE, bar.findViewById(R.id.open_shortcut_btn).getVisibility());
        assertEquals(View.GONE, bar.findViewById(R.id.shortcut_layout).getVisibility());
        // the tips come back from the menu only; the next session starts with the shortcut bar
        click(r, R.id.menu_4);
        assertTrue(dialog(r, "RemoteTipsDialog").isShowing());
        r = firstFrame(remote(page, 0));
        assertNull(r.getSupportFragmentManager().findFragmentByTag("RemoteTipsDialog"));
        assertNotSame(bar, shortcutBar());
    }

    @Test
    public void monitorShowsTheScreenButSendsNoInput() {
        Activity page = cafePage();
        RemoteNativeActivity r = firstFrame(remoteClient(page, "远程监视"));
        tap(dialog(r, "RemoteTipsDialog").findViewById(R.id.tips_btn));
        assertNull(shortcutBarOrNull());
        // many touches: none goes out, and the screen keeps answering
        assertFalse("the screen froze", froze(() -> {
            for (int i = 0; i < 8; i++) tap(r, 160, 235);
        }));
        for (int menu : new int[]{R.id.menu_1, R.id.menu_2, R.id.menu_4}) {
            click(r, menu);
            assertEquals("监视模式下不允许操作", toast());
        }
        disconnect(r);
        assertTrue(cafe.inputEvents().isEmpty());
    }

    @Test
    public void disconnectAsksFirst() {
        RemoteNativeActivity r = firstFrame(remote(cafePage(), 0));
        click(r, R.id.menu_3);
        confirm("取消");
        assertFalse(r.isFinishing());
        // the back key asks the same
        r.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        confirm("确定");
        assertTrue(r.isFinishing());
        // the heartbeat reports no session any more
        screen.pause().stop().destroy();
        assertEquals(Long.valueOf(0), DeskService.barCode);
    }

    @Test
    public void refusalSilenceAndAnotherDeviceCloseTheScreen() throws Exception {
        Activity page = cafePage();
        // the server went offline: remoteInfo refuses it
        server().state().servers.get(0).onlineStatus = 0;
        tap(row(loaded(page.findViewById(com.evredex.shunxw.server.R.id.swipe_target)), 0));
        Activity forward = open(waitForStart("the remote forward screen"));
        waitUntil("the refusal", () -> forward.isFinishing());
        assertEquals("服务器异常，获取远控连接参数失败", toast());
        server().state().servers.get(0).onlineStatus = 1;
        // the café's relay does not answer: no first frame within 10 s
        int dead;
        try (ServerSocket s = new ServerSocket(0)) {
            dead = s.getLocalPort();
        }
        server().setCafe("127.0.0.1", dead, cafe.webSocketPort(), cafe.webSocketPcPort());
        RemoteNativeActivity r = remote(page, 0);
        advance(9000);
        assertFalse(r.isFinishing());
        advance(1000);
        assertClosedWith(r, "远程连接超时，已自动关闭！");
        server().setCafe("127.0.0.1", cafe.relayPort(), cafe.webSocketPort(), cafe.webSocketPcPort());
        // another device takes the PC over
        RemoteNativeActivity taken = firstFrame(remote(page, 0));
        try (Socket other = new Socket("127.0.0.1", cafe.relayPort())) {
            other.getOutputStream().write(new RtcChanelData(0, taken._param.getConnEntity()).parse());
            assertEquals(44, other.getInputStream().read(new byte[44]));
        }
        assertClosedWith(taken, "其他设备远程中，您被迫下线啦！");
        // the PC stops sending: 15 s of silence close the screen
        r = firstFrame(remote(page, 0));
        cafe.hangDesks();
        advance(45000);
        assertClosedWith(r, "远程连接超时，已自动关闭！");
    }

    // ---- helpers ----

    /** From the start: logs in and opens 星云网咖's page. */
    private static Activity cafePage() {
        return com.evredex.shunxw.Host.cafePage(mainScreen(ADMIN, "admin123"), "星云网咖");
    }

    /** Taps the server row at position of the café page; RemoteActivity asks remoteInfo and hands on. */
    private RemoteNativeActivity remote(Activity page, int position) {
        closeScreen();
        tap(row(loaded(page.findViewById(com.evredex.shunxw.server.R.id.swipe_target)), position));
        return remoteScreen();
    }

    /** Opens the client tab of the café page, taps its first PC and chooses item of its menu. */
    private RemoteNativeActivity remoteClient(Activity page, String item) {
        closeScreen();
        tap(((ViewGroup) page.findViewById(com.evredex.shunxw.bar.R.id.tab_layout)).getChildAt(1));
        // the server and client tabs' lists share their id: the client tab's is the second
        RecyclerView list = ((AppCompatActivity) page).getSupportFragmentManager().getFragments().get(1).getView()
                .findViewById(com.evredex.shunxw.client.R.id.swipe_target);
        tap(row(loaded(list), 0));
        tapInDialog(item);
        return remoteScreen();
    }

    private RemoteNativeActivity remoteScreen() {
        open(waitForStart("the remote forward screen"));
        screen = Robolectric.buildActivity(RemoteNativeActivity.class, waitForStart("the remote screen")).setup();
        return screen.get();
    }

    private RemoteNativeActivity firstFrame(RemoteNativeActivity r) {
        waitUntil("the first frame", () -> loadingText(r).startsWith("远程桌面已显示"));
        advance(600);
        return r;
    }

    private void closeScreen() {
        if (screen != null && !screen.get().isDestroyed()) screen.pause().stop().destroy();
        screen = null;
    }

    /** the next input events the PC gets */
    private void pcGets(String... events) {
        int from = seen;
        seen += events.length;
        try {
            waitUntil("the PC's input", () -> cafe.inputEvents().size() >= seen);
        } catch (AssertionError e) {
            throw new AssertionError(e.getMessage() + ": " + cafe.inputEvents());
        }
        assertEquals(cafe.inputEvents().toString(), Arrays.asList(events), cafe.inputEvents().subList(from, seen));
    }

    /** runs touches; true if they blocked the screen's thread for 10 s (a watchdog then frees it) */
    private static boolean froze(Runnable touches) {
        Thread main = Thread.currentThread();
        boolean[] froze = {false};
        Timer dog = new Timer(true);
        dog.schedule(new TimerTask() {
            @Override
            public void run() {
                froze[0] = true;
                main.interrupt();
            }
        }, 10_000, 100);
        touches.run();
        dog.cancel();
        Thread.interrupted();
        return froze[0];
    }

    /** the menu's disconnect, confirmed */
    private static void disconnect(RemoteNativeActivity r) {
        click(r, R.id.menu_3);
        confirm("确定");
        assertTrue(r.isFinishing());
    }

    private static void confirm(String button) {
        assertEquals("该操作将中断当前远程连接!|取消|确定|", dialogText());
        tapInDialog(button);
    }

    private static void assertClosedWith(Activity r, String toast) {
        waitUntil("the screen to close", r::isFinishing);
        assertEquals(toast, toast());
    }

    private static ShortCutDialog shortcutBarOrNull() {
        ShortCutDialog bar = null;
        for (Dialog d : ShadowDialog.getShownDialogs()) if (d instanceof ShortCutDialog) bar = (ShortCutDialog) d;
        return bar;
    }

    private static ShortCutDialog shortcutBar() {
        ShortCutDialog bar = shortcutBarOrNull();
        assertNotNull("no shortcut bar", bar);
        advance(200);
        return bar;
    }

    /** list, once it has rows (the client tab asks the café's relay every 500 ms) */
    private static RecyclerView loaded(RecyclerView list) {
        waitUntil("the list", () -> {
            advance(100);
            return list.getAdapter() != null && list.getAdapter().getItemCount() > 0;
        });
        return list;
    }

    private static Dialog dialog(RemoteNativeActivity r, String tag) {
        return ((DialogFragment) r.getSupportFragmentManager().findFragmentByTag(tag)).getDialog();
    }

    private static void tap(View v) {
        assertTrue(v.performClick());
        advance(10);
    }

    private static void touch(Activity a, int action, float x, float y) {
        long t = android.os.SystemClock.uptimeMillis();
        a.dispatchTouchEvent(MotionEvent.obtain(t, t, action, x, y, 0));
        advance(50);
    }

    private static void tap(Activity a, float x, float y) {
        touch(a, MotionEvent.ACTION_DOWN, x, y);
        touch(a, MotionEvent.ACTION_UP, x, y);
        advance(400);
    }

    private static void swipe(Activity a, float x1, float y1, float x2, float y2) {
        touch(a, MotionEvent.ACTION_DOWN, x1, y1);
        touch(a, MotionEvent.ACTION_MOVE, (x1 + x2) / 2, (y1 + y2) / 2);
        touch(a, MotionEvent.ACTION_MOVE, x2, y2);
        touch(a, MotionEvent.ACTION_UP, x2, y2);
        advance(400);
    }

    /** two fingers: down at the first pair, then moving through the other pairs, then up */
    private static void pinch(Activity a, float... xy) {
        fingers(a, MotionEvent.ACTION_DOWN, 1, xy, 0);
        fingers(a, MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 2, xy, 0);
        for (int i = 4; i < xy.length; i += 4) fingers(a, MotionEvent.ACTION_MOVE, 2, xy, i);
        fingers(a, MotionEvent.ACTION_POINTER_UP | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 2, xy, xy.length - 4);
        fingers(a, MotionEvent.ACTION_UP, 1, xy, xy.length - 4);
        advance(400);
    }

    private static void fingers(Activity a, int action, int count, float[] xy, int at) {
        MotionEvent.PointerProperties[] props = new MotionEvent.PointerProperties[count];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[count];
        for (int i = 0; i < count; i++) {
            props[i] = new MotionEvent.PointerProperties();
            props[i].id = i;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = xy[at + 2 * i];
            coords[i].y = xy[at + 2 * i + 1];
        }
        long t = android.os.SystemClock.uptimeMillis();
        a.dispatchTouchEvent(MotionEvent.obtain(t, t, action, count, props, coords, 0, 0, 1, 1, 0, 0, 0, 0));
        advance(20);
    }

    private static String loadingText(Activity r) {
        return text(r.getWindow().getDecorView(), R.id.tips_load);
    }
}
