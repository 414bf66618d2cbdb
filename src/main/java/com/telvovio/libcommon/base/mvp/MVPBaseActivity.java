package com.telvovio.libcommon.base.mvp;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.telvovio.libcommon.R;
import com.telvovio.libcommon.base.BaseActivity;

/**
 * BaseActivity with a presenter: created from the second type argument and attached before the
 * hooks run; initMvpData runs after initView and initData.
 */
@SuppressWarnings("all")
public abstract class MVPBaseActivity<V extends BaseView, T extends BasePresenterImpl<V>> extends BaseActivity implements BaseView {

    public T mPresenter;

    public View mNotDataView;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        mPresenter = BasePresenterImpl.create(this);
        if (mPresenter != null) {
            mPresenter.attachView(this);
        }
        super.onCreate(savedInstanceState);
        initMvpData();
    }

    /**
     * 初始化MVP数据，视图和数据准备好后调用
     */
    protected void initMvpData() {
    }

    @Override
    public Context getContext() {
        return this;
    }

    public void initEmptyView(RecyclerView recyclerView) {
        mNotDataView = getLayoutInflater().inflate(R.layout.empty_view, (ViewGroup) recyclerView.getParent(), false);
    }

    public void setEmptyTips(String str) {
        TextView view = (TextView) mNotDataView.findViewById(R.id.tip);
        view.setText(str);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mPresenter != null) {
            mPresenter.detachView();
        }
    }
}
