/*
 * Connects the server-list screen to the backend. Most query methods wrap their single id argument
 * in a JSONObject, pass its string form to an ApiParam builder, and hand that to Api.getData with
 * a listener that forwards success or failure to the view. Each callback checks mView for null
 * before touching it, so nothing is delivered while mView is null. getP2pInfo goes through
 * CommonP2pUtil instead of Api. goDetail makes no request and only routes to the detail screen
 * with a Bundle.
 */
package com.evredex.shunxw.server.ui.serverlist;

import android.os.Bundle;

import com.telvovio.libcommon.base.mvp.BasePresenterImpl;
import com.telvovio.libcommon.model.BaseModel;
import com.telvovio.libcommon.model.P2pInfo;
import com.telvovio.libcommon.nets.Api;
import com.telvovio.libcommon.nets.ApiParam;
import com.telvovio.libcommon.nets.CommonP2pUtil;
import com.telvovio.libcommon.nets.OnResultListener;
import com.telvovio.libcommon.utils.ARouterUtils;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.evredex.shunxw.server.entity.BarWwEntity;
import com.evredex.shunxw.server.entity.ServerInfo;
import com.evredex.shunxw.server.entity.ServerListEntity;

import org.json.JSONException;
import org.json.JSONObject;

import timber.log.Timber;

public class ServerListPresenter extends BasePresenterImpl<ServerListContract.View> implements ServerListContract.Presenter {
    /**
     * Sends enBarId under the key "enBarId". The parsed ServerListEntity goes to querySuc, and
     * failures go to queryFail. A JSONException while building the request reports to the view and
     * returns before any request is made.
     */
    public void queryServers(String enBarId) {
        JSONObject json = new JSONObject();
        try {
            json.put("enBarId", enBarId);
        } catch (JSONException e) {
            e.printStackTrace();
            if (mView == null) {
                return;
            }
            mView.showMsg("参数异常");
            return;
        }
        // Passing ServerListEntity.class is what makes the onSuccess(Object) callback receive an
        // object it can cast to ServerListEntity.
        Api.getData(ApiParam.getServerList(json.toString()), ServerListEntity.class, "2", new OnResultListener() {
            @Override
            public void onSuccess(Object data) {
                super.onSuccess(data);
                if (mView == null) {
                    return;
                }
                Timber.e("获取服务器列表成功");
                mView.querySuc((ServerListEntity) data);
            }

            @Override
            public void onError(String msg) {
                super.onError(msg);
                Timber.e("获取服务器列表失败");
                if (mView == null) {
                    return;
                }
                // An empty or null error text is swapped for a default message, so queryFail
                // always gets something to show; a message such as "timeout" passes through
                // unchanged.
                mView.queryFail(msg == null || msg.equals("") ? "没有获取到数据" : msg);
            }
        });
    }

    /**
     * Sends the id under "wwBarId". No entity class is given, and the listener overrides both
     * onSuccess(Object) and onSuccess(String). The String variant parses the raw body itself and
     * ends in either queryBillSuc or showMsg.
     */
    public void queryBarBill(String wwBarId) {
        JSONObject json = new JSONObject();
        try {
            json.put("wwBarId", wwBarId);
        } catch (JSONException e) {
            e.printStackTrace();
            if (mView == null) {
                return;
            }
            mView.showMsg("参数异常");
            return;
        }
        Api.getData(ApiParam.wwBarBill(json.toString()), null, "2", new OnResultListener() {
            @Override
            public void onSuccess(Object data) {
                super.onSuccess(data);
                if (mView == null) {
                    return;
                }
                Timber.e("获取服务器列表成功");
                mView.querySuc((ServerListEntity) data);
            }

            @Override
            public void onSuccess(String data) {
                super.onSuccess(data);
                if (mView == null) {
                    return;
                }
                JsonObject jsonObject = new JsonParser().parse(data).getAsJsonObject();
                // The body must be a JSON object with a numeric "result" field. For example,
                // {"result":1,"url":"u"} reaches queryBillSuc("u").
                int result = jsonObject.getAsJsonObject().get("result").getAsInt();
                if (result != 1) {
                    Timber.e("查询网吧账单失败");
                    // For any other result code the view is shown an error message.
                    mView.showMsg("查询网吧账单失败");
                    return;
                }
                // "url" is only read after result equals 1, so error bodies without a url never
                // reach this call.
                String url = jsonObject.getAsJsonObject().get("url").getAsString();
                Timber.e("查询网吧账单成功");
                mView.queryBillSuc(url);
            }

            @Override
            public void onError(String msg) {
                super.onError(msg);
                // Failure is logged and shown to the view.
                Timber.e("查询网吧账单异常");
                if (mView == null) {
                    return;
                }
                mView.showMsg("查询网吧账单异常");
            }
        });
    }

