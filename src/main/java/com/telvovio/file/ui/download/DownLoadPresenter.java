package com.telvovio.file.ui.download;

import com.telvovio.libcommon.base.mvp.BasePresenterImpl;

/**
 * attachView and detachView have empty bodies and no super call, so BasePresenterImpl's versions
 * never run.
 */
public class DownLoadPresenter extends BasePresenterImpl<DownLoadContract.View> implements DownLoadContract.Presenter {

    @Override
    public void attachView(DownLoadContract.View view) {

    }

    @Override
    public void detachView() {

    }

}
