/*
 * Base fragment that builds its presenter by reflection from its second type argument and runs
 * one-time data loading only once the fragment is both prepared and shown. onCreate creates and
 * attaches the presenter, and onDestroy detaches it. onActivityCreated sets the prepared flag and
 * onHiddenChanged sets the visible flag; each then calls lazyLoad. lazyLoad calls initMvpData the
 * first time both flags hold and never again. Subclasses put teardown for when the fragment is
 * hidden in onInvisible.
 */
package com.telvovio.libcommon.base.mvp;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;

import com.telvovio.libcommon.base.BaseFragment;

import java.lang.reflect.ParameterizedType;

import timber.log.Timber;

@SuppressWarnings("all")
public abstract class MVPLazyFragment<V extends BaseView, T extends BasePresenterImpl<V>> extends BaseFragment implements BaseView {
    /**
     * Set only by onHiddenChanged, so it stays false until onHiddenChanged(false) arrives,
     * whatever order the two lifecycle calls come in.
     */
    protected boolean isVisible;
    private boolean isPrepared;
    public T mPresenter;
    private boolean isFirst = true;//只加载一次数据，标志位

    /**
     * 在这里实现Fragment数据的缓加载.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            Timber.e("onHiddenChanged 界面可见");
            isVisible = true;
            lazyLoad();
        } else {
            Timber.e("onHiddenChanged 界面不可见！");
            isVisible = false;
            onInvisible();
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //按第二个泛型参数创建Presenter
        mPresenter = getInstance(this, 1);
        mPresenter.attachView(this);//绑定View
    }

    /**
     * 第一次进来时在onActivityCreated初始化。
     */
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Timber.e("onActivityCreated 界面准备完成");
        isPrepared = true;
        lazyLoad();
    }

    /**
     * 界面准备完成且可见时，只加载一次数据
     */
    protected void lazyLoad() {
        //此处一定要判断是否isPrepared、isVisible、isFirst。
        //isPrepared：确保界面准备完毕
        //isVisible 加载当前页面
        //isFirst   保证只加载一次
        if (isPrepared && isVisible && isFirst) {
            Timber.e("开始懒加载数据");
            initMvpData();
            // Cleared only after initMvpData returns, so if it throws, a later lazyLoad call tries
            // again.
            isFirst = false;
        } else {
            Timber.e("isPrepared:" + isPrepared + ", isVisible:" + isVisible + ", isFirst:" + isFirst);
        }
    }

    /**
     * 初始化MVP数据，此方法会调用一次，只调用一次
     */
    protected void initMvpData() {

    }

    /**
     * 当界面不可见时，关闭界面的动画呀，定时器呀，网络传输啊
     */
    protected void onInvisible() {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        /**
         * UI控制层释放
         */
        if (mPresenter != null) {
            mPresenter.detachView();//解绑View
        }
    }

    /**
     * 获取到限定类型的实例
     */
    public <T> T getInstance(Object o, int i) {
        Class<T> clazz = null;
        try {
            clazz = (Class<T>) ((ParameterizedType) (o.getClass()
                    .getGenericSuperclass())).getActualTypeArguments()[i];
            return clazz.newInstance();
        } catch (Fragment.InstantiationException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (ClassCastException e) {
            e.printStackTrace();
        } catch (java.lang.InstantiationException e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public Context getContext() {
        return super.getContext();
    }
}
