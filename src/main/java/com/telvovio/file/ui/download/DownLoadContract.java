/*
 * Empty MVP contract that pairs the download screen's view and presenter types.
 */
package com.telvovio.file.ui.download;

import com.telvovio.libcommon.base.mvp.BasePresenter;
import com.telvovio.libcommon.base.mvp.BaseView;

public interface DownLoadContract {

    interface View extends BaseView {

    }

    interface Presenter extends BasePresenter<View> {

    }
}
