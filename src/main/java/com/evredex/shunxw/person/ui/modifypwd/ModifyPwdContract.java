/*
 * Pairs the password presenter with its view, adding only the success callback changeSuc to
 * BaseView; the Presenter interface adds nothing.
 */
package com.evredex.shunxw.person.ui.modifypwd;

import com.telvovio.libcommon.base.mvp.BasePresenter;
import com.telvovio.libcommon.base.mvp.BaseView;

public class ModifyPwdContract {
    interface Presenter extends BasePresenter {

    }

    interface View extends BaseView {
        //修改密码成功
        void changeSuc();
    }
}
