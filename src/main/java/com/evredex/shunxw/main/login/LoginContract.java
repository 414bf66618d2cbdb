/*
 * Defines the view callbacks the presenter uses to hand a login reply to the screen: loginSuc with
 * the full result entity, and loginFail with a message.
 */
package com.evredex.shunxw.main.login;

import com.telvovio.libcommon.base.mvp.BasePresenter;
import com.telvovio.libcommon.base.mvp.BaseView;
import com.telvovio.libcommon.model.LoginEntity;

public class LoginContract {

    interface Presenter extends BasePresenter {
    }

    interface View extends BaseView {


        /**
         * 登录成功
         * @param entity
         */
        void loginSuc(LoginEntity entity);

        /**
         * 登录失败
         * @param msg
         */
        void loginFail(String msg);
    }

}
