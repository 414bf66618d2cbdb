/*
 * Declares the view callbacks and presenter requests for the allot screen, which runs in a group
 * mode and a maintainer mode. Each mode has its own list, save and delete request, and the view
 * gets results as list success or failure, save success or delete success.
 */
package com.evredex.shunxw.group.ui.groupallot;

import android.support.v7.app.AppCompatActivity;

import com.telvovio.libcommon.base.mvp.BasePresenter;
import com.telvovio.libcommon.base.mvp.BaseView;
import com.evredex.shunxw.group.entity.AllotEntity;

import java.util.List;

public class GroupAllotContract {
    //view包括成功和失败
    interface View extends BaseView {
        void getListSuc(List<AllotEntity.GroupAllotResponse> list);

        void getListFail(String msg);

        void saveSuc();

        void delSuc();
    }

    interface Presenter extends BasePresenter {
        void barGroupList(String barId);

        void getMaintainList(String barId);

        void saveToGroup(String barId, String groupIds);

        void saveToTechnician(String barId, String techIds);

        void delGroupBar(String barId, String groupId);

        /**
         * The row id comes first and the record id second, the reverse of delGroupBar.
         */
        void delTechnologeBar(String userId, String barId);

        String getIdStrByList(List<AllotEntity.GroupAllotResponse> list);

        List<String> getListStr(List<AllotEntity.GroupAllotResponse> list);

        /**
         * pagetParam receives the screen's mode value, 1 or 2, and list holds the strings built by
         * getListStr.
         */
        void goSelect(AppCompatActivity act, int pagetParam, List<String> list);
    }
}
