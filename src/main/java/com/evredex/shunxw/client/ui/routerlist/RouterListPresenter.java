/*
 * Sends three router requests and builds one router access address for the router list screen,
 * handing each result to the view held in the inherited mView field. queryRoutes, delRoutes and
 * routeAccess share one pattern: put a single id into a JSON object, pass its text to Api.getData
 * with the class the reply should be parsed into, and forward success or error to the matching
 * view method from an OnResultListener callback. The callbacks run after the request returns, so
 * each one checks mView for null again before using it. getRouterUrl makes no request and only
 * returns a string.
 */
package com.evredex.shunxw.client.ui.routerlist;

import com.telvovio.libcommon.config.NetsConfig;
import com.telvovio.libcommon.base.mvp.BasePresenterImpl;
import com.telvovio.libcommon.model.BaseModel;
import com.telvovio.libcommon.nets.Api;
import com.telvovio.libcommon.nets.ApiParam;
import com.telvovio.libcommon.nets.OnResultListener;
import com.evredex.shunxw.client.entity.RouterAccessEntity;
import com.evredex.shunxw.client.entity.RouterEntity;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import timber.log.Timber;

public class RouterListPresenter extends BasePresenterImpl<RouterListContract.View> implements RouterListContract.Presenter{

    @Override
    public void queryRoutes(String enBarId) {
        JSONObject json=new JSONObject();
        // If building the body fails, no request is sent; the view, when present, gets the generic
        // parameter-error message.
        try {
            json.put("enBarId",enBarId);
        } catch (JSONException e) {
            e.printStackTrace();
            if (mView==null){
                return;
            }
            mView.showMsg("参数异常");
            return;
        }

        // The listener casts data to RouterEntity, so this relies on Api.getData returning an
        // instance of the class passed here.
        Api.getData(ApiParam.getRouteList(json.toString()), RouterEntity.class, "2", new OnResultListener() {
            @Override
            public void onSuccess(Object data) {
                super.onSuccess(data);
                Timber.e("获取路由列表成功");
                if(mView==null){
                    return;
                }
                mView.querySuc((RouterEntity) data);
            }

            @Override
            public void onError(String msg) {
                super.onError(msg);
                Timber.e("获取路由列表失败");
                if (mView==null){
                    return;
                }
                // Unlike delFail and getAccessFail, the view gets a fixed text here rather than
                // the error message passed to onError.
                mView.queryFail("e没有获取到数据");
            }
        });
    }

    @Override
    public void delRoutes(String enRouteId) {
        JSONObject json=new JSONObject();
        try {
            json.put("enRouteId",enRouteId);
        } catch (JSONException e) {
            e.printStackTrace();
            if (mView==null){
                return;
            }
            mView.showMsg("参数异常");
            return;
        }

        // BaseModel is enough as the reply type because delSuc takes no payload and only success
        // or failure reaches the view.
        Api.getData(ApiParam.delRoutes(json.toString()), BaseModel.class, "2", new OnResultListener() {
            @Override
            public void onSuccess(Object data) {
                super.onSuccess(data);
                Timber.e("删除路由成功");
                if(mView==null){
                    return;
                }
                mView.delSuc();
            }

            @Override
            public void onError(String msg) {
                super.onError(msg);
                Timber.e("删除路由失败");
                if (mView==null){
                    return;
                }
                mView.delFail(msg);
            }
        });
    }

    @Override
    public void routeAccess(String enRouteId) {
        JSONObject json=new JSONObject();
        try {
            json.put("enRouteId",enRouteId);
        } catch (JSONException e) {
            e.printStackTrace();
            if (mView==null){
                return;
            }
            mView.showMsg("参数异常");
            return;
        }

        // Same flow as queryRoutes, but the reply is parsed as RouterAccessEntity and onError
        // passes the server message on to the view.
        Api.getData(ApiParam.routeAccess(json.toString()), RouterAccessEntity.class, "2", new OnResultListener() {
            @Override
            public void onSuccess(Object data) {
                super.onSuccess(data);
                Timber.e("获取路由访问地址成功");
                if(mView==null){
                    return;
                }
                mView.getAccessSuc((RouterAccessEntity) data);
            }

            @Override
            public void onError(String msg) {
                super.onError(msg);
                Timber.e("获取路由访问地址失败");
                if (mView==null){
                    return;
                }
                mView.getAccessFail(msg);
            }
        });
    }

    /**
     * Builds the access URL locally; JSONObject.quote escapes quotes and backslashes in uuId and
     * url, so a value such as a"b cannot end the JSON string early.
     */
    @Override
    public String getRouterUrl(String uuId, String url) {
        // requestJson is the URL-encoded form of {"uuId":"...","url":"..."}
        String requestJson = "{\"uuId\":" + JSONObject.quote(uuId) + ",\"url\":" + JSONObject.quote(url) + "}";
        try {
            // Encoding makes the whole JSON text one query-parameter value, for example { becomes
            // %7B and " becomes %22. UTF-8 is a charset every Java platform must support, so the
            // catch should not run; if it did, the unencoded JSON would be appended.
            requestJson = URLEncoder.encode(requestJson, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        // The value returned by NetsConfig.server, not the literal, is what gets logged and
        // returned.
        String routerUrl =
                NetsConfig.server("https://www.routerhost.example:8084/shunXW/barInfoServlet?bussiseType=routeUrl&requestJson="+requestJson);
        Timber.e("路由访问url:"+routerUrl);
        return routerUrl;
    }
}
