/*
 * Application base that, on create, initializes LitePal, installs a Timber tree and runs
 * Utils.init. It then collects IApplicationDelegate objects through ClassUtils and passes
 * lifecycle events on to them. The delegate list is built once in onCreate and reused by
 * onTerminate, onLowMemory and onTrimMemory, each of which forwards its event to every delegate.
 */
package com.telvovio.libcommon.base;

import android.app.Application;

import com.telvovio.libcommon.interfaces.IApplicationDelegate;
import com.telvovio.libcommon.utils.ClassUtils;
import com.telvovio.libcommon.utils.Utils;

import java.util.List;

import org.litepal.LitePal;

import timber.log.Timber;

/**
 * Calls the registered {@link IApplicationDelegate} callbacks internally
 */
public class BaseApplication extends Application {

    private List<IApplicationDelegate> mAppDelegateList;

    /**
     * Assigned in onCreate, so getIns returns null until the application object has been created.
     */
    private static BaseApplication _sInstance;

    public static BaseApplication getIns() {
        return _sInstance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        //litePal
        LitePal.initialize(this);

        _sInstance = this;
        initTimber();
        //工具类初始化
        Utils.init(this);
        // 初始化  搜索获取 实现 IApplicationDelegate 类的class文件
        mAppDelegateList = ClassUtils.getObjectsWithInterface(this, IApplicationDelegate.class, "com.telvovio.libcommon");
        // 遍历取得 实现类的对象实体
        for (IApplicationDelegate delegate : mAppDelegateList) {
            // Delegates are found by scanning the "com.telvovio.libcommon" package for
            // IApplicationDelegate implementations. They are called in list order.
            delegate.onCreate();
        }
    }

    private void initTimber() {
        // CrashReportingTree's log method is empty, so messages sent through Timber produce no
        // output from this tree.
        Timber.plant(new CrashReportingTree());
    }

    @Override
    public void onTerminate() {
        super.onTerminate();
        // mAppDelegateList is assigned only in onCreate, and these forwarding loops depend on that
        // having run first.
        for (IApplicationDelegate delegate : mAppDelegateList) {
            delegate.onTerminate();
        }
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        for (IApplicationDelegate delegate : mAppDelegateList) {
            delegate.onLowMemory();
        }
    }

    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
        for (IApplicationDelegate delegate : mAppDelegateList) {
            delegate.onTrimMemory(level);
        }
    }
}
