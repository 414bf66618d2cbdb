/*
 * Declares the callbacks through which bar and group query results and failures reach the search
 * screen. The Presenter interface adds nothing to BasePresenter.
 */
package com.evredex.shunxw.bar.ui.barsearch;

import com.telvovio.libcommon.base.mvp.BasePresenter;
import com.telvovio.libcommon.base.mvp.BaseView;
import com.telvovio.libcommon.model.litepal.BarInfo;
import com.evredex.shunxw.bar.entity.GroupEntity;

import java.util.List;

public class BarsearchContract {
    interface View extends BaseView{
        void queryBarSuc(List<BarInfo> barList);
        void queryBarFail(String msg);
        void queryGroupSuc(GroupEntity entity);
        void queryGroupFail(String msg);
    }
    interface Presenter extends BasePresenter{}
}
