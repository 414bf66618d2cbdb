/*
 * Defines the callbacks the register presenter drives on its view: phone lookup, code send,
 * countdown ticks and finish, and registration and login results. The presenter interface adds
 * nothing beyond BasePresenter.
 */
package com.evredex.shunxw.main.register;

import com.telvovio.libcommon.base.mvp.BasePresenter;
import com.telvovio.libcommon.base.mvp.BaseView;
import com.telvovio.libcommon.model.BaseModel;
import com.telvovio.libcommon.model.LoginEntity;
import com.telvovio.libcommon.model.SendCodeEntity;
import com.evredex.shunxw.main.entity.RegisterEntity;

public class RegisterContract {
    interface View extends BaseView {
        void checkPhoneSuc(BaseModel entity);

        void sendCodeSuc(SendCodeEntity entity);

        void refreshCountDownTime(int time);

        void countDownFinish();

        void registerSuc(RegisterEntity entity);

        void loginSuc(LoginEntity loginEntity);

        void loginFail(String msg);
    }

    interface Presenter extends BasePresenter {
    }
}
