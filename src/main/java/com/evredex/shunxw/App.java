/*
 * Starts app-wide services when the process starts and, through an activity lifecycle listener,
 * decides when a return from the background must open gesture verification. The listener keeps a
 * store of live activities in creation order and a count of started activities. When the count
 * drops to zero it records the top activity's simple name and saves a time through GestureUtils.
 * When the next start brings the count back to one with that same activity on top, gotoGesture
 * checks the gesture state and the time before routing to the gesture screen.
 */
package com.evredex.shunxw;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.os.StrictMode;
import android.support.multidex.MultiDex;

import com.alibaba.android.arouter.launcher.ARouter;
import com.telvovio.libcommon.base.BaseApplication;
import com.telvovio.libcommon.utils.ARouterUtils;
import com.telvovio.libcommon.utils.GestureUtils;
import com.telvovio.libcommon.utils.Utils;
import com.telvovio.remote.ui.remotenative.RemoteNativeActivity;
import com.baidu.mapapi.SDKInitializer;
import com.evredex.shunxw.bar.ui.barmodify.BarModifyActivity;
import com.evredex.shunxw.main.H5.CommonH5Activity;
import com.evredex.shunxw.main.ProtocalActivity;
import com.evredex.shunxw.main.login.LoginActivity;
import com.evredex.shunxw.main.logincode.LoginCodeActivity;
import com.evredex.shunxw.main.register.RegisterActivity;
import com.evredex.shunxw.main.resetpwd.ResetPwdActivity;
import com.evredex.shunxw.main.splash.SplashActivity;
import com.evredex.shunxw.person.ui.about.AboutActivity;
import com.evredex.shunxw.person.ui.gesture.GestureActivity;
import com.tencent.bugly.crashreport.CrashReport;
import com.tencent.stat.StatConfig;
import com.tencent.stat.StatService;

import java.util.Stack;

import org.webrtc.PeerConnectionFactory;

import timber.log.Timber;

public class App extends BaseApplication {

    /**
     * Live activities in creation order, added on create and removed on destroy; the last entry is
     * read as the current top activity.
     */
    public Stack<Activity> store = new Stack<>();

    /**
     * Number of activities between onStart and onStop; zero means none is visible, so the app is
     * in the background.
     */
    private int _count = 0;
    /**
     * Simple class name of the top activity when the app last went to the background; it is
     * cleared after the next return, so only that one return is compared against it.
     */
    private String _lastClassName = "";

    @Override
    public void onCreate() {
        super.onCreate();
        // 路由
        if (Utils.isAppDebug()) {
            // ARouter needs debug and log mode switched on before init, so these calls come before
            // ARouter.init below.
            ARouter.openDebug();
            ARouter.openLog();
        }
        ARouter.init(this);

        // The order here only matters for ARouter; these SDK setups do not depend on each other in
        // the shown code.
        initIflyUpdate();
        initWebrtc();
        initMTA();
        SDKInitializer.initialize(getApplicationContext());
        CrashReport.initCrashReport(getApplicationContext());

        registerActivityLifecycleCallbacks(new SwitchBackgroundCallbacks());
    }

    /**
     * On API 24 and later this installs an empty StrictMode VM policy, which detects nothing, so
     * any VM checks set earlier are switched off for the process.
     */
    private void initIflyUpdate() {
        if (Build.VERSION.SDK_INT >= 24) {
            StrictMode.VmPolicy vmPolicy = new StrictMode.VmPolicy.Builder().build();
            StrictMode.setVmPolicy(vmPolicy);
        }
    }

    private void initMTA() {
        // Debug output of the statistics SDK is turned on in every build, not only in debug
        // builds.
        StatConfig.setDebugEnable(true);
        StatService.registerActivityLifecycleCallbacks(App.this);
    }

    private void initWebrtc() {
        PeerConnectionFactory.InitializationOptions initializationOptions =
                PeerConnectionFactory.InitializationOptions.builder(App.this).createInitializationOptions();
        // WebRTC's PeerConnectionFactory must be initialized once per process before any factory
        // is created, which is why this runs at startup.
        PeerConnectionFactory.initialize(initializationOptions);
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // attachBaseContext runs before onCreate, so MultiDex is installed before onCreate loads
        // its SDK classes.
        MultiDex.install(this);
    }

