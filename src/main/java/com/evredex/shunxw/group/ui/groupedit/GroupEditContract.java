/*
 * Declares the callbacks the group edit presenter uses to report back to its view: loading a group
 * and saving it, each with a success and a failure path. The presenter interface adds nothing
 * beyond its base.
 */
package com.evredex.shunxw.group.ui.groupedit;

import com.telvovio.libcommon.base.mvp.BasePresenter;
import com.telvovio.libcommon.base.mvp.BaseView;
import com.telvovio.libcommon.model.BaseModel;
import com.evredex.shunxw.group.entity.GroupEditEntity;

public class GroupEditContract {
    interface View extends BaseView {
        /**
         * 获取数据成功
         */
        void getGroupSuc(GroupEditEntity entity);

        /**
         * 获取数据失败
         * @param msg
         */
        void getGroupFail(String msg);

        /**
         * 保存成功
         * @param model
         */
        void saveSuc(BaseModel model);
        /**
         * 保存失败
         * @param msg
         */
        void saveFail(String msg);

    }

    interface Presenter extends BasePresenter {

    }
}
