/*
 * Fragment base that inflates getLayoutId() once and hands back the same view on later
 * onCreateView calls. On the first inflation it registers with EventBus through EventUtils if
 * isRegisteredEventBus allows it, then runs initView and initData. onDestroy unregisters under the
 * same check and then calls release. Subclasses opt into events by overriding isRegisteredEventBus
 * and the two EventMessage handlers.
 */
package com.telvovio.libcommon.base;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.telvovio.libcommon.model.EventMessage;
import com.telvovio.libcommon.utils.EventUtils;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public abstract class BaseFragment extends Fragment {

    /**
     * getView returns this cached field instead of the framework's view, so it stays non-null
     * after onDestroyView.
     */
    private View view = null;

    @Nullable
    @Override
    public View getView() {
        return view;
    }

    public Handler _handler = new Handler(Looper.getMainLooper());

    protected BaseActivity _activity;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The cast throws ClassCastException if the host activity is not a BaseActivity.
        _activity = (BaseActivity)context;
    }

    protected BaseActivity getHoldingActivity() {
        return _activity;
    }

    protected abstract int getLayoutId();

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        if (view != null) {
            //缓存的rootView需要判断是否已经被加过parent,如果有parent需要从parent删除,
            // 要不然会发生这个view已经有parent的错误
            ViewGroup parent = (ViewGroup) view.getParent();
            if (parent != null) {
                parent.removeView(view);
            }
            // Returning early here skips event registration, initView and initData, so all three
            // run only on the first inflation.
            return view;
        }

        // attachToRoot is false because the framework adds the returned view to container itself.
        view = inflater.inflate(getLayoutId(), container, false);
        if (isRegisteredEventBus()) {
            EventUtils.register(this);
        }
        initView();
        initData();
        return view;
    }

    protected void initView() {
    }

    protected void initData() {
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (isRegisteredEventBus()) {
            EventUtils.unregister(this);
        }
        release();
    }

    protected void release() {}

    /**
     * Read both when registering and when unregistering, so a constant answer keeps the two calls
     * paired.
     */
    protected boolean isRegisteredEventBus() {
        return false;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveEvent(EventMessage event) {}


    /**
     * Being sticky, this handler receives the most recent sticky EventMessage right at
     * registration, not only later posts.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onReceiveStickyEvent(EventMessage event) {}

}