    /**
     * Sends the encrypted server id under "encryptSId". The BaseModel response goes to delSuc
     * without its contents being inspected here, so any result-code check is left to the view.
     */
    public void delServer(String encryptSId) {
        JSONObject json = new JSONObject();
        try {
            json.put("encryptSId", encryptSId);
        } catch (JSONException e) {
            e.printStackTrace();
            if (mView == null) {
                return;
            }
            mView.showMsg("参数异常");
            return;
        }
        Api.getData(ApiParam.delServer(json.toString()), BaseModel.class, "2", new OnResultListener() {
            @Override
            public void onSuccess(Object data) {
                super.onSuccess(data);
                Timber.e("删除服务器成功");
                if (mView == null) {
                    return;
                }
                mView.delSuc((BaseModel) data);
            }

            @Override
            public void onError(String msg) {
                super.onError(msg);
                Timber.e("删除服务器失败");
                if (mView == null) {
                    return;
                }
                mView.showMsg("删除失败");
            }
        });
    }

    /**
     * Fetches connection info through CommonP2pUtil rather than Api, so no JSON is built here.
     */
    public void getP2pInfo(String serverId, String deviceId) {
        CommonP2pUtil.p2pInfo(serverId, deviceId, new CommonP2pUtil.OnP2pInfoListener() {
            @Override
            public void getP2pSuc(P2pInfo info) {
                if (mView == null) {
                    return;
                }
                mView.getP2pInfoSuc(info);
            }

            @Override
            public void getFail(String msg) {
                if (mView == null) {
                    return;
                }
                // An empty failure text is replaced with a default before it reaches the view; a
                // non-empty text is passed on as is.
                if (msg.equals("")) {
                    msg = "获取连接信息失败";
                }
                mView.getP2pInfoFail(msg);
            }
        });
    }

    /**
     * serverInfo must be non-null. Five fields are copied into a Bundle, and the encrypted id goes
     * under "serverId". A screen opened at "/server/detail" has to read these exact keys.
     */
    public void goDetail(ServerInfo serverInfo) {
        Bundle bundle = new Bundle();
        bundle.putString("serverName", serverInfo.getServerName());
        bundle.putString("serverId", serverInfo.getEncryptSId());
        bundle.putInt("onlineStatus", serverInfo.getOnlineStatus());
        bundle.putString("duration", serverInfo.getDuration());
        bundle.putString("ipList", serverInfo.getIpList());
        ARouterUtils.goActWithBundle("/server/detail", bundle);
    }

    /**
     * Although the parameter is named enWwBarId, it is sent under "wwBarId", the same key
     * queryBarBill uses. The result is parsed as BarWwEntity.
     */
    public void queryWwBarInfo(String enWwBarId) {
        JSONObject json = new JSONObject();
        try {
            json.put("wwBarId", enWwBarId);
        } catch (JSONException e) {
            e.printStackTrace();
            if (mView == null) {
                return;
            }
            mView.showMsg("参数异常");
            return;
        }
        Api.getData(ApiParam.queryWwBarInfo(json.toString()), BarWwEntity.class, "2", new OnResultListener() {
            @Override
            public void onSuccess(Object data) {
                super.onSuccess(data);
                Timber.e("获取网维网吧详情成功");
                if (mView == null) {
                    return;
                }
                mView.queryWwInfoSuc((BarWwEntity) data);
            }

            @Override
            public void onError(String msg) {
                super.onError(msg);
                Timber.e("获取网维网吧详情失败");
                if (mView == null) {
                    return;
                }
                mView.showMsg("获取网维网吧详情失败");
            }
        });
    }
}
