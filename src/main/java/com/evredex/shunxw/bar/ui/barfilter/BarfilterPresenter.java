/*
 * Supplies data and string helpers for the filter screen. Status options are built locally, while
 * the other terms come from one network request whose result or error goes to the attached view.
 * Address entries are regrouped under their parent code on a worker thread and delivered through
 * doAddrSuc. The join and split helpers convert between lists of selected ids and the comma
 * strings used in intent extras and in the submit event.
 */
package com.evredex.shunxw.bar.ui.barfilter;

import com.telvovio.libcommon.base.mvp.BasePresenterImpl;
import com.telvovio.libcommon.nets.Api;
import com.telvovio.libcommon.nets.ApiParam;
import com.telvovio.libcommon.nets.OnResultListener;
import com.evredex.shunxw.bar.entity.FilterAddrInfo;
import com.evredex.shunxw.bar.entity.FilterAddrNode;
import com.evredex.shunxw.bar.entity.FilterEntity;
import com.evredex.shunxw.bar.entity.FilterInfo;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import timber.log.Timber;

public class BarfilterPresenter extends BasePresenterImpl<BarfilterContract.View> implements BarfilterContract.Presenter {


    /**
     * 状态直接在本地生成
     */
    public List<FilterInfo> getStatusList() {
        // Built fresh on each call; the values "1" and "0" are the ids that the status grid
        // selects and submits.
        List<FilterInfo> list = new ArrayList<>();
        FilterInfo t = new FilterInfo();
        t.setValue("1");
        t.setName("在线");
        list.add(t);
        FilterInfo f = new FilterInfo();
        f.setValue("0");
        f.setName("离线");
        list.add(f);
        return list;
    }

    /**
     * 获取其他筛选条件
     */
    public void getFilterTerm() {
        JSONObject fbJson = new JSONObject();
        try {
            // The term list is stored as a single string holding a JSON array, so it appears
            // quoted inside the outer JSON rather than as a nested array.
            fbJson.put("term",
                    "[\"city\",\"maintain\",\"group\",\"client\"]");
        } catch (JSONException e) {
            e.printStackTrace();
            // If put throws, the error is reported to the view when one is still attached, and no
            // request is sent.
            if (mView == null) {
                return;
            }
            mView.showMsg("参数异常");
            return;
        }

        Api.getData(ApiParam.getFilterData(fbJson.toString()), FilterEntity.class, "2", new OnResultListener() {
            @Override
            public void onSuccess(Object o) {
                super.onSuccess(o);
                Timber.e("筛选条件获取成功");
                // The view may be detached by the time the request returns, so both callbacks drop
                // the result when mView is null.
                if (mView == null) {
                    return;
                }
                mView.getFilterSuc((FilterEntity) o);
            }

            @Override
            public void onError(String err) {
                super.onError(err);
                Timber.e("筛选条件获取失败");
                if (mView == null) {
                    return;
                }
                mView.getFilterFail(err);
            }
        });
    }

    public void doAddrDataToGroup(List<FilterAddrInfo> list) {
        new Thread(() -> {
            // Grouping runs off the main thread. mView is read once into a local, so the null
            // check and the call use the same reference.
            List<FilterAddrNode> listNode = getNodeListByAddrCode(list);
            BarfilterContract.View view = mView;
            if (view == null) {
                return;
            }
            view.doAddrSuc(listNode);
        }).start();
    }

    /**
     * list 集合拼接为字符串
     */
    public String getIdsFromList(List<String> list) {
        // Example: ["3","8","12"] gives "3,8,12", and null or an empty list gives "". The first
        // element is taken alone so that no leading comma appears.
        String ids = "";
        if (list != null && list.size() >= 1) {
            for (int i = 0; i < list.size(); i++) {
                if (i == 0) {
                    ids = list.get(i);
                } else {
                    ids += "," + list.get(i);
                }
            }
            return ids;
        }
        return ids;
    }

    /**
     * 从字符串中提取集合
     */
    public List<String> getListFromStr(String idsStr) {
        List<String> list = new ArrayList<>();
        if (idsStr == null || idsStr.equals("")) {
            return list;
        }
        // Example: "3,8" gives ["3","8"]. This result is a fixed-size list backed by the split
        // array, whereas the null or empty case returns a new ArrayList.
        return Arrays.asList(idsStr.split(","));
    }

    /**
     * 把地址集合分组
     */
    private List<FilterAddrNode> getNodeListByAddrCode(List<FilterAddrInfo> list) {
        // The HashMap holds each group, while parentId records each parent code once in first-seen
        // order, because HashMap iteration does not keep insertion order. Example: entries with
        // parent codes A, B, A give two nodes, A with two children and then B with one.
        Map<String, List<FilterAddrInfo>> addrMap = new HashMap<>();
        List<String> parentId = new ArrayList<>();
        for (FilterAddrInfo item : list) {
            if (addrMap.containsKey(item.getPCode())) {
                addrMap.get(item.getPCode()).add(item);
                continue;
            }
            parentId.add(item.getPCode());
            List<FilterAddrInfo> addrList = new ArrayList<>();
            addrList.add(item);
            addrMap.put(item.getPCode(), addrList);
        }
        //然后创建一个新链表
        List<FilterAddrNode> nodeList = new ArrayList<>();
        for (int m = 0; m < parentId.size(); m++) {
            List<FilterAddrInfo> oldList = addrMap.get(parentId.get(m));
            FilterInfo headInfo = new FilterInfo();
            // Every group has at least one entry, so its first item supplies the head's name and
            // code. A later entry with the same code but a different parent name does not affect
            // the head.
            headInfo.setName(oldList.get(0).getPName());
            headInfo.setValue(oldList.get(0).getPCode());

            List<FilterInfo> addrNodeList = new ArrayList<>();
            for (int f = 0; f < oldList.size(); f++) {
                FilterInfo addrNode = new FilterInfo();
                addrNode.setName(oldList.get(f).getName());
                addrNode.setValue(oldList.get(f).getValue());
                addrNodeList.add(addrNode);
            }
            FilterAddrNode node = new FilterAddrNode();
            node.setHead(headInfo);
            node.setChildList(addrNodeList);
            nodeList.add(node);
        }

        return nodeList;
    }
}
