/*
 * Declares the callbacks the scan-login presenter calls on its view; confirmSuc reports a
 * confirmed login.
 */
package com.evredex.shunxw.person.ui.scanlogin;

import com.telvovio.libcommon.base.mvp.BasePresenter;
import com.telvovio.libcommon.base.mvp.BaseView;

public class ScanLoginContract {
    interface View extends BaseView {
        void confirmSuc();
    }

    interface Presenter extends BasePresenter {
    }
}