    private void gotoGesture() {
        int gesState = GestureUtils.getGesState();
        // Only gesture states 1 and 2 lead to verification; any other value logs and returns
        // without routing.
        if (1 != gesState && 2 != gesState) {
            Timber.e("APP 后台切回 无手势 状态码:" + gesState);
            return;
        }
        long curTime = System.currentTimeMillis();
        // doNotAuth receives the current time and can skip verification; the time the app went to
        // the background is saved by saveGesTime in onActivityStopped.
        if (GestureUtils.doNotAuth(curTime)) {
            Timber.e("APP 进入后台未超过10s 不需要验证");
            return;
        }
        Timber.e("APP 后台切回 有手势 进入验证");
        Bundle b = new Bundle();
        // The value 2 under code_from is passed to the screen at /person/gesture.
        b.putInt("code_from", 2);
        ARouterUtils.goActWithBundle("/person/gesture", b);
    }

    private class SwitchBackgroundCallbacks
            implements Application.ActivityLifecycleCallbacks {

        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            // An activity that is already in the store is not added a second time.
            if (null != store)
                if (!store.contains(activity)) {
                    store.add(activity);
                }
        }

        @Override
        public void onActivityStarted(Activity activity) {
            // A count of one after this increment means no activity was visible just before, so
            // this start is a return to the foreground or a cold start.
            _count++;
            Timber.e("onActivityStarted", "" + _count);
            // Runs for the first activity started after the app went to the background. A gesture
            // screen on top is skipped so verification does not open over itself.
            if (_count == 1 && !(store.get(store.size() - 1) instanceof GestureActivity)) {
                //由后台切回到前台
                Activity a = store.get(store.size() - 1);
                String name = a.getClass().getSimpleName();
                // Verification runs only when the activity on top has the same class as when the
                // app left, and it is none of the listed login, register, reset, splash, web,
                // protocol, about or modify screens. For example, leaving with an activity named
                // "A" on top sets _lastClassName to "A", and coming back to "A" calls gotoGesture.
                // A cold start finds _lastClassName empty and only logs.
                if (name.equals(_lastClassName) && !(a instanceof RemoteNativeActivity) &&
                        !(a instanceof CommonH5Activity) &&
                        !(a instanceof LoginActivity) &&
                        !(a instanceof LoginCodeActivity) &&
                        !(a instanceof RegisterActivity) &&
                        !(a instanceof ResetPwdActivity) &&
                        !(a instanceof SplashActivity) &&
                        !(a instanceof ProtocalActivity) &&
                        !(a instanceof AboutActivity) &&
                        !(a instanceof BarModifyActivity)) {
                    Timber.e("从后台回到前台 打开手势验证 :" + name);
                    gotoGesture();
                } else {
                    Timber.e("目前展示中页面：" + name + ", _lastClassName:" + _lastClassName);
                }
                // Clearing the name means a later start that reaches a count of one without a new
                // trip to the background cannot match it.
                _lastClassName = "";
            }

        }

        @Override
        public void onActivityResumed(Activity activity) {

        }

        @Override
        public void onActivityPaused(Activity activity) {

        }

        @Override
        public void onActivityStopped(Activity activity) {
            _count--;
            Timber.i("onActivityStopped", "" + _count);
            // The size check keeps this from reading the top entry of an empty store.
            if (_count == 0 && null != store && store.size() > 0) {
                //转向后台
                Activity a = store.get(store.size() - 1);
                String name = a.getClass().getSimpleName();
                _lastClassName = name;
                long curTime = System.currentTimeMillis();
                // Saves the moment the app went to the background, which gotoGesture later
                // compares through doNotAuth.
                GestureUtils.saveGesTime(curTime);
                Timber.e("进入后台 _lastClassName:" + name);
            }
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

        }

        @Override
        public void onActivityDestroyed(Activity activity) {
            // Keeps the store's last entry the top live activity, which the start check reads.
            store.remove(activity);
        }
    }
}
