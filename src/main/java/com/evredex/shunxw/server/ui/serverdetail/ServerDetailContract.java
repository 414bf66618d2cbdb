/*
 * Declares the view and presenter contracts for the server detail screen; both add nothing to
 * their bases.
 */
package com.evredex.shunxw.server.ui.serverdetail;

import com.telvovio.libcommon.base.mvp.BasePresenter;
import com.telvovio.libcommon.base.mvp.BaseView;

public class ServerDetailContract {
    interface View extends BaseView {
    }

    interface Presenter extends BasePresenter {
    }
}
