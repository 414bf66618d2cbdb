/*
 * Provides the search screen's data work: querying bars and groups from the server, keeping short
 * keyword histories in preferences, and opening detail pages for a picked bar or group. Network
 * results come back through listener callbacks and are forwarded to the attached view only while
 * mView is non-null. The three history methods share preference keys chosen by funType 1, 2 or 3.
 * Saving and removing hold the same class-level lock, so their read-modify-write of one key never
 * interleaves.
 */
package com.evredex.shunxw.bar.ui.barsearch;

import android.os.Bundle;
import android.text.TextUtils;

import com.telvovio.libcommon.base.mvp.BasePresenterImpl;
import com.telvovio.libcommon.model.GroupInfo;
import com.telvovio.libcommon.model.litepal.BarInfo;
import com.telvovio.libcommon.nets.Api;
import com.telvovio.libcommon.nets.ApiParam;
import com.telvovio.libcommon.nets.OnResultListener;
import com.telvovio.libcommon.utils.ARouterUtils;
import com.telvovio.libcommon.utils.BaiduPoiUtils;
import com.telvovio.libcommon.utils.ListUtils;
import com.telvovio.libcommon.utils.PreferenceUtil;
import com.evredex.shunxw.bar.entity.BarEntity;
import com.evredex.shunxw.bar.entity.GroupEntity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import timber.log.Timber;

public class BarsearchPresenter extends BasePresenterImpl<BarsearchContract.View> implements BarsearchContract.Presenter {
    /**
     * Sends a bar-list request filtered only by name, with every other filter left empty. A non-1
     * result code, or a response without a bar list, still reaches the view as an empty list
     * through queryBarSuc rather than through queryBarFail.
     */
    public void queryBars(String barName) {
        JSONObject param = new JSONObject();
        try {
            param.put("type", 1);
            param.put("struts", "");
            param.put("group", "");
            param.put("maintain", "");
            param.put("client", "");
            param.put("city", "");
            param.put("barName", barName);
        } catch (JSONException e) {
            e.printStackTrace();
            if (null == mView) {
                return;
            }
            mView.showMsg("参数异常");
            return;
        }
        Api.getData(ApiParam.getBarList(param.toString()), BarEntity.class, "2", new OnResultListener() {
            @Override
            public void onSuccess(Object result) {
                super.onSuccess(result);
                if (null == mView) {
                    return;
                }
                Timber.e("获取网吧列表成功");
                BarEntity entity = (BarEntity) result;
                if (entity.getResult() != 1) {
                    Timber.e("结果：" + entity.getResult() + ",未找到网吧数据\t其它为失败");
                    mView.queryBarSuc(new ArrayList<>());
                    return;
                }
                if (null == entity.getSxwRespone() || null == entity.getSxwRespone().getBarList()) {
                    Timber.e("结果：" + entity.getResult() + ",SxwRespone或barlist空");
                    mView.queryBarSuc(new ArrayList<>());
                    return;
                }
                mView.queryBarSuc(entity.getSxwRespone().getBarList());
            }

            @Override
            public void onError(String failData) {
                super.onError(failData);
                Timber.e("获取网吧列表失败");
                if (null == mView) {
                    return;
                }
                // Null or empty error text is replaced by a default message, so the view never
                // shows a blank error.
                mView.queryBarFail(failData == null || failData.equals("") ? "没有获取到数据" : failData);
            }
        });
    }

    /**
     * funType 1, 2 and 3 map to the bar, address and group keys. Any other value leaves data null,
     * and an empty list comes back. The returned list is freshly built, so callers may change it
     * before writing it back.
     */
    public List<String> getHistroyAutoData(int funType) {
        String data = null;
        switch (funType) {
            case 1:
                data = PreferenceUtil.getInstance().getString("bar_history", "");
                break;
            case 2:
                data = PreferenceUtil.getInstance().getString("addr_history", "");
                break;
            case 3:
                data = PreferenceUtil.getInstance().getString("group_history", "");
                break;
        }
        if (!TextUtils.isEmpty(data)) {
            return ListUtils.StringToList(data);
        }
        return new ArrayList<>();
    }

