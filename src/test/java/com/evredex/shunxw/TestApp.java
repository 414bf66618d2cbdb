package com.evredex.shunxw;

import android.app.ActivityManager;
import android.content.pm.ConfigurationInfo;

import com.telvovio.libcommon.utils.DialogUtils;
import com.telvovio.libcommon.utils.TDialogUtils;
import com.telvovio.libcommon.utils.UpdateVersionUtils;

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
        // ARouter.init runs once per Robolectric sandbox: point it at this test's Application. The
        // screens of a previous test are never destroyed: forget the dialogs they left open (the app
        // opens no loading, tips or update dialog while one shows) and stop them hearing this test's events.
        try {
            Field f = Class.forName("com.alibaba.android.arouter.launcher._ARouter").getDeclaredField("mContext");
            f.setAccessible(true);
            f.set(null, this);
            for (Field s : new Field[]{TDialogUtils.class.getDeclaredField("_tDialogUtils"),
                    UpdateVersionUtils.class.getDeclaredField("_dialog"),
                    EventBus.class.getDeclaredField("defaultInstance")}) {
                s.setAccessible(true);
                s.set(null, null);
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        DialogUtils.dialogs = null;
        // the device has OpenGL ES 2 (Robolectric reports none)
        ConfigurationInfo gl = new ConfigurationInfo();
        gl.reqGlEsVersion = 0x20000;
        Shadows.shadowOf((ActivityManager) getSystemService(ACTIVITY_SERVICE)).setDeviceConfigurationInfo(gl);
    }
}
