package com.evredex.shunxw.main;

import static com.evredex.shunxw.Host.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.evredex.shunxw.main.login.LoginActivity;
import com.evredex.shunxw.main.main.MainActivity;
import com.evredex.shunxw.person.ui.scanlogin.ScanLoginActivity;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;
import com.google.zxing.qrcode.encoder.ByteMatrix;
import com.google.zxing.qrcode.encoder.Encoder;
import com.telvovio.libcommon.model.litepal.UserInfo;
import com.telvovio.libcommon.widgets.zxing.app.CaptureActivity;
import com.telvovio.libcommon.widgets.zxing.camera.CameraManager;
import com.telvovio.libservice.DeskService;
import com.telvovio.libservice.HelpService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.LitePal;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;


/** The main screen with its drawer and menu, log out, heartbeat, version check and QR scan. */
@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {

    private static final String ADMIN = "13800000001";

    /** The stand-in has the app's own version: no update notice unless a test asks for one. */
    @Before
    public void sameVersion() {
        server().setAppVersion("1.0.0", 1);
    }

    /** Logs in and opens the main screen; its start-up calls (hasUser, version, heartbeat service) go out after 1 s. */
    private static Activity started(String phone, String password) {
        LitePal.deleteAll(UserInfo.class);
        Activity main = open(loginAs(phone, password));
        advance(1000);
        return main;
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** The entries the drawer's menu shows. */
    private static List<String> menu(Activity main) {
        RecyclerView rv = main.findViewById(R.id.menu_list);
        List<String> out = new ArrayList<>();
        for (int i = 0; i < rv.getChildCount(); i++) {
            out.add(((TextView) rv.getChildAt(i).findViewById(R.id.tv_lefttext)).getText().toString());
        }
        return out;
    }

    private static Intent tapMenu(Activity main, String entry) {
        RecyclerView rv = main.findViewById(R.id.menu_list);
        rv.getChildAt(menu(main).indexOf(entry)).performClick();
        return waitForStart(entry);
    }

    @Test
    public void drawerShowsTheUserAndTheMenuOfTheirRole() {
        Activity admin = started(ADMIN, "admin123");
        assertEquals("张伟", text(admin, R.id.real_name));
        assertEquals(ADMIN, text(admin, R.id.phone));
        assertEquals("星河科技  管理员", text(admin, R.id.company_name));
        // the admin has staff (hasUser): no "join a team" entry
        waitUntil("the admin menu", () -> menu(admin).size() == 6);
        assertEquals(Arrays.asList("员工管理", "分组管理", "账号安全", "在线咨询", "关于", "退出登录"), menu(admin));
        RecyclerView rv = admin.findViewById(R.id.menu_list);
        assertEquals(View.VISIBLE, rv.getChildAt(0).findViewById(R.id.rightlayout).getVisibility());
        assertEquals(View.GONE, rv.getChildAt(5).findViewById(R.id.rightlayout).getVisibility());

        Activity lone = started("13800000004", "apply123");
        assertEquals("点我设置公司名称  管理员", text(lone, R.id.company_name));
        waitUntil("the menu of an admin with no staff", () -> menu(lone).contains("加入团队"));
        assertEquals("TeamEnjoyActivity", simple(tapMenu(lone, "加入团队")));

        Activity staff = started("13800000002", "staff123");
        assertEquals("星河科技  员工", text(staff, R.id.company_name));
        waitUntil("the staff menu", () -> menu(staff).size() == 6);
        assertEquals(Arrays.asList("退出团队", "分组管理", "账号安全", "在线咨询", "关于", "退出登录"), menu(staff));
        Intent warning = tapMenu(staff, "退出团队");
        assertEquals("TeamWarningActivity", simple(warning));
        assertEquals(2, warning.getIntExtra("pageParam", 0));
        // leaving the team (the warning screen answers 3) logs out
        shadowOf(staff).receiveResult(warning, 3, null);
        advance(200);
        assertEquals(LoginActivity.class.getName(), screen(waitForStart("the login screen")));
        assertNull(LitePal.findFirst(UserInfo.class));
    }

    private static String simple(Intent i) {
        String name = screen(i);
        return name.substring(name.lastIndexOf('.') + 1);
    }

    @Test
    public void menuEntriesAndTheHeaderOpenTheirScreens() {
        Activity main = started(ADMIN, "admin123");
        waitUntil("the admin menu", () -> menu(main).size() == 6);
        assertEquals("TeamManageActivity", simple(tapMenu(main, "员工管理")));
        assertEquals("GroupManageActivity", simple(tapMenu(main, "分组管理")));
        assertEquals("CountSecureActivity", simple(tapMenu(main, "账号安全")));
        assertEquals("OnlineContactActivity", simple(tapMenu(main, "在线咨询")));
        assertEquals("AboutActivity", simple(tapMenu(main, "关于")));
        click(main, R.id.person_info);
        assertEquals("ModifyInfoActivity", simple(waitForStart("the profile screen")));
    }

    @Test
    public void logOutAsksFirstThenEndsTheSession() {
        LitePal.deleteAll(UserInfo.class);
        ActivityController<MainActivity> screen = Robolectric.buildActivity(MainActivity.class, loginAs(ADMIN, "admin123")).setup();
        Activity main = screen.get();
        advance(1000);
        waitUntil("the admin menu", () -> menu(main).size() == 6);
        tapLogout(main);
        assertEquals("注销账号|切换其他账号或重新登陆|取消|确定|", dialogText());
        tapDialog(R.id.tv_left);
        assertNull("cancel keeps the user in", nextStarted());

        tapLogout(main);
        tapDialog(R.id.tv_right);
        assertEquals(LoginActivity.class.getName(), screen(waitForStart("the login screen")));
        assertTrue(main.isFinishing());
        assertNull(LitePal.findFirst(UserInfo.class));
        waitUntil("loginOut", () -> server().calls("loginOut") == 1);
        screen.destroy();
        assertTrue("the closed screen hears the service no more", shadowOf(RuntimeEnvironment.getApplication())
                .getReceiversForIntent(new Intent("com.telvovio.libservice.DeskService")).isEmpty());
    }

    private static void tapLogout(Activity main) {
        RecyclerView rv = main.findViewById(R.id.menu_list);
        rv.getChildAt(menu(main).indexOf("退出登录")).performClick();
    }

    /** Taps the button id of the dialog in front. */
    private static void tapDialog(int id) {
        assertTrue(ShadowDialog.getLatestDialog().findViewById(id).performClick());
        advance(200);
    }

    /** Starts the heartbeat service the main screen asked for; the system then lists it and its helper as running. */
    private static void startHeartbeat() {
        advance(1000);
        Intent service;
        do {
            service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        } while (!DeskService.class.getName().equals(service.getComponent().getClassName()));
        Robolectric.buildService(DeskService.class, service).create().startCommand(0, 1);
        List<ActivityManager.RunningServiceInfo> running = new ArrayList<>();
        for (Class<?> c : Arrays.asList(DeskService.class, HelpService.class)) {
            ActivityManager.RunningServiceInfo info = new ActivityManager.RunningServiceInfo();
            info.service = new ComponentName(RuntimeEnvironment.getApplication(), c);
            running.add(info);
        }
        shadowOf((ActivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.ACTIVITY_SERVICE)).setServices(running);
    }

    @Test
    public void heartbeatRepeatsEveryPeriodAndAChangedIdentityLogsOut() {
        server().setHeart(null, 1);
        started(ADMIN, "admin123");
        startHeartbeat();
        waitUntil("three heartbeats a second apart", () -> server().calls("setHeart") >= 3);
        assertNull(nextStarted());

        server().state().user(1).userType = "7";
        waitUntil("the identity-changed notice", () -> "您的账号身份已变更，需要重新登陆".equals(toast()));
        assertTrue(ShadowToast.showedToast("身份变更"));
        advance(200);
        assertEquals(LoginActivity.class.getName(), screen(waitForStart("the login screen")));
        assertNull(LitePal.findFirst(UserInfo.class));
    }

    @Test
    public void stoppedAccountShowsTheDialogAndLogsOutOnce() {
        server().setHeart(null, 1);
        started(ADMIN, "admin123");
        startHeartbeat();
        waitUntil("a heartbeat", () -> server().calls("setHeart") >= 2);
        server().state().user(1).disabled = true;
        waitUntil("the stopped-account notice", () -> "账号停用".equals(toast()));
        assertEquals("无效账号|您的账号已被停用, 请联系管理员！|确定|", dialogText());
        tapDialog(R.id.tv_middle);
        assertEquals(LoginActivity.class.getName(), screen(waitForStart("the login screen")));
        assertNull("one login screen", nextStarted());
        assertNull(LitePal.findFirst(UserInfo.class));
    }

    @Test
    public void newerVersionShowsTheUpdateNoticeAndTheSameVersionNothing() {
        server().setAppVersion("1.1.0", 2);
        started(ADMIN, "admin123");
        waitUntil("the update notice", () -> server().calls("queryUpdateFile") == 1 && dialogShown());
        assertEquals("发现新版本|新版本: V1.1.0\n修复已知问题，提升远程控制稳定性|以后再说|立即更新|", dialogText());
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        advance(10);
        assertFalse(dialogShown());

        server().setAppVersion("1.0.0", 1);
        started("13800000002", "staff123");
        waitUntil("the version question", () -> server().calls("queryUpdateFile") == 2);
        settle(1000);
        assertFalse("no notice", dialogShown() && dialogText().startsWith("发现新版本"));
    }

    private static boolean dialogShown() {
        android.app.Dialog d = ShadowDialog.getLatestDialog();
        return d != null && d.isShowing();
    }

    // ---- QR scan ----

    /** The QR code of text, drawn with zxing core (which also encodes an empty text). */
    private static Bitmap qr(String text) throws Exception {
        ByteMatrix m = Encoder.encode(text, ErrorCorrectionLevel.L).getMatrix();
        int s = 6;
        Bitmap bmp = Bitmap.createBitmap((m.getWidth() + 8) * s, (m.getHeight() + 8) * s, Bitmap.Config.ARGB_8888);
        bmp.eraseColor(0xFFFFFFFF);
        for (int y = 0; y < m.getHeight(); y++) {
            for (int x = 0; x < m.getWidth(); x++) {
                if (m.get(x, y) != 1) continue;
                for (int d = 0; d < s * s; d++) bmp.setPixel((x + 4) * s + d % s, (y + 4) * s + d / s, 0xFF000000);
            }
        }
        return bmp;
    }

    /** Saves picture as the PNG the camera stand-in shows. */
    private static void cameraSees(Bitmap picture) throws Exception {
        File f = File.createTempFile("camera", ".png");
        f.deleteOnExit();
        try (FileOutputStream os = new FileOutputStream(f)) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, os);
        }
        System.setProperty(CameraManager.FRAME_FILE_PROPERTY, f.getPath());
    }

    @After
    public void cameraOff() {
        System.clearProperty(CameraManager.FRAME_FILE_PROPERTY);
    }

    /** Taps scan, lets the scanner read the camera and hands its answer back to the main screen. */
    private static CaptureActivity scan(Activity main) {
        click(main, R.id.btn_scan);
        Intent request = nextStarted();
        CaptureActivity capture = open(request);
        advance(1000);
        if (capture.isFinishing()) {
            shadowOf(main).receiveResult(request, shadowOf(capture).getResultCode(), shadowOf(capture).getResultIntent());
        }
        return capture;
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void scanBindsACafeOrConfirmsAWebLogin() throws Exception {
        Activity main = started(ADMIN, "admin123");
        cameraSees(qr("uuId=UUID-TIANTIAN-1007&openSource=1&type=2"));
        scan(main);
        waitUntil("the bind answer", () -> "绑定成功".equals(toast()));
        assertEquals(1, server().state().bar("1007").ownerId);

        cameraSees(qr("WEBLOGIN-0001"));
        scan(main);
        Intent confirm = waitForStart("the confirm screen");
        assertEquals("WEBLOGIN-0001", confirm.getStringExtra("code"));
        ScanLoginActivity cancel = open(confirm);
        click(cancel, com.evredex.shunxw.person.R.id.tv_cancel);
        assertTrue(cancel.isFinishing());
        ScanLoginActivity ok = open(confirm);
        click(ok, com.evredex.shunxw.person.R.id.tv_confirm);
        waitUntil("the confirmation", ok::isFinishing);
        assertEquals("确认成功", toast());
        assertEquals(Arrays.asList("WEBLOGIN-0001"), server().state().confirmedQrCodes);
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void scanRefusesUnreadableAndExpiredCodesAndKeepsLookingAtOtherPictures() throws Exception {
        Activity main = started(ADMIN, "admin123");
        // a code whose lower right part is covered can't be read
        Bitmap covered = qr("WEBLOGIN-0001");
        for (int y = covered.getHeight() / 2; y < covered.getHeight() - 30; y++)
            for (int x = covered.getWidth() / 2; x < covered.getWidth() - 30; x++) covered.setPixel(x, y, 0xFFFFFFFF);
        cameraSees(covered);
        scan(main);
        assertEquals("二维码无效", toast());

        // an admin code without its source part
        cameraSees(qr("uuId=UUID-TIANTIAN-1007&type=2"));
        scan(main);
        assertEquals("二维码无效", toast());
        assertEquals(0, server().calls("barBind"));

        cameraSees(qr("WEBLOGIN-9999"));
        scan(main);
        waitUntil("the expired-code answer", () -> "二维码已失效".equals(toast()));
        assertNull(nextStarted());

        // a picture with no code in it: the scanner stays open
        Bitmap blank = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888);
        blank.eraseColor(0xFFFFFFFF);
        cameraSees(blank);
        assertFalse(scan(main).isFinishing());
    }
}
