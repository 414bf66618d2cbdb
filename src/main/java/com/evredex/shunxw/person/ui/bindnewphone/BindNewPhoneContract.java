/*
 * Defines the callbacks the presenter calls on the screen: code sent, each countdown tick,
 * countdown finished and binding done. Presenter adds nothing to BasePresenter.
 */
package com.evredex.shunxw.person.ui.bindnewphone;

import com.telvovio.libcommon.base.mvp.BasePresenter;
import com.telvovio.libcommon.base.mvp.BaseView;

public class BindNewPhoneContract {
    interface View extends BaseView {
        void sendSuc ();
        void refreshCountDownTime(int time);
        void countDownFinish();
        /**
         * 验证手机号 绑定 成功
         */
        void editSuc ();
    }

    interface Presenter extends BasePresenter {
    }

}
