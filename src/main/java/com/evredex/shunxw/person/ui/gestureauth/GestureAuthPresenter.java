/*
 * Sends a gesture-password operation and reduces the reply to pass or fail for the verification
 * screen.
 */
package com.evredex.shunxw.person.ui.gestureauth;

import com.telvovio.libcommon.base.mvp.BasePwdPresenterImpl;
import com.telvovio.libcommon.nets.CommonGesture;

public class GestureAuthPresenter extends BasePwdPresenterImpl<GestureAuthContract.View>
        implements GestureAuthContract.Presenter {

    /**
     * 验证密码
     * @param type 操作类型
     * @param newPwd 已进行md5加密的密码
     */
    public void operateGesturePwd(String oldPwd, final int type, String newPwd) {
        CommonGesture.operateGesturePwd(oldPwd, type, newPwd, (state, time, msg) -> {
            if (mView == null) {
                return;
            }
            // Only state 1 counts as success and is passed on as isOld. Any other state shows a
            // fixed failure toast, whatever message the reply carried.
            if (state == 1) {
                mView.authSuc(state);
            } else {
                mView.showMsg("验证失败");
            }
        });
    }

}
