/*
 * Gives the login screen its server call and its navigation. login passes CommonLogin's reply to
 * the attached view. The other methods open screens through ARouter with request code 1, so
 * results come back to LoginActivity.onActivityResult, or prefill the phone field from saved
 * preferences.
 */
package com.evredex.shunxw.main.login;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.EditText;

import com.telvovio.libcommon.base.mvp.BasePwdPresenterImpl;
import com.telvovio.libcommon.model.LoginCodePageParam;
import com.telvovio.libcommon.model.LoginEntity;
import com.telvovio.libcommon.model.RegisterPageParam;
import com.telvovio.libcommon.nets.CommonLogin;
import com.telvovio.libcommon.utils.ARouterUtils;
import com.telvovio.libcommon.utils.PreferenceUtil;

public class LoginPresenter extends BasePwdPresenterImpl<LoginContract.View> implements LoginContract.Presenter {

    /**
     * 登录
     *
     * @param fac
     * @param username 用户名
     * @param userPwd  用户密码
     */
    public void login(int fac, String username, String userPwd) {
        CommonLogin.login(fac, username, userPwd, new CommonLogin.OnLoginListener() {
            @Override
            public void onLoginSuc(LoginEntity entity) {
                // When mView is null the reply is dropped instead of dispatched.
                if (mView == null) {
                    return;
                }
                mView.loginSuc(entity);
            }

            @Override
            public void onLoginFal(String msg) {
                if (mView == null) {
                    return;
                }
                mView.loginFail(msg);
            }
        });
    }

    /**
     * 前往注册页面
     *
     * @param activity 当前Activity
     * @param param    注册页面实体参数
     */
    public void goRegister(AppCompatActivity activity, RegisterPageParam param) {
        // The parameter travels under the "pageParam" key, the same key the code-login routes
        // below use.
        ARouterUtils.goActForResultWithModel("/main/register", activity, 1, "pageParam", param);
    }

    /**
     * 前往验证页面(忘记密码)
     *
     * @param activity
     */
    public void goAuthIden(AppCompatActivity activity) {
        Bundle bundle = new Bundle();
        LoginCodePageParam mParam = new LoginCodePageParam();
        // Function type 3 opens the code screen for the forgot-password path, while goExceptAuth
        // uses type 2 together with the phone number.
        mParam.setFuncType(3);
        bundle.putSerializable("pageParam", mParam);
        ARouterUtils.goActForResultWithBundle("/main/codelogin", activity, 1, bundle);
    }

    /**
     * 前往验证页面
     *
     * @param activity
     * @param phoneNum
     */
    public void goExceptAuth(AppCompatActivity activity, String phoneNum) {
        Bundle bundle = new Bundle();
        LoginCodePageParam mParam = new LoginCodePageParam();
        mParam.setFuncType(2);
        mParam.setPhoneNum(phoneNum);
        bundle.putSerializable("pageParam", mParam);
        ARouterUtils.goActForResultWithBundle("/main/codelogin", activity, 1, bundle);
    }

    /**
     * 查询历史登录信息
     * @param phone
     * @param pwd
     */
    public void searchHistoryCount(EditText phone, EditText pwd) {
        // The default "" and the null check both count as "no saved username", in which case the
        // fields are left untouched.
        String mPhoneStr = PreferenceUtil.getInstance().getString("username", "");
        if (phone != null && pwd != null) {
            if (mPhoneStr != null && !mPhoneStr.equals("")) {
                phone.setText(mPhoneStr);
                // The cursor moves to the end of the restored number and focus jumps to the
                // password field, so the user can type the password directly.
                phone.setSelection(phone.getText().toString().length());
                pwd.requestFocus();
            }
        }
    }
}
