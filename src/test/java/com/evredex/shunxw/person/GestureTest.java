package com.evredex.shunxw.person;

import static com.evredex.shunxw.Host.*;
import static com.evredex.shunxw.person.Account.*;
import static org.junit.Assert.*;

import android.app.Activity;
import android.app.Instrumentation;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;


import com.evredex.shunxw.App;
import com.evredex.shunxw.main.main.MainActivity;
import com.evredex.shunxw.person.ui.gesture.GestureActivity;
import com.evredex.shunxw.person.ui.gestureauth.GestureAuthActivity;
import com.telvovio.libcommon.utils.GestureUtils;
import com.telvovio.libcommon.utils.MD5Utils;
import com.telvovio.libgesture.GestureLockViewGroup;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

/** The gesture lock (set, verify, lock, clear), its three ways in, the password instead, the fingerprint. */
@RunWith(RobolectricTestRunner.class)
public class GestureTest {

    private static final String PATTERN = "0125";
    private static final int TITLE = com.telvovio.libcommon.R.id.title_bar_middle;
    private static final int TITLE_RIGHT = com.telvovio.libcommon.R.id.title_bar_right;

    @After
    public void sensor() {
        System.clearProperty("libfinger.hardware");
        System.clearProperty("libfinger.enrolled");
        System.clearProperty("libfinger.result");
    }

    private static void setPattern() {
        server().state().user(1).gesturePwd = MD5Utils.getMD5(PATTERN).toLowerCase();
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** The gesture screen that intent opens, once it knows the server's state. */
    private static Activity gesture(Intent intent) {
        Activity g = open(intent);
        assertEquals(GestureActivity.class, g.getClass());
        waitUntil("the gesture state", () -> !text(g, TITLE).equals("手势密码"));
        return g;
    }

    private static GestureLockViewGroup lock(Activity g) {
        return g.findViewById(R.id.gesture_lock);
    }

    @Test
    public void aPatternIsSetByTwoEqualDrawsOfFourPoints() {
        Activity sec = security(main());
        click(sec, R.id.gesture);
        Activity g = gesture(waitForStart("the gesture lock"));
        assertEquals("设置手势密码", text(g, TITLE));
        draw(lock(g), 0, 1, 2);
        assertEquals("最少连接4个点，请重新输入!", text(g, R.id.tv_tips));
        draw(lock(g), 0, 1, 2, 5);
        assertEquals("请再次绘制手势密码", text(g, R.id.tv_tips));
        draw(lock(g), 0, 1, 2, 4);
        assertEquals("手势密码与第一次不同", toast());
        draw(lock(g), 0, 1, 2, 5);
        waitToast("设置成功");
        assertTrue(g.isFinishing());
        assertEquals(MD5Utils.getMD5(PATTERN).toLowerCase(), server().state().user(1).gesturePwd);
        waitUntil("the gesture row", () -> right(sec, R.id.gesture).equals("已设置"));
    }

    @Test
    public void theSetPatternIsVerifiedThenCleared() {
        setPattern();
        Activity sec = security(main());
        click(sec, R.id.gesture);
        Activity g = gesture(waitForStart("the gesture lock"));
        assertEquals("验证手势", text(g, TITLE));
        draw(lock(g), 0, 1, 2, 4);
        waitUntil("the refusal", () -> text(g, R.id.tv_second_tips).equals("手势密码错误，还可输入4次"));
        draw(lock(g), 0, 1, 2, 5);
        waitUntil("the set mode", () -> text(g, TITLE).equals("设置手势密码"));
        click(g, TITLE_RIGHT);
        waitToast("清除成功");
        assertTrue(g.isFinishing());
        assertNull(server().state().user(1).gesturePwd);
        waitUntil("the gesture row", () -> right(sec, R.id.gesture).equals("未设置"));
    }

    @Test
    public void wrongDrawsLockTheViewForTheServersTime() {
        setPattern();
        Activity sec = security(main());
        click(sec, R.id.gesture);
        Activity g = gesture(waitForStart("the gesture lock"));
        for (int left = 4; left > 0; left--) {
            draw(lock(g), 3, 4, 5, 8);
            String msg = "手势密码错误，还可输入" + left + "次";
            waitUntil(msg, () -> text(g, R.id.tv_second_tips).equals(msg));
        }
        draw(lock(g), 3, 4, 5, 8);
        waitUntil("the lock", () -> text(g, R.id.tv_second_tips).equals("手势验证已锁定, 请60s后再试"));
        advance(1000);
        assertEquals("手势验证已锁定, 请59s后再试", text(g, R.id.tv_second_tips));
        assertFalse("the locked view takes no draw",
                lock(g).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 50, 50, 0)));

