/*
 * Loads, for one bar id, either its groups or its technicians from the server and turns each into
 * the same AllotEntity.GroupAllotResponse list for the view. It also saves or removes group and
 * technician assignments, and opens a selection screen. Every network method follows one path:
 * build a JSON body, call Api.getData with a response class, then in the listener check mView, the
 * result code and the payload before calling a view callback. The shared state is the inherited
 * mView, which any callback may find null once the view has gone. The id helpers turn a selected
 * list into the comma-joined string passed to the save methods, or into the plain id list passed
 * to goSelect.
 */
package com.evredex.shunxw.group.ui.groupallot;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.telvovio.libcommon.base.mvp.BasePresenterImpl;
import com.telvovio.libcommon.model.BaseModel;
import com.telvovio.libcommon.nets.Api;
import com.telvovio.libcommon.nets.ApiParam;
import com.telvovio.libcommon.nets.OnResultListener;
import com.telvovio.libcommon.utils.ARouterUtils;
import com.evredex.shunxw.group.entity.AllotEntity;
import com.evredex.shunxw.group.entity.BarTechniciansEntity;
import com.evredex.shunxw.group.entity.BarTechnologeyInfo;
import com.evredex.shunxw.group.entity.GroupBarEntity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import timber.log.Timber;

public class GroupAllotPresenter extends BasePresenterImpl<GroupAllotContract.View> implements GroupAllotContract.Presenter {

