/*
 * Presenter for the bar list screen. queryBars posts the filter values as JSON through Api, and
 * doResultToList turns the returned BarInfo rows into SortModel items on a background thread
 * before handing them to the view. delBar sends a delete request and reports the outcome to the
 * view. goSearch, goFilter and goDetail pack Bundles and route to other screens through
 * ARouterUtils. Network callbacks check mView for null before use, since it may be gone when a
 * response arrives, and a per-login preference flag decides whether the empty-list tip is shown.
 */
package com.evredex.shunxw.bar.ui.barlist;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.telvovio.libcommon.base.mvp.BasePresenterImpl;
import com.telvovio.libcommon.config.EventBusCode;
import com.telvovio.libcommon.config.Users;
import com.telvovio.libcommon.model.BarListParam;
import com.telvovio.libcommon.model.litepal.BarInfo;
import com.telvovio.libcommon.nets.Api;
import com.telvovio.libcommon.nets.ApiParam;
import com.telvovio.libcommon.nets.OnResultListener;
import com.telvovio.libcommon.utils.ARouterUtils;
import com.telvovio.libcommon.utils.PreferenceUtil;
import com.telvovio.libcommon.widgets.sortlistview.SortModel;
import com.evredex.shunxw.bar.entity.BarEntity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import timber.log.Timber;

public class BarListPresenter extends BasePresenterImpl<BarListContract.View> implements BarListContract.Presenter {
    /**
     * Every argument goes into the request JSON under a key of the same name; null strings are
     * passed to JSONObject.put as given, and if building the JSON throws, the view gets a message
     * and no request is sent.
     */
    public void queryBars(int type, String struts, String group
            , String maintain, String client, String city, String barName) {
        JSONObject param = new JSONObject();
        try{
            param.put("type",type);
            param.put("struts",struts);
            param.put("group",group);
            param.put("maintain",maintain);
            param.put("client",client);
            param.put("city",city);
            param.put("barName",barName);
        }catch (JSONException e){
            e.printStackTrace();
            mView.showMsg("参数异常");
            return;
        }
        Api.getData(ApiParam.getBarList(param.toString()), BarEntity.class
                , "2", new OnResultListener() {
                    @Override
                    public void onSuccess(Object o) {
                        super.onSuccess(o);
                        Timber.e("获取网吧列表成功");
                        if(mView == null){
                            return;
                        }
                        // Casting is valid because BarEntity.class was passed to Api.getData as
                        // the response type.
                        doResultToList((BarEntity) o);
                    }

                    @Override
                    public void onError(String msg) {
                        super.onError(msg);
                        Timber.e("获取网吧列表失败");
                        if(mView == null){
                            return;
                        }
                        // The server's error text is dropped; the view always gets the same fixed
                        // message.
                        mView.queryBarFail("没有获取到数据");
                    }
                });
    }

    /**
     * 转换为SortModel列表并回调给界面
     * @param entity 网吧列表接口返回结果
     */
    private void doResultToList(final BarEntity entity){
        // The conversion runs off the calling thread, so queryBarSuc is called from this new
        // thread, not the main thread.
        new Thread(() -> {
            // mView is copied once so that every later step in this thread uses the same view,
            // even if the field is cleared meanwhile.
            final BarListContract.View view = mView;
            if(view == null) return;
            // A result code other than 1 is not treated as a failure: the view gets an empty list,
            // just as for a missing body below.
            if(entity.getResult() != 1){
                Timber.e("结果："+entity.getResult()+",未找到网吧数据\t其它为失败");
                view.queryBarSuc(new ArrayList<>());
                return;
            }
            if(entity.getSxwRespone() == null
                    || entity.getSxwRespone().getBarList() == null){
                Timber.e("结果："+entity.getResult()+",SxwRespone或barlist空");
                view.queryBarSuc(new ArrayList<>());
                return;
            }
            List<BarInfo> datas = entity.getSxwRespone().getBarList();
            List<SortModel> result = new ArrayList<>();
            for(int i = 0; i < datas.size(); i++){
                BarInfo info = datas.get(i);
                SortModel model = new SortModel();
                model.setName(info.getBarName());
                model.setBarId(info.getBarId());
                model.setEnBarId(info.getEnBarId());
                // A null status becomes 0 and the other two nullable fields become empty strings,
                // so SortModel never holds null for them; the name and the two ids are copied as
                // they are.
                model.setOnlineStatus(Integer.parseInt(info.getOnlineStatus() == null ? "0":info.getOnlineStatus()));
                model.setDuration(info.getDuration() == null ? "" : info.getDuration());
                model.setWwBarId(info.getWwBarId() == null ? "" : info.getWwBarId());
                result.add(model);
            }
            Timber.e("返回转换后网吧列表");
            view.queryBarSuc(result);
        }).start();

    }

