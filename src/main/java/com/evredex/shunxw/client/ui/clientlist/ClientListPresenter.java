/*
 * Loads and converts the data for the client-machine list screen and passes each result to the
 * view. Connection info comes from the local cache through CommonP2pUtil.getLocalInfo and is
 * fetched remotely only on a cache miss. The online-client list is parsed from the JSON held in
 * MapQueue.clientListJson, while the registered clients come from the server through queryClients.
 * convertData merges those two lists into ClientLocalInfo rows, and delClient and goDetail act on
 * one row. Every callback checks mView first, so a result that arrives when no view is attached is
 * dropped.
 */
package com.evredex.shunxw.client.ui.clientlist;

import android.os.Bundle;

import com.telvovio.libcommon.base.mvp.BasePresenterImpl;
import com.telvovio.libcommon.model.BaseModel;
import com.telvovio.libcommon.model.P2pInfo;
import com.telvovio.libcommon.model.p2pclient.ClientListEntity;
import com.telvovio.libcommon.nets.Api;
import com.telvovio.libcommon.nets.ApiParam;
import com.telvovio.libcommon.nets.CommonP2pUtil;
import com.telvovio.libcommon.nets.OnResultListener;
import com.telvovio.libcommon.utils.ARouterUtils;
import com.telvovio.libcommon.widgets.p2pServer.MapQueue;
import com.google.gson.Gson;
import com.evredex.shunxw.client.entity.ClientEntity;
import com.evredex.shunxw.client.entity.ClientLocalInfo;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import timber.log.Timber;

public class ClientListPresenter extends BasePresenterImpl<ClientListContract.View> implements ClientListContract.Presenter {

    /**
     * A cached P2pInfo is delivered at once, without a network call. Otherwise the remote fetch
     * reports back, and an empty failure message is replaced with a fixed default text.
     */
    public void getP2pInfo(String barId, String owerId) {
        P2pInfo p2pInfo = CommonP2pUtil.getLocalInfo(barId);
        if (p2pInfo != null) {
            if (mView == null) {
                return;
            }
            mView.getP2pInfoSuc(p2pInfo);
        } else {
            CommonP2pUtil.p2pInfo(barId, owerId, new CommonP2pUtil.OnP2pInfoListener() {
                @Override
                public void getP2pSuc(P2pInfo p2pInfo) {
                    if (mView == null)
                        return;
                    mView.getP2pInfoSuc(p2pInfo);
                }

                @Override
                public void getFail(String msg) {
                    if (mView == null)
                        return;
                    mView.getP2pInfoFail(msg.equals("") ? "获取连接信息失败" : msg);
                }
            });
        }
    }

    /**
     * Reads whatever JSON MapQueue last stored, so the result depends on that string being filled
     * before this call. A null or empty string only produces a log line, and the view gets no
     * callback. A status of "0" counts as success, and any other status is passed to
     * getP2pClientFail with a null message.
     */
    public void getP2pClient() {
        String result = MapQueue.clientListJson;
        Timber.d("获取客户机列表结果json:" + result);
        ClientListEntity clientListEntity = null;
        if (result != null && !result.equals("")) {
            Timber.d("json->model:");
            Gson gson = new Gson();
            clientListEntity = gson.fromJson(result, ClientListEntity.class);
        }
        if (clientListEntity != null && clientListEntity.getRtcResponse() != null) {
            if (clientListEntity.getRtcResponse().getStatus().equals("0")) {
                if (mView == null)
                    return;
                mView.getP2pClientSuc(clientListEntity);
            } else {
                if (mView == null)
                    return;
                mView.getP2pClientFail(null);
            }
        } else {
            Timber.d("未获取到客户机结果");
        }
    }

