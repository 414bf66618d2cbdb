/*
 * Declares the callbacks the gesture-password presenter drives: query, verify, enable and disable
 * results, plus countdown ticks and completion. The presenter interface adds no methods.
 */
package com.evredex.shunxw.person.ui.gesture;

import com.telvovio.libcommon.base.mvp.BasePresenter;
import com.telvovio.libcommon.base.mvp.BaseView;

public class GestureContract {

    interface View extends BaseView {
        void querySuc(int state, int time, int count);

        void authSuc(int state, int time, String msg);

        void saveSuc(int state, String msg);

        void clearSuc(int state, String msg);

        void refreshCountDownTime(int time);

        void countDownFinish();
    }

    interface Presenter extends BasePresenter {

    }
}
