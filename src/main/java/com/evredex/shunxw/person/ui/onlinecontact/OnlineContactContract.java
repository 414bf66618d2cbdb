/*
 * Pairs the customer service presenter with its view, adding the getUrlSuc callback that receives
 * the page address; Presenter adds nothing to BasePresenter.
 */
package com.evredex.shunxw.person.ui.onlinecontact;

import com.telvovio.libcommon.base.mvp.BasePresenter;
import com.telvovio.libcommon.base.mvp.BaseView;

public class OnlineContactContract {
    interface Presenter extends BasePresenter {

    }

    interface View extends BaseView {
        //获取在线客服的url
        void getUrlSuc(String url);
    }
}
