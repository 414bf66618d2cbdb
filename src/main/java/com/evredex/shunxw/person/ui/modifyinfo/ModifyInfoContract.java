/*
 * Declares the profile-edit view's success callback. The presenter reports failures through
 * showMsg instead.
 */
package com.evredex.shunxw.person.ui.modifyinfo;

import com.telvovio.libcommon.base.mvp.BasePresenter;
import com.telvovio.libcommon.base.mvp.BaseView;

public class ModifyInfoContract {
    interface View extends BaseView {
        void editSuc();
    }

    interface Presenter extends BasePresenter {
    }
}
