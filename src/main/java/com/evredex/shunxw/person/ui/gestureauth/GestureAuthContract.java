/*
 * Declares the verification view's one success callback. The presenter reports failures through
 * showMsg instead.
 */
package com.evredex.shunxw.person.ui.gestureauth;

import com.telvovio.libcommon.base.mvp.BasePresenter;
import com.telvovio.libcommon.base.mvp.BaseView;

public class GestureAuthContract {
    interface View extends BaseView {
        void authSuc(int isOld);
    }

    interface Presenter extends BasePresenter {
    }
}
