/*
 * Declares the callbacks the presenter can make to the main screen, and an empty presenter
 * contract, on top of the shared base MVP interfaces.
 */
package com.evredex.shunxw.main.main;

import com.telvovio.libcommon.base.mvp.BasePresenter;
import com.telvovio.libcommon.base.mvp.BaseView;

public class MainContract {

    //View本身不用处理业务逻辑，但是要实现的方法还是交给它来回调
    interface View extends BaseView {
        void scanSuc(String qrCode);

        void getHasStaffSuc(boolean hasStaff);
    }

    interface Presenter extends BasePresenter {

    }
}