    @Override
    public void barGroupList(String barId) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("enBarId", barId);
        } catch (JSONException e) {
            e.printStackTrace();
            // Every callback in this class checks mView first, because the answer can arrive after
            // the view has been detached.
            if (mView == null){
                return;
            }
            mView.showMsg("参数异常");
            return;
        }
        // The listener receives the parsed GroupBarEntity as a plain Object, so onSuccess must
        // cast it back to that class.
        Api.getData(ApiParam.barGroupList(jsonObject.toString()), GroupBarEntity.class, "2", new OnResultListener() {
            @Override
            public void onSuccess(Object object) {
                super.onSuccess(object);
                GroupBarEntity groupBarEntity = (GroupBarEntity) object;
                if (mView == null) {
                    return;
                }
                // A parsed reply whose result is anything other than 1 is a failure reported
                // through getListFail, whereas a transport error in onError goes through showMsg.
                if (groupBarEntity.getResult() != 1) {
                    mView.getListFail("获取分组列表失败");
                    return;
                }
                // A null response, a null array or an empty array all end in the no-data message,
                // so convertGroupList only ever receives a list with at least one group.
                if (groupBarEntity.getPcRespone() == null || groupBarEntity.getPcRespone().getGroupArray() == null || groupBarEntity.getPcRespone().getGroupArray().size() < 1) {
                    mView.getListFail("没有分组数据");
                    return;
                }
                Timber.e("获取分组列表成功");
                // Conversion runs on a separate thread, so getListSuc is not reached before this
                // callback returns.
                convertGroupList(groupBarEntity.getPcRespone().getGroupArray());
            }

            @Override
            public void onError(String errorMsg) {
                super.onError(errorMsg);
                Timber.e("获取分组列表失败");
                if (mView == null) {
                    return;
                }
                mView.showMsg("获取分组列表失败");
            }
        });
    }

    /**
     * Maps each group to a GroupAllotResponse: groupId becomes itemId, enGroupId becomes enItemId,
     * the name is copied and barCount becomes a string, so a count of 3 is stored as "3". The
     * output keeps the input order.
     */
    private void convertGroupList(List<GroupBarEntity.GroupBarInfo> groupArray) {
        final List<AllotEntity.GroupAllotResponse> resultList = new ArrayList<>();
        new Thread(new Runnable() {
            @Override
            public void run() {
                for (int i = 0; i < groupArray.size(); i++) {
                    AllotEntity.GroupAllotResponse entity = new AllotEntity.GroupAllotResponse();
                    entity.setItemId(groupArray.get(i).getGroupId());
                    entity.setEnItemId(groupArray.get(i).getEnGroupId());
                    entity.setItemName(groupArray.get(i).getGroupName());
                    entity.setItemNum(groupArray.get(i).getBarCount() + "");
                    resultList.add(entity);
                }
                // The view is checked again after the loop because it may have been detached while
                // the list was built; getListSuc is then called from this worker thread, not from
                // the caller's thread.
                if (mView == null) {
                    return;
                }
                mView.getListSuc(resultList);
            }
        }).start();
    }

    @Override
    public void getMaintainList(String barId) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("enBarId", barId);
        } catch (JSONException e) {
            e.printStackTrace();
            if (mView == null) {
                return;
            }
            mView.showMsg("参数异常");
            return;
        }
        // Same flow as barGroupList, but against the technicians endpoint, and the payload sits
        // under getSxwRespone().getTechnician() instead of getPcRespone().getGroupArray().
        Api.getData(ApiParam.barTechnicians(jsonObject.toString()), BarTechniciansEntity.class, "2", new OnResultListener() {
            @Override
            public void onSuccess(Object object) {
                super.onSuccess(object);
                BarTechniciansEntity barTechniciansEntity = (BarTechniciansEntity) object;
                if (mView == null) {
                    return;
                }
                if (barTechniciansEntity.getResult() != 1) {
                    mView.getListFail("获取技术员列表失败");
                    return;
                }
                if (barTechniciansEntity.getSxwRespone() == null || barTechniciansEntity.getSxwRespone().getTechnician() == null || barTechniciansEntity.getSxwRespone().getTechnician().size() < 1) {
                    mView.getListFail("没有维护人数据");
                    return;
                }
                Timber.e("获取技术员列表成功");
                convertTechnicList(barTechniciansEntity.getSxwRespone().getTechnician());
            }

            @Override
            public void onError(String errorMsg) {
                super.onError(errorMsg);
                Timber.e("获取技术员列表失败");
                if (mView == null) {
                    return;
                }
                mView.showMsg("获取技术员列表失败");
            }
        });
    }

    /**
     * Produces the same GroupAllotResponse shape as convertGroupList, so the view can show
     * technicians and groups with one list type; userId and barCount are turned into strings by
     * appending "".
     */
    private void convertTechnicList(List<BarTechnologeyInfo> technicianList) {
        final List<AllotEntity.GroupAllotResponse> resultList = new ArrayList<>();
        new Thread(new Runnable() {
            @Override
            public void run() {
                for (int i = 0; i < technicianList.size(); i++) {
                    AllotEntity.GroupAllotResponse entity = new AllotEntity.GroupAllotResponse();
                    entity.setItemId(technicianList.get(i).getUserId() + "");
                    entity.setEnItemId(technicianList.get(i).getEnUserId());
                    entity.setItemName(technicianList.get(i).getUserName());
                    entity.setItemNum(technicianList.get(i).getBarCount() + "");
                    resultList.add(entity);
                }
                if (mView == null) {
                    return;
                }
                mView.getListSuc(resultList);
            }
        }).start();
    }

    @Override
    public void saveToGroup(String barId, String groupIds) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("enBarId", barId);
            jsonObject.put("enGroupIds", groupIds);
        } catch (JSONException e) {
            e.printStackTrace();
            if (mView == null) {
                return;
            }
            mView.showMsg("参数异常");
            return;
        }
        Api.getData(ApiParam.saveToGroup(jsonObject.toString()), BaseModel.class, "2", new OnResultListener() {
            @Override
            public void onSuccess(Object object) {
                super.onSuccess(object);
                if (mView == null) {
                    return;
                }
                // Only result 1 counts as saved and triggers saveSuc; any other code and any
                // transport error show the same save-failure message.
                if (((BaseModel) object).getResult() != 1) {
                    mView.showMsg("保存失败");
                    return;
                }
                Timber.e("保存成功");
                mView.saveSuc();
            }

            @Override
            public void onError(String errorMsg) {
                super.onError(errorMsg);
                Timber.e("保存失败");
                if (mView == null) {
                    return;
                }
                mView.showMsg("保存失败");
            }
        });
    }

    @Override
    public void saveToTechnician(String barId, String techIds) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("enBarId", barId);
            jsonObject.put("techIds", techIds);
        } catch (JSONException e) {
            e.printStackTrace();
            if (mView == null) {
                return;
            }
            mView.showMsg("参数异常");
            return;
        }
        Api.getData(ApiParam.saveToTechnician(jsonObject.toString()), BaseModel.class, "2", new OnResultListener() {
            @Override
            public void onSuccess(Object object) {
                super.onSuccess(object);
                if (mView == null) {
                    return;
                }
                if (((BaseModel) object).getResult() != 1) {
                    mView.showMsg("保存失败");
                    return;
                }
                Timber.e("保存成功");
                mView.saveSuc();
            }

            @Override
            public void onError(String errorMsg) {
                super.onError(errorMsg);
                Timber.e("保存失败");
                if (mView == null) {
                    return;
                }
                mView.showMsg("保存失败");
            }
        });
    }

    @Override
    public void delGroupBar(String barId, String groupId) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("enBarId", barId);
            jsonObject.put("enGroupId", groupId);
        } catch (JSONException e) {
            e.printStackTrace();
            if (mView == null) {
                return;
            }
            mView.showMsg("参数异常");
            return;
        }
        Api.getData(ApiParam.delGroupBar(jsonObject.toString()), BaseModel.class, "2", new OnResultListener() {
            @Override
            public void onSuccess(Object object) {
                super.onSuccess(object);
                if (mView == null) {
                    return;
                }
                if (((BaseModel) object).getResult() != 1) {
                    Timber.e("删除分组网吧失败");
                    mView.showMsg("移除失败");
                    return;
                }
                Timber.e("删除分组网吧成功");
                mView.delSuc();
            }

            @Override
            public void onError(String errorMsg) {
                super.onError(errorMsg);
                Timber.e("删除分组网吧失败");
                if (mView == null) {
                    return;
                }
                mView.showMsg("移除失败");
            }
        });
    }

    @Override
    public void delTechnologeBar(String userId, String barId) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("userId", userId);
            jsonObject.put("barId", barId);
        } catch (JSONException e) {
            e.printStackTrace();
            if (mView == null) {
                return;
            }
            mView.showMsg("参数异常");
            return;
        }
        Api.getData(ApiParam.delUserBar(jsonObject.toString()), BaseModel.class, "2", new OnResultListener() {
            @Override
            public void onSuccess(Object object) {
                super.onSuccess(object);
                if (mView == null) {
                    return;
                }
                // A non-1 result is logged separately from a transport error, but the user sees
                // the same removal-failure message for both.
                if (((BaseModel) object).getResult() != 1) {
                    Timber.e("删除技术员网吧失败");
                    mView.showMsg("移除失败");
                    return;
                }
                Timber.e("删除技术员网吧成功");
                mView.delSuc();
            }

            @Override
            public void onError(String errorMsg) {
                super.onError(errorMsg);
                Timber.e("删除技术员网吧失败");
                if (mView == null) {
                    return;
                }
                mView.showMsg("移除失败");
            }
        });
    }

    @Override
    public String getIdStrByList(List<AllotEntity.GroupAllotResponse> list) {
        if (list == null || list.size() < 1) {
            return "";
        }
        String itemIdStr = "";
        for (int i = 0; i < list.size(); i++) {
            if (i == 0) {
                itemIdStr = list.get(i).getEnItemId();
            } else {
                itemIdStr = itemIdStr + "," + list.get(i).getEnItemId();
            }
        }
        return itemIdStr;
    }

    @Override
    public List<String> getListStr(List<AllotEntity.GroupAllotResponse> list) {
        List<String> strList = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {
            strList.add(list.get(i).getItemId());
        }
        return strList;
    }

    @Override
    public void goSelect(AppCompatActivity act, int pagetParam, List<String> list) {
        Bundle bundle = new Bundle();
        bundle.putInt("pageParam", pagetParam);
        // The cast means list must really be an ArrayList, as the one returned by getListStr is;
        // any other List type throws a ClassCastException here.
        bundle.putStringArrayList("idList", (ArrayList<String>) list);
        ARouterUtils.goActForResultWithBundle("/bar/select", act, 1, bundle);
    }
}
