/*
 * Declares the view and presenter roles for the cafe detail screen. The view receives either the
 * regular or the agent detail entity, the separate network-maintenance detail, and a failure
 * message for each; the presenter adds nothing beyond BasePresenter.
 */
package com.evredex.shunxw.bar.ui.bardetail;

import com.telvovio.libcommon.base.mvp.BasePresenter;
import com.telvovio.libcommon.base.mvp.BaseView;
import com.evredex.shunxw.bar.entity.BarDetailAdminEntity;
import com.evredex.shunxw.bar.entity.BarDetailEntity;
import com.evredex.shunxw.bar.entity.BarWwEntity;

/**
 * ================================================
 *
 * 网吧详情
 */
public class BarDetailContract {

    //V层
    interface View extends BaseView {
        void queryInfoSuc(BarDetailEntity data);

        void queryInfoAdminSuc(BarDetailAdminEntity data);
        void queryInfoFail(String msg);
        void queryWwInfoSuc(BarWwEntity data);
        void queWwInfoFail(String msg);
    }

    //P层
    interface Presenter extends BasePresenter {

    }


}
