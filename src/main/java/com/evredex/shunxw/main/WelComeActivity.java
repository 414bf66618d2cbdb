/*
 * Welcome screen offering phone login, registration and two third-party logins. initView runs the
 * login setup and then binds the views, making this activity the click listener for four of them.
 * onClick dispatches by view id, either to an ARouter route that carries a fresh page-parameter
 * model under the "pageParam" key, or to LoginUtil.login with a platform code. Login outcomes come
 * back through mLoginListener, which reports each one with a toast.
 */
package com.evredex.shunxw.main;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.telvovio.libcommon.base.BaseActivity;
import com.telvovio.libcommon.model.RegisterPageParam;
import com.telvovio.libcommon.utils.ARouterUtils;
import com.telvovio.libcommon.utils.ToastUtils;
import com.telvovio.libtrlogin.LoginUtil;
import com.telvovio.libtrlogin.login.LoginListener;
import com.telvovio.libtrlogin.login.LoginResult;
import com.telvovio.libtrlogin.login.result.QQToken;
import com.telvovio.libtrlogin.login.result.QQUser;
import com.evredex.shunxw.main.entity.LoginPageParam;

/**
 * 欢迎界面
 **/

@Route(path = "/main/welcome_act")
public class WelComeActivity extends BaseActivity implements View.OnClickListener{
    private TextView _titlePlaceholder;
    private TextView _tvPhoneLogin;
    private TextView _textView2;
    private LinearLayout _btnWxLogin;
    private TextView _tvRegister;
    private TextView _tvAgreement;
    private ImageView _ivQqLogin;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_welcome;
    }

    @Override
    protected void initView() {
        super.initView();

        // The login setup runs before the views are looked up and their listeners attached.
        initLoginConfig();

        assignViews();

    }

    @Override
    protected void initData() {
        super.initData();
    }

    private void assignViews(){

        _titlePlaceholder = (TextView) findViewById(R.id.title_placeholder);
        _tvPhoneLogin = (TextView) findViewById(R.id.tv_phone_login);
        _textView2 = (TextView) findViewById(R.id.textView2);
        _btnWxLogin = (LinearLayout) findViewById(R.id.btn_wx_login);
        _tvRegister = (TextView) findViewById(R.id.tv_register);
        _tvAgreement = (TextView) findViewById(R.id.tv_agreement);
        _ivQqLogin = (ImageView) findViewById(R.id.iv_qq_login);
        _tvPhoneLogin.setOnClickListener(this);
        _btnWxLogin.setOnClickListener(this);
        _tvRegister.setOnClickListener(this);
        _ivQqLogin.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {

        // Dispatch is by view id alone; a click from any view without a matching branch is
        // ignored.
        int id = v.getId();

        if(id == R.id.tv_phone_login){
            // A new default model is sent each time; LoginPageParam starts with an empty msgtype,
            // so the login screen never receives stale values.
            ARouterUtils.goActWithModel("/main/login","pageParam",new LoginPageParam());
        } else if(id == R.id.btn_wx_login){
            //微信登录
            LoginUtil.login(WelComeActivity.this, 3, mLoginListener);
        } else if(id == R.id.tv_register){
            ARouterUtils.goActWithModel("/main/register", "pageParam", new RegisterPageParam());
        } else if(id == R.id.iv_qq_login){
            // Platform code 1 matches the check in loginSuccess, which treats a result with
            // platform 1 as carrying QQUser and QQToken objects; the other login button passes 3.
            LoginUtil.login(WelComeActivity.this, 1, mLoginListener);
        }

    }

    /*
     * 登录监听器
     */
    private LoginListener mLoginListener = new LoginListener() {
        @Override
        public void loginSuccess(LoginResult result) {
            // Shows the nickname when user info is present, otherwise a fixed success text.
            ToastUtils.showShortToast(result.getUserInfo() != null ? result.getUserInfo().getNickname() : "登录成功");
            if (result.getPlatform() == 1) {
                // These casts depend on platform 1 always delivering these result types; any other
                // type would throw ClassCastException.
                QQUser userInfo = (QQUser) result.getUserInfo();
                QQToken token = (QQToken) result.getToken();
            }
        }

        @Override
        public void loginFailure(Exception e) {
            // The exception is not shown to the user; only a fixed failure toast appears.
            ToastUtils.showShortToast("登录失败");
        }

        @Override
        public void loginCancel() {
            ToastUtils.showShortToast("登录取消");
        }
    };


    /**
     * 初始化 登录参数
     */
    private void initLoginConfig() {

    }
}
