/*
 * Fetches bar, group or technician lists from the server, turns each into a uniform list of
 * DataSelectEntity items for the view, and sends the user's final selection back to the calling
 * activity. Each query method packs its arguments into a JSON string and passes it to Api.getData
 * with the response entity class. On success, the response must have result 1 and a non-empty list
 * before that list goes to the matching convert method. The convert methods and setResultData run
 * on a new thread, so the view callbacks they make happen on that thread. Most callbacks test
 * mView for null first and return quietly when the view is gone.
 */
package com.evredex.shunxw.bar.ui.barselcet;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.telvovio.libcommon.base.mvp.BasePresenterImpl;
import com.telvovio.libcommon.config.EventBusCode;
import com.telvovio.libcommon.model.BarListParam;
import com.telvovio.libcommon.model.DataSelectEntity;
import com.telvovio.libcommon.model.GroupInfo;
import com.telvovio.libcommon.model.litepal.BarInfo;
import com.telvovio.libcommon.nets.Api;
import com.telvovio.libcommon.nets.ApiParam;
import com.telvovio.libcommon.nets.OnResultListener;
import com.telvovio.libcommon.utils.ARouterUtils;
import com.evredex.shunxw.bar.entity.BarEntity;
import com.evredex.shunxw.bar.entity.GroupEntity;
import com.evredex.shunxw.bar.entity.TechnolegeEntity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import timber.log.Timber;

public class BarSelcetPresenter extends BasePresenterImpl<BarSelcetContract.View> implements BarSelcetContract.Presenter {


