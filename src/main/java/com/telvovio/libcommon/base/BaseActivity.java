package com.telvovio.libcommon.base;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.MotionEvent;

import com.telvovio.libcommon.model.EventMessage;
import com.telvovio.libcommon.utils.EventUtils;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.lang.ref.WeakReference;

/**
 * Screen template: initSetPre, then, as in BaseFragment, the layout, EventBus registration,
 * initView and initData.
 */
public abstract class BaseActivity extends AppCompatActivity {

    /**
     * Taps closer together than this are dropped while isNeedControlFastClick() is true.
     */
    private static final long FAST_CLICK_MS = 300;
    private long _lastDownTime = 0;

    public Handler _handler = new Handler(Looper.getMainLooper());

    /**
     * The screen last resumed, for helpers called without a context (UpdateVersionUtils).
     */
    private static WeakReference<BaseActivity> _topActivity = new WeakReference<>(null);

    public static BaseActivity getTopActivity() {
        return _topActivity.get();
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initSetPre();
        setContentView(getLayoutId());
        if (isRegisteredEventBus()) {
            EventUtils.register(this);
        }
        initView();
        initData();
    }

    /**
     * Runs before setContentView (theme, window flags, transitions).
     */
    protected void initSetPre() {
    }

    protected abstract int getLayoutId();

    protected void initView() {
    }

    protected void initData() {
    }

    protected boolean isRegisteredEventBus() {
        return false;
    }

    /**
     * Empty handlers. Subclasses override them once isRegisteredEventBus returns true.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveEvent(EventMessage event) {
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onReceiveStickyEvent(EventMessage event) {
    }

    /**
     * Whether a second tap within FAST_CLICK_MS of the last one is dropped.
     */
    public boolean isNeedControlFastClick() {
        return true;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN && isNeedControlFastClick()) {
            long now = SystemClock.uptimeMillis();
            boolean tooFast = now - _lastDownTime < FAST_CLICK_MS;
            _lastDownTime = now;
            if (tooFast) {
                return true;
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onResume() {
        super.onResume();
        _topActivity = new WeakReference<>(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        _handler.removeCallbacksAndMessages(null);
        if (isRegisteredEventBus()) {
            EventUtils.unregister(this);
        }
    }
}
