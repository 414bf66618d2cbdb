/*
 * Declares the view callbacks and an empty presenter type for a selection screen that lists bars,
 * groups or technicians and returns the chosen items.
 */
package com.evredex.shunxw.bar.ui.barselcet;

import com.telvovio.libcommon.base.mvp.BasePresenter;
import com.telvovio.libcommon.base.mvp.BaseView;
import com.telvovio.libcommon.model.DataSelectEntity;

import java.util.List;

public class BarSelcetContract {

    interface View extends BaseView {

        void queryDataSuc(List<DataSelectEntity> data);

        void setResultSuc();

        void queryBarFail(String msg);

        void getGroupFail(String msg);

        void queryTechFail(String msg);

    }

    interface Presenter extends BasePresenter {}
}
