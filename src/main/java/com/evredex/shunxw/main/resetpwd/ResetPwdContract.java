/*
 * Declares the callback the reset screen implements, changeSuc, which fires on success; the
 * presenter interface adds nothing to BasePresenter.
 */
package com.evredex.shunxw.main.resetpwd;

import com.telvovio.libcommon.base.mvp.BasePresenter;
import com.telvovio.libcommon.base.mvp.BaseView;
import com.telvovio.libcommon.model.BaseModel;

public class ResetPwdContract {

    interface View extends BaseView {
        void changeSuc(BaseModel baseModel);
    }

    interface Presenter extends BasePresenter {
    }
}
