/*
 * Declares the callbacks the bar list presenter reports to its view: a query result as sorted
 * models or an error message, and the outcome of deleting one bar.
 */
package com.evredex.shunxw.bar.ui.barlist;

import com.telvovio.libcommon.base.mvp.BasePresenter;
import com.telvovio.libcommon.base.mvp.BaseView;
import com.telvovio.libcommon.widgets.sortlistview.SortModel;

import java.util.List;

/**
 * Description: 网吧列表
 */
public class BarListContract {

    interface Presenter extends BasePresenter {
    }

    interface View extends BaseView {
        void queryBarSuc(List<SortModel> barList);

        void queryBarFail(String errorMsg);

        void delSuc();

        void delFail(String msg);
    }
}
