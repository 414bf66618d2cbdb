/*
 * Presenter behind the main screen: it loads the stored user into Users, sends the staff check, QR
 * login, QR bind and logout requests through Api.getData, and opens other screens by route path.
 * Network callbacks report back through mView with scanSuc, getHasStaffSuc or showMsg, and each
 * returns early when mView is null. goScan and goTeamWarn start activities with request code 1,
 * and their results come back to the activity's onActivityResult.
 */
package com.evredex.shunxw.main.main;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.TextView;

import com.telvovio.libcommon.base.mvp.BasePresenterImpl;
import com.telvovio.libcommon.config.Users;
import com.telvovio.libcommon.model.BaseModel;
import com.telvovio.libcommon.model.litepal.UserInfo;
import com.telvovio.libcommon.nets.Api;
import com.telvovio.libcommon.nets.ApiParam;
import com.telvovio.libcommon.nets.OnResultListener;
import com.telvovio.libcommon.utils.ARouterUtils;
import com.telvovio.libcommon.widgets.zxing.app.CaptureActivity;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.evredex.shunxw.main.entity.HasUserEntity;

import org.json.JSONException;
import org.json.JSONObject;
import org.litepal.LitePal;

import timber.log.Timber;

public class MainPresenter extends BasePresenterImpl<MainContract.View> implements MainContract.Presenter {


    /**
     * Returns 1 after copying six fields of the first stored UserInfo into Users, or 0 when no
     * record exists, in which case Users is left untouched.
     */
    public int initLoginUserInfo() {
        /**
         * 登录成功后 保存数据
         */
        UserInfo userInfo = LitePal.findFirst(UserInfo.class);
        if (userInfo == null) {
            Timber.e("本地用户信息查询失败！！");
            return 0;
        }
        Users.setLoginName(userInfo.getLoginName());
        Users.setRealName(userInfo.getRealName());
        Users.setCompanyName(userInfo.getCompanyName());
        Users.setUserType(userInfo.getUserType());
        Users.setSsoName(userInfo.getSsoName());
        Users.setSsoType(userInfo.getSsoType());
        return 1;
    }

    /**
     * 获取当前用户是否有下级员工
     */
    public void hasUser() {
        Api.getData(ApiParam.hasUser(""), HasUserEntity.class, "2", new OnResultListener() {
            @Override
            public void onSuccess(Object o) {
                super.onSuccess(o);
                if (mView == null) {
                    return;
                }
                HasUserEntity result = (HasUserEntity) o;
                // A missing entity or response body counts as having no staff, so the activity
                // still gets an admin menu.
                if (result == null || result.getSxwRespone() == null) {
                    Timber.e("hasUser实体为空");
                    mView.getHasStaffSuc(false);
                    return;
                }
                Timber.e("hasUser 返回是否有员工标志");
                // Only a staff flag of exactly 1 counts as having staff; any other value gives
                // false.
                mView.getHasStaffSuc(result.getSxwRespone().getStaff() == 1 ? true : false);
            }

            @Override
            public void onError(String msg) {
                super.onError(msg);
                if (mView == null) {
                    return;
                }
                Timber.e("hasUser " + msg);
                // Errors also report no staff, so the menu is built even when the request fails.
                mView.getHasStaffSuc(false);
            }
        });
    }

    /**
     * 扫描二维码
     *
     * @param qrCode
     */
    public void scanQRCode(String qrCode) {
        JSONObject param = new JSONObject();
        try {
            param.put("qrCode", qrCode);
            param.put("type", 1);
        } catch (JSONException e) {
            e.printStackTrace();
            if (mView == null) {
                return;
            }
            mView.showMsg("输入参数无法解析");
            return;
        }
        // No result class is given here, so the String overload of onSuccess receives the raw
        // response text, which is parsed below.
        Api.getData(ApiParam.scanQRCode(param.toString()), null, "2", new OnResultListener() {
            @Override
            public void onSuccess(String data) {
                super.onSuccess(data);
                if (mView == null) {
                    return;
                }
                JsonParser parser = new JsonParser();  //创建JSON解析器
                JsonObject object = parser.parse(data).getAsJsonObject();
                int resultCode = object.getAsJsonObject().get("result").getAsInt();
                if (resultCode != 1) {
                    String msg = object.getAsJsonObject().get("msg").getAsString();
                    // A server message of "登录失败" is shown as empty text; any other failure message
                    // is shown as sent.
                    mView.showMsg(msg.equals("登录失败") ? "" : msg);
                    return;
                }
                String qrCode = object.getAsJsonObject().get("qrCode").getAsString();
                // The qrCode returned by the server, not the scanned text, is passed on to the
                // confirm screen.
                mView.scanSuc(qrCode);
            }

            @Override
            public void onError(String msg) {
                super.onError(msg);
                if (mView == null) {
                    return;
                }
                // An empty error message is replaced by the fallback 登录异常 so the toast is never
                // blank.
                mView.showMsg(msg.equals("") ? "登录异常" : msg);
            }
        });
    }