    /**
     * Builds the request body from the encrypted bar id and the client's inner IP, which together
     * identify the machine to delete.
     */
    public void delClient(String barId, String innerIp) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("enBarId", barId);
            jsonObject.put("innerIp", innerIp);
        } catch (JSONException e) {
            e.printStackTrace();
            if (mView == null)
                return;
            mView.showMsg("参数异常");
            return;
        }

        // The reply is parsed as BaseModel, and only result == 1 counts as success. Any other
        // result shows the server's message, or a default text when that message is empty.
        Api.getData(ApiParam.delClient(jsonObject.toString()), BaseModel.class, "2", new OnResultListener() {
            @Override
            public void onSuccess(Object o) {
                super.onSuccess(o);
                BaseModel b = (BaseModel) o;
                if (b.getResult() != 1) {
                    if (mView == null)
                        return;
                    mView.showMsg(b.getMsg().equals("") ? "删除失败" : b.getMsg());
                    return;
                }
                Timber.e("删除客户机成功");
                if (mView == null)
                    return;
                mView.delSuc();
            }

            @Override
            public void onError(String e) {
                super.onError(e);
                Timber.e("删除客户机失败");
                if (mView == null)
                    return;
                mView.showMsg("删除异常");
            }
        });
    }

    /**
     * Sends the bar id as JSON and casts the reply to ClientEntity for the view. A null or empty
     * error string becomes a default "no data" message.
     */
    public void queryClients(String barId) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("enBarId", barId);
        } catch (JSONException e) {
            e.printStackTrace();
            if (mView == null)
                return;
            mView.showMsg("参数异常");
            return;
        }

        Api.getData(ApiParam.getClientList(jsonObject.toString()), ClientEntity.class, "2", new OnResultListener() {
            @Override
            public void onSuccess(Object o) {
                super.onSuccess(o);
                //查询客户机列表成功
                Timber.e("获取客户机列表成功");
                if (mView == null)
                    return;
                mView.queryClientSuc((ClientEntity) o);
            }

            @Override
            public void onError(String e) {
                super.onError(e);
                Timber.e("获取客户机列表失败");
                if (mView == null)
                    return;
                mView.queryFail(e == null || e.equals("") ? "没有获取到数据" : e);
            }
        });
    }

    public void convertData(List<ClientEntity.ClientInfo> clientInfoList, List<ClientListEntity.OnlinesBean> onlinesBeanList) {
        new Thread(() -> {
            List<ClientLocalInfo> infoList = new ArrayList<>();
            if (onlinesBeanList == null) {
                for (int i = 0; i < clientInfoList.size(); i++) {
                    ClientLocalInfo localInfo = new ClientLocalInfo();
                    localInfo.setClientName(clientInfoList.get(i).getClientName());
                    localInfo.setIpList(clientInfoList.get(i).getIpList());
                    localInfo.setListenPort(clientInfoList.get(i).getListenPort());
                    localInfo.setMac(clientInfoList.get(i).getMac());
                    infoList.add(localInfo);
                }
                if (mView == null)
                    return;
                mView.convertDataSuc(infoList);
                return;
            }
            for (int i = 0; i < clientInfoList.size(); i++) {
                ClientLocalInfo localInfo = new ClientLocalInfo();
                localInfo.setClientName(clientInfoList.get(i).getClientName());
                localInfo.setIpList(clientInfoList.get(i).getIpList());
                localInfo.setListenPort(clientInfoList.get(i).getListenPort());
                localInfo.setMac(clientInfoList.get(i).getMac());
                // The first matching online entry wins because of the break. Its port overrides
                // the stored listen port, and its rcProduct string is parsed as an int.
                for (int j = 0; j < onlinesBeanList.size(); j++) {
                    if (clientInfoList.get(i).getIpList().equals(onlinesBeanList.get(j).getInnerIp()) &&
                            clientInfoList.get(i).getMac().equals(onlinesBeanList.get(j).getMac())) {
                        localInfo.setRcProduct(Integer.parseInt(onlinesBeanList.get(j).getRcProduct()));
                        localInfo.setOnlineStatus(1);
                        localInfo.setListenPort(onlinesBeanList.get(j).getPort());
                        break;
                    }
                }
                infoList.add(localInfo);
            }
            if (mView == null)
                return;
            mView.convertDataSuc(infoList);
        }).start();
    }

    /**
     * Opens the client detail route with the bundle keys clientName, barId, ipList and mac, which
     * the detail screen reads back.
     */
    public void goDetail(String barId, ClientLocalInfo info) {
        Bundle bundle = new Bundle();
        bundle.putString("clientName", info.getClientName());
        bundle.putString("barId", barId);
        bundle.putString("ipList", info.getIpList());
        bundle.putString("mac", info.getMac());
        ARouterUtils.goActWithBundle("/client/detail", bundle);
    }
}
