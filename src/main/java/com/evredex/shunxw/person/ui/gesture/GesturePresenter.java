/*
 * Connects gesture-password network calls and a countdown timer to the gesture view. Each network
 * callback returns early when no view is attached, then passes its results on. Operation results
 * are routed by the type the caller passed in. Both countdown methods look up the timer with the
 * same "gesture" key.
 */
package com.evredex.shunxw.person.ui.gesture;

import com.telvovio.libcommon.base.mvp.BasePresenterImpl;
import com.telvovio.libcommon.nets.CommonGesture;
import com.telvovio.libcommon.utils.CountDownTimerUtils;
import com.telvovio.libcommon.utils.GestureUtils;

public class GesturePresenter extends BasePresenterImpl<GestureContract.View> implements GestureContract.Presenter {

    /**
     * 查询手势密码状态
     */
    public void queryGesturePwd() {
        CommonGesture.queryGesturePwd(((state, time, count) -> {
            if(mView == null) {
                return;
            }
            // The state is stored before the view is told, so code reading the saved state from
            // querySuc already sees this value.
            GestureUtils.saveGesState(state);
            mView.querySuc(state, time, count);
        }));
    }

    /**
     * 操作手势密码
     * @param type 操作类型 - 1=验证;3=开启;4=关闭
     * @param newPwd 已进行md5加密的密码
     */
    public void operateGesturePwd(String oldpwd, final int type, String newPwd) {
        CommonGesture.operateGesturePwd(oldpwd, type, newPwd, (state, time, msg) -> {
            if(mView == null){
                return;
            }
            // Only types 1, 3 and 4 reach the view. Any other type, such as 2, produces no view
            // call at all.
            switch (type) {
                case 1:
                    mView.authSuc(state, time, msg);
                    break;
                case 3: // 开启
                    mView.saveSuc(state, msg);
                    break;
                case 4: // 关闭
                    mView.clearSuc(state, msg);
                    break;
            }
        });
    }

    public void startCountDown(int time) {
        // Each tick passes the remaining count to the view. Both callbacks skip the view once it
        // has been detached.
        CountDownTimerUtils.getInstance("gesture").startCountDown(time, new CountDownTimerUtils.OnCountTimerListener() {
            @Override
            public void refreshCountDownTime(int countTime) {
                if(mView != null) {
                    mView.refreshCountDownTime(countTime);
                }
            }

            @Override
            public void countDownFinish() {
                if(mView != null) {
                    mView.countDownFinish();
                }
            }
        });
    }

    public void stopCountDown() {
        CountDownTimerUtils.getInstance("gesture").onDestroy();
    }
}