    /**
     *  扫描二维码绑定 管理员
     * @param uuId
     * @param openSource
     */
    public void scanQRBind(String uuId, String openSource) {
        JSONObject param = new JSONObject();
        try {
            param.put("uuId", uuId);
            param.put("openSource", openSource);
        } catch (JSONException e) {
            e.printStackTrace();
            if (mView == null) {
                return;
            }
            mView.showMsg("输入参数无法解析");
            return;
        }
        Api.getData(ApiParam.barBind(param.toString()), BaseModel.class, "2", new OnResultListener() {
            @Override
            public void onSuccess(Object o) {
                super.onSuccess(o);
                if (mView == null) {
                    return;
                }
                BaseModel result = (BaseModel) o;
                // The server's message is shown after any successful response, without checking
                // whether the bind itself succeeded.
                mView.showMsg(result.getMsg());
            }

            @Override
            public void onError(String msg) {
                super.onError(msg);
                if (mView == null) {
                    return;
                }
                mView.showMsg(msg.equals("") ? "绑定异常" : msg);
            }
        });
    }

    /**
     * 设置公司名称
     */
    public void setCompanyName(TextView tv, String companyName) {
        // companyName must be non-null; for example, "" with user type "6" shows "点我设置公司名称  管理员".
        companyName = companyName.equals("") ? "点我设置公司名称" : companyName;
        tv.setText(companyName + "  " + (Users.getUserType().equals("6") ? "管理员" : "员工"));
    }

    public void goScan(AppCompatActivity act) {
        Intent intent = new Intent(act, CaptureActivity.class);
        // Request code 1 leads to the scan branch of MainActivity.onActivityResult when the result
        // is RESULT_OK.
        act.startActivityForResult(intent, 1);
    }

    /**
     * 跳转编辑个人信息页面
     */
    public void goPersonModify() {
        ARouterUtils.goAct("/person/modifyName");
    }

    /**
     * 跳转查看警告
     */
    public void goTeamWarn(AppCompatActivity act, int pageType) {
        // pageType 1 opens the join screen without expecting a result; 2 opens the warning screen
        // for a result under request code 1; any other value does nothing.
        if (pageType == 1) {
            ARouterUtils.goAct("/team/enjoy");
        }
        if (pageType == 2) {
            Bundle bundle = new Bundle();
            bundle.putInt("pageParam", pageType);
            ARouterUtils.goActForResultWithBundle("/team/warning", act, 1, bundle);
        }
    }

    /**
     * 跳转员工列表
     */
    public void goStaffManage() {
        ARouterUtils.goAct("/team/manage");
    }

    /**
     * 跳转团队列表
     */
    public void goGroupManage() {
        ARouterUtils.goAct("/group/manage");
    }

    /**
     * 跳转 账号安全界面
     */
    public void goCountSecure() {
        ARouterUtils.goAct("/person/countsecure");
    }

    /**
     * 跳转 在线联系
     */
    public void goOnlineContact() {
        ARouterUtils.goAct("/person/contact");
    }

    /**
     * 跳转 关于界面
     */
    public void goAbout() {
        ARouterUtils.goAct("/person/about");
    }

    public void logOut() {
        // The request's outcome is only logged; callers clear the local session themselves right
        // after calling this.
        Api.getData(ApiParam.loginOut(""), BaseModel.class, "2", new OnResultListener() {
            @Override
            public void onSuccess(Object o) {
                super.onSuccess(o);
                Timber.e("退出登录成功");
            }

            @Override
            public void onError(String msg) {
                super.onError(msg);
                Timber.e("退出登录失败");
            }
        });
    }


}