    /**
     * Empty or null records are dropped before any thread starts. The write then runs on a new
     * thread, so the stored list may not be updated yet when this method returns.
     */
    public void saveHistroyAutoData(final int funType, final String newRecord) {
        if (null == newRecord || newRecord.equals("")) {
            Timber.e("要存储的记录为空");
            return;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The same lock is used by removeHistroyAutoData, so a removal cannot read the
                // list between this read and its write.
                synchronized (BarsearchPresenter.class) {
                    List<String> list = getHistroyAutoData(funType);

                    // An existing keyword is left where it is rather than being moved to the
                    // front.
                    if (list.contains(newRecord)) {
                        Timber.e("历史记录中已存在该关键字");
                        return;
                    }

                    // Lists written here stay at five entries or fewer. With five stored, the last
                    // (oldest) one is dropped, and the new one goes in at index 0, giving five
                    // again.
                    if (list.size() > 4) {
                        list.remove(list.size() - 1);
                    }
                    list.add(0, newRecord);

                    String data = ListUtils.ListToString(list);
                    // An unknown funType reaches no case, so nothing is stored.
                    switch (funType) {
                        case 1:
                            PreferenceUtil.getInstance().put("bar_history", data);
                            break;
                        case 2:
                            PreferenceUtil.getInstance().put("addr_history", data);
                            break;
                        case 3:
                            PreferenceUtil.getInstance().put("group_history", data);
                            break;
                    }
                }
            }
        }).start();
    }

    /**
     * Runs on the calling thread under the same class lock as saving. It only removes the first
     * entry equal to record, and an empty stored list is left untouched.
     */
    public void removeHistroyAutoData(int funType, String record) {
        synchronized (BarsearchPresenter.class) {
            List<String> list = getHistroyAutoData(funType);
            if (list.size() < 1) {
                return;
            }
            list.remove(record);

            String removeTmp = ListUtils.ListToString(list);
            switch (funType) {
                case 1:
                    PreferenceUtil.getInstance().put("bar_history", removeTmp);
                    break;
                case 2:
                    PreferenceUtil.getInstance().put("addr_history", removeTmp);
                    break;
                case 3:
                    PreferenceUtil.getInstance().put("group_history", removeTmp);
                    break;
            }
        }
    }

    public void searchBaiduPoi(String key, String city, int pageNum) {
        // Forwards the key, city and page number to the POI helper together with the fixed values
        // 2 and 20; nothing is returned or forwarded to the view here.
        BaiduPoiUtils.getInstance().PoiSearch(2, key, city, pageNum, 20);
    }

    /**
     * t is sent as lastId and pageSize as pageSize. The success path passes the whole entity to
     * the view without checking its result code.
     */
    public void queryGroup(String groupName, String t, int pageSize) {
        JSONObject param = new JSONObject();
        try {
            param.put("groupName", groupName);
            param.put("lastId", t);
            param.put("pageSize", pageSize);
        } catch (JSONException e) {
            e.printStackTrace();
            if (null == mView) {
                return;
            }
            mView.showMsg("参数异常");
            return;
        }
        Api.getData(ApiParam.groupList(param.toString()), GroupEntity.class, "2", new OnResultListener() {
            @Override
            public void onSuccess(Object result) {
                super.onSuccess(result);
                Timber.e("获取分组列表成功");
                if (null == mView) {
                    return;
                }
                mView.queryGroupSuc((GroupEntity) result);
            }

            @Override
            public void onError(String failData) {
                super.onError(failData);
                Timber.e("获取分组列表失败");
                if (null == mView) {
                    return;
                }
                mView.queryGroupFail(failData == null || failData.equals("") ? "没有获取到数据" : failData);
            }
        });
    }

    /**
     * onlineStatus is turned into a string by concatenation, and a null wwBarId is sent as an
     * empty string so the target always finds that key.
     */
    public void goBarDatail(BarInfo data) {
        Bundle bundle = new Bundle();
        bundle.putString("pageParam", data.getBarId());
        bundle.putString("enBarId", data.getEnBarId());
        bundle.putString("onlinestatus", data.getOnlineStatus() + "");
        bundle.putString("duration", data.getDuration());
        bundle.putString("wwBarId", data.getWwBarId() == null ? "" : data.getWwBarId());
        ARouterUtils.goActWithBundle("/bar/infomain", bundle);
    }

    /**
     * pageParam here is the int 2, unlike the string bar id that goBarDatail puts under the same
     * key.
     */
    public void goGroupDetail(GroupInfo data) {
        Bundle bundle = new Bundle();
        bundle.putInt("pageParam", 2);
        bundle.putString("groupName", data.getGroupName());
        bundle.putString("groupId", data.getEnGroupId());
        ARouterUtils.goActWithBundle("/group/edit", bundle);
    }
}
