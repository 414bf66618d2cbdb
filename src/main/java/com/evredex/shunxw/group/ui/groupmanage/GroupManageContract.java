/*
 * Pairs the group management view callbacks with an empty presenter interface for the MVP base
 * classes.
 */
package com.evredex.shunxw.group.ui.groupmanage;

import com.telvovio.libcommon.base.mvp.BasePresenter;
import com.telvovio.libcommon.base.mvp.BaseView;
import com.telvovio.libcommon.model.BaseModel;
import com.evredex.shunxw.group.entity.GroupEntity;

/**
 * 将View和Presenter的接口放在一个Contract中，方便管理
 */
public class GroupManageContract {

    /**
     * Called by GroupManagePresenter once a list or delete request finishes.
     */
    interface View extends BaseView {
        void getGroupSuc(GroupEntity entity);

        void getGroupFail(String msg);

        void delSuc(BaseModel model);
    }

    interface Presenter extends BasePresenter {
    }
}
