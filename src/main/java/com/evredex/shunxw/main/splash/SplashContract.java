/*
 * Lists the callbacks the splash screen gets from its presenter: the ad result, each countdown
 * tick and the end of the countdown.
 */
package com.evredex.shunxw.main.splash;

import com.telvovio.libcommon.base.mvp.BasePresenter;
import com.telvovio.libcommon.base.mvp.BaseView;

public class SplashContract {

    interface View extends BaseView {
        void getPicSuc(String picUrl, String url);
        void refreshCountDownTime(int time);
        void countDownFinish();
    }

    interface Presenter extends BasePresenter {
    }
}
