/*
 * Declares the MVP contract for the account security screen: an empty presenter interface, and the
 * view callbacks that report the account query, third-party bind and unbind, and franchisee unbind
 * results.
 */
package com.evredex.shunxw.person.ui.countsecure;

import com.telvovio.libcommon.base.mvp.BasePresenter;
import com.telvovio.libcommon.base.mvp.BaseView;
import com.evredex.shunxw.person.entity.SecureEntity;

/**
 * 账号安全
 */
public class CountSecureContract {

    interface Presenter extends BasePresenter {

    }

    interface View extends BaseView {


        void querySuc(SecureEntity result);

        /**
         * 第三方绑定成功
         * @param type 1 QQ，其他为微信
         */
        void bindSuc(int type);

        /**
         * 第三方解绑成功
         * @param type 1 QQ，其他为微信
         */
        void unBindThirdSuc(int type);



        /**
         * 解绑加盟商成功
         */
        void unBindAgentSuc();

    }
}