        // opened again while the server still locks it: the count-down shows at once
        click(sec, R.id.gesture);
        Activity again = gesture(waitForStart("the gesture lock again"));
        advance(1000);
        assertTrue(text(again, R.id.tv_second_tips).startsWith("手势验证已锁定"));
    }

    @Test
    public void clearingWithNoPatternShowsTheServersRefusal() {
        Activity sec = security(main());
        click(sec, R.id.gesture);
        Activity g = gesture(waitForStart("the gesture lock"));
        click(g, TITLE_RIGHT);
        waitToast("未设置手势密码");
        assertFalse(g.isFinishing());
    }

    @Test
    public void theStartAsksForThePatternWhenOneIsSet() {
        mainScreen(ADMIN, PWD);
        setPattern();
        Activity splash = launch();
        waitUntil("the advert", () -> splash.findViewById(com.evredex.shunxw.main.R.id.btn_countdown).getVisibility() == View.VISIBLE);
        click(splash, com.evredex.shunxw.main.R.id.btn_countdown);
        Activity g = gesture(waitForStart("the gesture lock"));
        g.onBackPressed();
        assertFalse("back does not get past it", g.isFinishing());
        draw(lock(g), 0, 1, 2, 5);
        assertEquals(MainActivity.class.getName(), screen(waitForStart("the main screen")));
        assertTrue(g.isFinishing());
    }

    @Test
    public void returningAfterTenSecondsInTheBackgroundAsksForThePattern() {
        setPattern();
        Activity main = main();
        waitUntil("the main screen's gesture query", () -> GestureUtils.getGesState() == 1);
        Instrumentation in = closeFinished();
        in.callActivityOnStop(main);
        in.callActivityOnStart(main);
        assertNull("back within 10 s", nextStarted());

        in.callActivityOnStop(main);
        GestureUtils.saveGesTime(System.currentTimeMillis() - 11_000);
        in.callActivityOnStart(main);
        Intent ask = waitForStart("the gesture lock");
        assertEquals(2, ask.getIntExtra("code_from", -1));
        Activity g = gesture(ask);
        draw(lock(g), 0, 1, 2, 5);
        waitUntil("the unlock", g::isFinishing);
        assertNull("back where it was", nextStarted());
    }

    @Test
    public void returningToAScreenOverTheMainOneAsksForThePattern() {
        setPattern();
        Activity main = main();
        waitUntil("the main screen's gesture query", () -> GestureUtils.getGesState() == 1);
        Activity sec = security(main);
        Instrumentation in = closeFinished();
        in.callActivityOnStop(main);
        in.callActivityOnStop(sec);
        GestureUtils.saveGesTime(System.currentTimeMillis() - 11_000);
        in.callActivityOnStart(sec);
        assertEquals(2, waitForStart("the gesture lock").getIntExtra("code_from", -1));
    }

    /** Stops and destroys the finished screens (splash, login), as the system has by then. */
    private static Instrumentation closeFinished() {
        Instrumentation in = new Instrumentation();
        for (Activity a : new ArrayList<>(((App) RuntimeEnvironment.getApplication()).store)) {
            if (a.isFinishing()) {
                in.callActivityOnStop(a);
                in.callActivityOnDestroy(a);
            }
        }
        return in;
    }

    @Test
    public void theLoginPasswordVerifiesInsteadOfThePattern() {
        setPattern();
        Activity sec = security(main());
        click(sec, R.id.gesture);
        Activity g = gesture(waitForStart("the gesture lock"));
        click(g, TITLE_RIGHT);
        Intent request = waitForStart("the password check");
        Activity auth = open(request);
        assertEquals(GestureAuthActivity.class, auth.getClass());
        assertEquals("138****0001", text(auth, R.id.tv_phone));
        click(auth, R.id.submit);
        assertEquals("请输入密码", toast());
        type(auth, R.id.et_phone_pwd, "wrong123");
        click(auth, R.id.submit);
        waitToast("验证失败");
        type(auth, R.id.et_phone_pwd, PWD);
        click(auth, R.id.submit);
        waitUntil("the password check", auth::isFinishing);
        giveResult(auth, g, request);
        assertEquals("设置手势密码", text(g, TITLE));
    }

    @Test
    public void aMatchingFingerprintUnlocksAtTheStart() {
        System.setProperty("libfinger.hardware", "true");
        System.setProperty("libfinger.enrolled", "true");
        System.setProperty("libfinger.result", "succeed");
        mainScreen(ADMIN, PWD);
        setPattern();
        Activity splash = launch();
        waitUntil("the advert", () -> splash.findViewById(com.evredex.shunxw.main.R.id.btn_countdown).getVisibility() == View.VISIBLE);
        click(splash, com.evredex.shunxw.main.R.id.btn_countdown);
        Activity g = gesture(waitForStart("the gesture lock"));
        assertEquals(MainActivity.class.getName(), screen(waitForStart("the main screen")));
        assertTrue(g.isFinishing());
    }

    @Test
    public void noSensorHidesTheFingerAndAMismatchIsShown() {
        setPattern();
        Activity sec = security(main());
        click(sec, R.id.gesture);
        Activity g = gesture(waitForStart("the gesture lock"));
        assertEquals(View.GONE, g.findViewById(R.id.ic_finger).getVisibility());
        assertEquals("您也可以通过右上角其他方式验证", text(g, R.id.tv_tips));

        System.setProperty("libfinger.hardware", "true");
        System.setProperty("libfinger.enrolled", "true");
        System.setProperty("libfinger.result", "notmatch");
        click(sec, R.id.gesture);
        Activity again = gesture(waitForStart("the gesture lock again"));
        waitUntil("the mismatch", () -> text(again, R.id.tv_tips).equals("指纹不匹配, 请重试！"));
        assertEquals(View.VISIBLE, again.findViewById(R.id.ic_finger).getVisibility());
    }
}
