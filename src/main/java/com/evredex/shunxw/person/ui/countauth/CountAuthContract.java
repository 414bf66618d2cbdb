/*
 * Declares the callbacks the verification screen receives from its presenter: send success,
 * validate success, countdown ticks and countdown finish. The presenter side adds nothing beyond
 * its base.
 */
package com.evredex.shunxw.person.ui.countauth;

import com.telvovio.libcommon.base.mvp.BasePresenter;
import com.telvovio.libcommon.base.mvp.BaseView;

public class CountAuthContract {
    interface View extends BaseView{
        //发送成功
        void sendSuc();
        //验证成功
        void validateSuc();
        //刷新倒计时间
        void refreshCountDownTime(int time);
        //倒计时结束
        void countDownFinish();
    }
    interface Presenter extends BasePresenter {

    }
}
