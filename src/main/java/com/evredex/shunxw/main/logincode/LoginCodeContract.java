/*
 * Declares the MVP contract for the code screen: an empty presenter interface and the View
 * callbacks that LoginCodePresenter calls after network replies and countdown ticks, which
 * LoginCodeActivity implements.
 */
package com.evredex.shunxw.main.logincode;

import com.telvovio.libcommon.base.mvp.BasePresenter;
import com.telvovio.libcommon.base.mvp.BaseView;
import com.telvovio.libcommon.model.BaseModel;
import com.telvovio.libcommon.model.LoginEntity;

public class LoginCodeContract {
    interface Presenter extends BasePresenter {

    }

    interface View extends BaseView {

        void checkPhoneSuc(BaseModel entity);

        void sendCodeSuc(BaseModel model);

        void validateCodeSuc(BaseModel model);

        void loginSuc(LoginEntity entity);

        void loginFail(String msg);

        void refreshCountDownTime(int time);

        void countDownFinish();
    }
}