    /**
     * Builds the bar-list request with all seven filter values as JSON fields; on a JSONException
     * nothing is sent and only a message is shown. A null filter string given to JSONObject.put
     * removes that key, so the field is simply left out of the body.
     */
    public void queryBars(int type, String struts, String group, String maintain, String client, String city, String barName) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("type", type);
            jsonObject.put("struts", struts);
            jsonObject.put("group", group);
            jsonObject.put("maintain", maintain);
            jsonObject.put("client", client);
            jsonObject.put("city", city);
            jsonObject.put("barName", barName);
        } catch (JSONException e) {
            e.printStackTrace();
            mView.showMsg("参数异常");
            return;
        }
        Api.getData(ApiParam.getBarList(jsonObject.toString()), BarEntity.class, "2", new OnResultListener() {

            @Override
            public void onSuccess(Object data) {
                super.onSuccess(data);
                if (mView == null) {
                    return;
                }
                BarEntity entity = (BarEntity) data;

                // A response counts as successful only when its result field is 1; any other
                // value, or a missing or empty bar list, goes to queryBarFail and nothing is
                // converted.
                if (entity.getResult() != 1) {
                    mView.queryBarFail("获取网吧列表失败");
                    return;
                }

                if (entity.getSxwRespone() == null || entity.getSxwRespone().getBarList() == null || entity.getSxwRespone().getBarList().size() < 1) {
                    mView.queryBarFail("获取网吧列表失败");
                    return;
                }

                Timber.e("获取网吧列表成功");
                convertBarList(entity.getSxwRespone().getBarList());
            }

            @Override
            public void onError(String msg) {
                super.onError(msg);
                Timber.e("获取网吧列表失败");
                if (mView == null) {
                    return;
                }
                // The view gets a fixed text here rather than the msg passed to onError.
                mView.queryBarFail("没有获取到数据");
            }
        });

    }

    /**
     * Sends groupName, lastId and pageSize as JSON fields; success is judged as in queryBars, with
     * every failure reported through getGroupFail.
     */
    public void querygroup(String groupName, String lastId, int pageSize) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("groupName", groupName);
            jsonObject.put("lastId", lastId);
            jsonObject.put("pageSize", pageSize);
        } catch (JSONException e) {
            e.printStackTrace();
            if (mView == null) {
                return;
            }
            mView.showMsg("参数异常");
            return;
        }
        Api.getData(ApiParam.groupList(jsonObject.toString()), GroupEntity.class, "2", new OnResultListener() {

            @Override
            public void onSuccess(Object data) {
                super.onSuccess(data);
                if (mView == null) {
                    return;
                }
                GroupEntity entity = (GroupEntity) data;

                if (entity.getResult() != 1) {
                    mView.getGroupFail("获取分组列表失败");
                    return;
                }

                if (entity.getSxwRespone() == null || entity.getSxwRespone().getGroupList() == null || entity.getSxwRespone().getGroupList().size() < 1) {
                    mView.getGroupFail("获取分组列表失败");
                    return;
                }

                Timber.e("获取分组列表成功");
                convertGroupList(entity.getSxwRespone().getGroupList());
            }

            @Override
            public void onError(String msg) {
                super.onError(msg);
                Timber.e("获取分组列表失败");
                if (mView == null) {
                    return;
                }
                mView.getGroupFail("e没有获取到数据");
            }
        });
    }

    /**
     * Requests the technician list through ApiParam.onlineTechnician with only a name field;
     * unlike the other two queries, a request error is shown through showMsg rather than
     * queryTechFail.
     */
    public void queryPerson(String name) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("name", name);
        } catch (JSONException e) {
            e.printStackTrace();
            if (mView == null) {
                return;
            }
            mView.showMsg("参数异常");
            return;
        }
        Api.getData(ApiParam.onlineTechnician(jsonObject.toString()), TechnolegeEntity.class, "2", new OnResultListener() {

            @Override
            public void onSuccess(Object data) {
                super.onSuccess(data);
                if (mView == null) {
                    return;
                }
                TechnolegeEntity entity = (TechnolegeEntity) data;

                if (entity.getResult() != 1) {
                    mView.queryTechFail("获取技术员列表失败");
                    return;
                }

                if (entity.getSxwRespone() == null || entity.getSxwRespone().getMyTeam() == null || entity.getSxwRespone().getMyTeam().size() < 1) {
                    mView.queryTechFail("获取技术员列表失败");
                    return;
                }

                Timber.e("获取在线技术员成功");
                convertTechList(entity.getSxwRespone().getMyTeam());
            }

            @Override
            public void onError(String msg) {
                super.onError(msg);
                Timber.e("获取在线技术员失败");
                if (mView == null) {
                    return;
                }
                mView.showMsg("获取在线技术员失败");
            }
        });
    }

    /**
     * Maps each BarInfo to a DataSelectEntity, taking the bar name as item name, the bar id as
     * item id and enBarId as enItemId, keeping list order. The whole list is then delivered with
     * one queryDataSuc call.
     */
    public void convertBarList(List<BarInfo> list) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // mView is copied once into a local, so the null check and the later queryDataSuc
                // call use the same reference even if mView changes meanwhile.
                BarSelcetContract.View view = mView;
                if (view == null) {
                    return;
                }
                List<DataSelectEntity> curList = new ArrayList<>();
                for (int i = 0; i < list.size(); i++) {
                    DataSelectEntity temp = new DataSelectEntity();
                    temp.setItemName(list.get(i).getBarName());
                    temp.setItemId(list.get(i).getBarId());
                    temp.setEnItemId(list.get(i).getEnBarId());
                    curList.add(temp);
                }
                view.queryDataSuc(curList);
            }
        }).start();

    }

    /**
     * Works like convertBarList but also fills itemNum with the group's bar count. Appending ""
     * gives the string form, so a group id 7 with 12 bars becomes itemId "7" and itemNum "12".
     */
    public void convertGroupList(List<GroupInfo> list) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                BarSelcetContract.View view = mView;
                if (view == null) {
                    return;
                }
                List<DataSelectEntity> curList = new ArrayList<>();
                for (int i = 0; i < list.size(); i++) {
                    DataSelectEntity temp = new DataSelectEntity();
                    temp.setItemName(list.get(i).getGroupName());
                    temp.setItemId(list.get(i).getGroupId() + "");
                    temp.setEnItemId(list.get(i).getEnGroupId());
                    temp.setItemNum(list.get(i).getBarCount() + "");
                    curList.add(temp);
                }
                view.queryDataSuc(curList);
            }
        }).start();

    }

    /**
     * Maps technicians using realName as item name, id as item id, userId as enItemId and barCount
     * as itemNum, then delivers them like the other converters.
     */
    public void convertTechList(List<TechnolegeEntity.TechnolegeInfo> list) {

        new Thread(new Runnable() {
            @Override
            public void run() {
                BarSelcetContract.View view = mView;
                if (view == null) {
                    return;
                }
                List<DataSelectEntity> curList = new ArrayList<>();
                for (int i = 0; i < list.size(); i++) {
                    DataSelectEntity temp = new DataSelectEntity();
                    temp.setItemName(list.get(i).getRealName());
                    temp.setItemId(list.get(i).getId());
                    temp.setEnItemId(list.get(i).getUserId());
                    temp.setItemNum(list.get(i).getBarCount());
                    curList.add(temp);
                }
                view.queryDataSuc(curList);
            }
        }).start();

    }

    /**
     * Opens the /bar/barfilter route with the current struts, group, maintain, client and city
     * values plus the map, tagged with EventBusCode.code_filter_barselect under pageParam. The map
     * must be a Serializable implementation such as HashMap, or the cast throws
     * ClassCastException.
     */
    public void goFilter(AppCompatActivity act, BarListParam param, Map<String, List<String>> map) {

        Bundle bundle = new Bundle();
        bundle.putInt("pageParam", EventBusCode.code_filter_barselect);
        bundle.putString("struts", param.getStruts());
        bundle.putString("group", param.getGroup());
        bundle.putString("maintain", param.getMaintain());
        bundle.putString("client", param.getClient());
        bundle.putString("city", param.getCity());
        bundle.putSerializable("map", (Serializable) map);

        ARouterUtils.goActWithBundle("/bar/barfilter", bundle);
    }

    /**
     * Decides whether the selection changed. If it did, the chosen items go back to the caller
     * under the extra key selectList with result code 5, and act is finished.
     */
    public void setResultData(AppCompatActivity act, List<DataSelectEntity> _dataList, List<String> _oldSelectList, List<String> _curSelectIds) {

        new Thread(new Runnable() {
            @Override
            public void run() {

                if (mView == null) {
                    return;
                }
                // A change is found when any old id is missing from the current ids or the two
                // lists differ in size. Example: old [a, b] and current [b, a] count as unchanged;
                // old [a] and current [a, b] pass the loop but differ in size, so they count as
                // changed.
                boolean isChange = false;
                for (int i = 0; i < _oldSelectList.size(); i++) {
                    if (!_curSelectIds.contains(_oldSelectList.get(i))) {
                        isChange = true;
                        break;
                    }
                }

                // With no change the view is told so and setResultSuc is still called, but no
                // result is set and act stays open.
                if (!isChange && _oldSelectList.size() == _curSelectIds.size()) {
                    mView.showMsg("数据未变更");

                    mView.setResultSuc();
                    return;
                }

                // Items are collected in the order of _curSelectIds, taking the first _dataList
                // entry with a matching itemId. Ids with no match are dropped, so resultData can
                // be shorter than _curSelectIds.
                List<DataSelectEntity> resultData = new ArrayList<>();
                for (int i = 0; i < _curSelectIds.size(); i++) {
                    for (int j = 0; j < _dataList.size(); j++) {
                        if (_curSelectIds.get(i).equals(_dataList.get(j).getItemId())) {
                            resultData.add(_dataList.get(j));
                            break;
                        }
                    }
                }

                mView.setResultSuc();

                Intent intent = new Intent();
                Bundle b = new Bundle();
                intent.putExtras(b);
                intent.putExtra("selectList", (Serializable) resultData);
                act.setResult(5, intent);
                act.finish();
            }
        }).start();
    }
}
