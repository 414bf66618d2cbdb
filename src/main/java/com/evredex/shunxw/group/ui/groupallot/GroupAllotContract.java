package com.evredex.shunxw.group.ui.groupallot;

import com.telvovio.libcommon.base.mvp.BasePresenter;
import com.telvovio.libcommon.base.mvp.BaseView;
import com.evredex.shunxw.group.entity.AllotEntity;

import java.util.List;

/**
 * Callbacks the presenter calls on the allot screen after list, save and removal requests.
 */
public class GroupAllotContract {
    //view包括成功和失败
    interface View extends BaseView {
        void getListSuc(List<AllotEntity.GroupAllotResponse> list);

        void getListFail(String msg);

        void saveSuc();

        void delSuc();
    }

    /**
     * Adds nothing beyond BasePresenter.
     */
    interface Presenter extends BasePresenter {

    }
}
