/*
 * Declares the view and presenter contract for the rename screen; editSuc receives the name the
 * backend confirmed.
 */
package com.evredex.shunxw.server.ui.servermodify;

import com.telvovio.libcommon.base.mvp.BasePresenter;
import com.telvovio.libcommon.base.mvp.BaseView;

public class ServerModifyContract {
    interface View extends BaseView {
        //修改成功
        void editSuc(String serverName);
    }

    interface Presenter extends BasePresenter {

    }
}
