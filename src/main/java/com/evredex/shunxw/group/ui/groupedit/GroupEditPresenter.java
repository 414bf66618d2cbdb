/*
 * Presenter for the group edit screen that builds JSON request bodies, sends them through Api and
 * forwards each result to the attached view, skipping the call when mView is null. It also holds
 * helpers the activity uses to turn the bar list into request values and to decide whether the
 * user changed anything. A further helper opens the bar selection screen for a result.
 */
package com.evredex.shunxw.group.ui.groupedit;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.telvovio.libcommon.base.mvp.BasePresenterImpl;
import com.telvovio.libcommon.model.BaseModel;
import com.telvovio.libcommon.nets.Api;
import com.telvovio.libcommon.nets.ApiParam;
import com.telvovio.libcommon.nets.OnResultListener;
import com.telvovio.libcommon.utils.ARouterUtils;
import com.evredex.shunxw.group.entity.GroupEditEntity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import timber.log.Timber;

public class GroupEditPresenter extends BasePresenterImpl<GroupEditContract.View> implements GroupEditContract.Presenter {

    /**
     * 获取分组数据
     *
     * @param groupId
     */
    public void getGroupInfo(String groupId) {
        // A JSONException while filling the body is reported through showMsg as a parameter error,
        // and no request is sent.
        JSONObject json = new JSONObject();
        try {
            json.put("enGroupId", groupId);
        } catch (JSONException e) {
            e.printStackTrace();
            if (mView == null) {
                return;
            }
            mView.showMsg("参数异常");
            return;
        }

        Api.getData(ApiParam.groupInfo(json.toString()), GroupEditEntity.class,
                "2", new OnResultListener() {
                    @Override
                    public void onSuccess(Object object) {
                        super.onSuccess(object);
                        Timber.e("获取分组信息成功");
                        if (mView == null) {
                            return;
                        }
                        mView.getGroupSuc((GroupEditEntity) object);
                    }

                    @Override
                    public void onError(String msg) {
                        super.onError(msg);
                        Timber.e("获取分组信息失败");
                        if (mView == null) {
                            return;
                        }
                        // A null or empty error message is replaced by a default text before it
                        // reaches the view.
                        mView.getGroupFail(msg == null || msg.equals("") ? "没有获取到数据" : msg);
                    }
                });
    }

    /**
     * 保存分组内容
     *
     * @param name
     * @param bars
     * @param groupId
     */
    public void saveGroup(String name, String bars, String groupId) {
        // The body carries the name, the comma-joined bar ids and the group id. enGroupId is sent
        // even in create mode, where it holds the activity's initial value.
        JSONObject json = new JSONObject();
        try {
            json.put("groupName", name);
            json.put("barIds", bars);
            json.put("enGroupId", groupId);
        } catch (JSONException e) {
            e.printStackTrace();
            if (mView == null) {
                return;
            }
            mView.showMsg("参数异常");
            return;
        }

        Api.getData(ApiParam.addGroup(json.toString()), BaseModel.class,
                "2", new OnResultListener() {
                    @Override
                    public void onSuccess(Object object) {
                        super.onSuccess(object);
                        Timber.e("保存分组信息成功");
                        if (mView == null) {
                            return;
                        }
                        mView.saveSuc((BaseModel) object);
                    }

                    @Override
                    public void onError(String msg) {
                        super.onError(msg);
                        Timber.e("保存分组信息失败");
                        if (mView == null) {
                            return;
                        }
                        // The server's message is not passed on; the view always gets a fixed
                        // failure text.
                        mView.saveFail("保存失败");
                    }
                });
    }

    public String getStrByList(List<GroupEditEntity.EditBar> list) {
        // Joins each row's id with commas and no trailing separator, so ids a, b, c give "a,b,c".
        // An empty list gives the starting empty string.
        String str = "";
        for (int i = 0; i < list.size(); i++) {
            GroupEditEntity.EditBar entity = list.get(i);
            if (i == 0) {
                str = entity.getId();
            } else {
                str = str + "," + entity.getId();
            }
        }
        return str;
    }

    public List<String> getListStr(List<GroupEditEntity.EditBar> list) {
        // Collects barId, not id, in list order; goBarSelect passes this list to the selection
        // screen as idList.
        List<String> barList = new ArrayList<>();
        for (int i= 0;i<list.size();i++){
            barList.add(list.get(i).getBarId());
        }
        return barList;
    }

    /**判断是否修改了内容
     * @param type 1 新建
     *             2 编辑
     * @param groupName 当前分组名
     * @param newList 当前网吧列表
     * @param oldGropuName 原始分组名
     * @param oldList 原始网吧列表
     * @return
     *
     */
    public boolean isDataChanged(int type, String groupName, List<GroupEditEntity.EditBar> newList, String oldGropuName, List<GroupEditEntity.EditBar> oldList) {
        // In create mode anything typed or selected counts as a change, so an empty name with one
        // bar returns true. In edit mode a different name or list counts as a change, and any
        // other type counts as unchanged.
        switch (type) {
            case 1:
                if (groupName.equals("") && newList.size() <= 0) {
                    return false;
                }
                return true;
            case 2:
                if (!groupName.equals(oldGropuName) || !compare(newList, oldList)) {
                    return true;
                }
                return false;
            default:
                return false;
        }
    }

    /**
     * 判断两个列表是否相同
     * @param newList
     * @param oldList
     * @return
     */
    public boolean compare(List<GroupEditEntity.EditBar> newList, List<GroupEditEntity.EditBar> oldList) {
        // Lists of different size differ at once; otherwise elements are compared pairwise with
        // EditBar.equals until the first mismatch. Order matters, so the same bars in another
        // order compare as different.
        if (newList.size() != oldList.size()) {
            return false;
        }
        boolean isSame = true;
        for (int i = 0; i < newList.size(); i++) {
            GroupEditEntity.EditBar newEntity = newList.get(i);
            GroupEditEntity.EditBar oldEntity = oldList.get(i);
            if (!newEntity.equals(oldEntity)){
                isSame = false;
                break;
            }
        }
        return isSame;
    }

    public void goBarSelect(AppCompatActivity activity, List<String> list){
        Bundle bundle = new Bundle();
        // The bundle carries page type 3 and the current barIds, and request code 1 is what the
        // activity's onActivityResult matches. The cast relies on the list being an ArrayList, as
        // getListStr builds it.
        bundle.putInt("pageParam", 3);
        bundle.putStringArrayList("idList", (ArrayList<String>) list);
        ARouterUtils.goActForResultWithBundle("/bar/select", activity, 1, bundle);
    }
}
