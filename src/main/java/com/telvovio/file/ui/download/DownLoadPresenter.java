/*
 * Presenter for the download screen; it overrides attachView and detachView with empty bodies and
 * does not call super.
 */
package com.telvovio.file.ui.download;

import com.telvovio.libcommon.base.mvp.BasePresenterImpl;
import com.telvovio.libcommon.base.mvp.BaseView;

public class DownLoadPresenter extends BasePresenterImpl<DownLoadContract.View> implements DownLoadContract.Presenter {

    @Override
    public void attachView(BaseView view) {

    }

    @Override
    public void detachView() {

    }

}
