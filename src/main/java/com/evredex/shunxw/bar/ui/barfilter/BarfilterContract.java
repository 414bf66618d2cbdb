/*
 * Declares the screen-presenter contract for the filter page. The view receives either the loaded
 * filter terms or a failure message, and later the grouped address nodes through a separate
 * callback.
 */
package com.evredex.shunxw.bar.ui.barfilter;

import com.telvovio.libcommon.base.mvp.BasePresenter;
import com.telvovio.libcommon.base.mvp.BaseView;
import com.evredex.shunxw.bar.entity.FilterAddrNode;
import com.evredex.shunxw.bar.entity.FilterEntity;

import java.util.List;

public class BarfilterContract {
    interface View extends BaseView {

        void getFilterSuc(FilterEntity entity);
        void getFilterFail(String msg);

        void doAddrSuc(List<FilterAddrNode> list);
    }

    interface Presenter extends BasePresenter {

    }
}
