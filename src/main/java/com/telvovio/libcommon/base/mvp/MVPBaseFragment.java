package com.telvovio.libcommon.base.mvp;

import android.os.Bundle;
import android.support.annotation.Nullable;

import com.telvovio.libcommon.base.BaseFragment;

/**
 * BaseFragment with a presenter, loading at once (MVPLazyFragment waits until it is shown).
 */
@SuppressWarnings("all")
public abstract class MVPBaseFragment<V extends BaseView, T extends BasePresenterImpl<V>> extends BaseFragment implements BaseView {

    public T mPresenter;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //按第二个泛型参数创建Presenter
        mPresenter = BasePresenterImpl.create(this);
        if (mPresenter != null) {
            mPresenter.attachView(this);
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initMvpData();
    }

    /**
     * 初始化MVP数据，视图创建后调用
     */
    protected void initMvpData() {
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mPresenter != null) {
            mPresenter.detachView();
        }
    }
}