    /**
     * Only enBarId is sent.
     */
    public void delBar(String enBarId){
        JSONObject param = new JSONObject();
        try {
            param.put("enBarId",enBarId);
        }catch (JSONException e){
            e.printStackTrace();
            if(mView == null) return;
            mView.showMsg("参数异常");
            return;
        }
        Api.getData(ApiParam.delBar(param.toString())
                , BarEntity.class, "2", new OnResultListener() {
                    @Override
                    public void onSuccess(Object o) {
                        super.onSuccess(o);
                        Timber.e("网吧删除成功");
                        if(mView == null) return;
                        // delSuc is called for any successful response without reading its result
                        // code; only onError reaches delFail.
                        mView.delSuc();
                    }

                    @Override
                    public void onError(String msg) {
                        super.onError(msg);
                        Timber.e("网吧删除失败");
                        if(mView == null) return;
                        mView.delFail(msg);

                    }
                });
    }

    public void goSearch(AppCompatActivity mActivity){
        Bundle bundle = new Bundle();
        bundle.putInt("pageParam",1);
        ARouterUtils.goActWithBundle("/bar/barsearch",bundle);
    }

    /**
     * The current filter values go to the filter screen as separate strings, together with the
     * full selection map.
     */
    public void goFilter(AppCompatActivity mActivity, BarListParam param
            , Map<String,List<String>> filterMap){
        Bundle bundle = new Bundle();
        bundle.putInt("pageParam",EventBusCode.code_filter_barlist);
        bundle.putString("struts",param.getStruts());
        bundle.putString("group",param.getGroup());
        bundle.putString("maintain",param.getMaintain());
        bundle.putString("client",param.getClient());
        bundle.putString("city",param.getCity());
        // The cast needs a Serializable Map implementation such as HashMap; any other kind throws
        // ClassCastException here.
        bundle.putSerializable("map", (Serializable) filterMap);
        ARouterUtils.goActWithBundle("/bar/barfilter",bundle);
    }

    /**
     * The bar id travels under the key "pageParam" and the online status as a string, so a status
     * of 1 arrives as "1".
     */
    public void goDetail(SortModel model,boolean isGoDetail){
        Bundle mBundle = new Bundle();
        mBundle.putString("pageParam",model.getBarId());
        mBundle.putString("enBarId",model.getEnBarId());
        mBundle.putString("onlinestatus",model.getOnlineStatus()+"");
        mBundle.putString("duration",model.getDuration());
        mBundle.putString("wwBarId",model.getWwBarId());
        mBundle.putString("barName",model.getName());
        mBundle.putBoolean("isGoDetail",isGoDetail);
        ARouterUtils.goActWithBundle("/bar/infomain",mBundle);
    }

    //查询是否显示提示引导
    public boolean isShowNoDataTip(){
        // The key is the login name plus a fixed suffix, so each account has its own flag; with no
        // stored value the default false makes this return true, and the tip shows.
        return !PreferenceUtil.getInstance().getBoolean(Users.getLoginName()+"_bar_emppty",false);
    }
    //保存当前访问过的话列表，以后无数据不提示
    public void saveBarNoDataTag(boolean empty){
        // Storing true under the same key makes isShowNoDataTip return false from then on for this
        // login.
        PreferenceUtil.getInstance().put(Users.getLoginName()+"_bar_emppty",empty);
    }
}
