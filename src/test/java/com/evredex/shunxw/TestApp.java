package com.evredex.shunxw;

import android.app.ActivityManager;
import android.content.pm.ConfigurationInfo;

import com.telvovio.libcommon.utils.DialogUtils;
import com.telvovio.libcommon.utils.TDialogUtils;

import org.greenrobot.eventbus.EventBus;
import org.robolectric.Shadows;

import java.lang.reflect.Field;

/**
 * The Application of the tests and of the start (robolectric.properties): App, with the stand-in
 * server running on this machine and ARouter's route cache filled from the class path first.
 */
public class TestApp extends App {

    @Override
    public void onCreate() {
        Host.startServer();
        try {
            ARouterRoutes.seedCache(this);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        super.onCreate();
        // ARouter.init runs once per Robolectric sandbox: point it at this test's Application, and
        // forget a loading dialog and a tips dialog a previous test left open
        try {
            Field f = Class.forName("com.alibaba.android.arouter.launcher._ARouter").getDeclaredField("mContext");
            f.setAccessible(true);
            f.set(null, this);
            // (TDialogUtils opens no tips dialog while an earlier one still shows)
            Field t = TDialogUtils.class.getDeclaredField("_tDialogUtils");
            t.setAccessible(true);
            t.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        DialogUtils.dialogs = null;
        // and the screens of a previous test, never destroyed, stop hearing this test's events
        try {
            Field bus = EventBus.class.getDeclaredField("defaultInstance");
            bus.setAccessible(true);
            bus.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        // the device has OpenGL ES 2 (Robolectric reports none)
        ConfigurationInfo gl = new ConfigurationInfo();
        gl.reqGlEsVersion = 0x20000;
        Shadows.shadowOf((ActivityManager) getSystemService(ACTIVITY_SERVICE)).setDeviceConfigurationInfo(gl);
    }
}
