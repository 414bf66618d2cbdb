/*
 * Declares the callbacks the presenter uses to return the fetched RemoteInfo or a failure message
 * to the view. The presenter side adds no methods.
 */
package com.telvovio.remote.ui.remote;

import com.telvovio.libcommon.base.mvp.BasePresenter;
import com.telvovio.libcommon.base.mvp.BaseView;
import com.telvovio.remote.entity.RemoteInfo;

/**
 * 远控相关协议
 */
public class RemoteContract {
  interface View extends BaseView {
    void getRemoteInfoSuc(RemoteInfo info);

    void getRemoteInfoFail(String msg);
  }

  interface Presenter extends BasePresenter {
  }
}
