/*
 * Runs the login screen for phone and password login and for third-party login, passing the work
 * to LoginPresenter and reacting to its results. doSubmit checks the input, hashes the password
 * and calls the presenter. The presenter's loginSuc and loginFail callbacks switch to the UI
 * thread and branch on the server's result code. Third-party login goes from LoginUtil to
 * mLoginListener, then CommonLogin.ssoLogin, then thirdLoginListener. The shared _registerParam
 * carries the third-party profile into the registration screen when the account must be bound.
 * Screens the presenter opens with request code 1 report back through onActivityResult.
 */
package com.evredex.shunxw.main.login;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.telvovio.libcommon.base.mvp.MVPBaseActivity;
import com.telvovio.libcommon.model.ExtInfo;
import com.telvovio.libcommon.model.LoginEntity;
import com.telvovio.libcommon.model.RegisterPageParam;
import com.telvovio.libcommon.nets.CommonLogin;
import com.telvovio.libcommon.utils.AppKeyUtils;
import com.telvovio.libcommon.utils.DialogUtils;
import com.telvovio.libcommon.utils.MD5Utils;
import com.telvovio.libcommon.utils.NumberCheckUtils;
import com.telvovio.libcommon.utils.TDialogUtils;
import com.telvovio.libcommon.utils.ToastUtils;
import com.telvovio.libcommon.widgets.titlebar.CustomTitleBar;
import com.telvovio.libtrlogin.LoginUtil;
import com.telvovio.libtrlogin.ShareConfig;
import com.telvovio.libtrlogin.ShareManager;
import com.telvovio.libtrlogin.login.LoginListener;
import com.telvovio.libtrlogin.login.LoginResult;
import com.telvovio.libtrlogin.login.result.QQUser;
import com.telvovio.libtrlogin.login.result.WxUser;
import com.google.gson.Gson;
import com.evredex.shunxw.main.R;

import timber.log.Timber;

/**
 * ARouter registers this screen under this path, so other modules open it by the path string
 * rather than by class.
 */
@Route(path = "/main/login")
public class LoginActivity extends MVPBaseActivity<LoginContract.View, LoginPresenter> implements View.OnClickListener, LoginContract.View {

    // <editor-fold defaultstate="collapsed" desc="UI组件定义">

    //Titalbar
    private CustomTitleBar _titleBar;

    //手机号.删除.密码.删除.密码眼睛.忘记密码.提交.前往注册
    private EditText _etPhoneNum, _etPhonePwd;
    /**
     * _photoDel clears the phone field and _del clears the password field; each is shown only
     * while its field has focus and non-blank text.
     */
    private ImageView _del, _photoDel;
    private ImageView _ivEye;
    private TextView _submit;
    private TextView _tvForgotPwd, _tvRegister;

    //QQ，微信登录
    private ImageView _ivQqLogin, _ivWxLogin;

    // </editor-fold>

    private RegisterPageParam _registerParam = new RegisterPageParam();
    /**
     * Holds the MD5 of the last submitted password so loginSuc can pass the same hash to
     * CommonLogin.loginSucOption after the asynchronous reply arrives.
     */
    private String md5pwd = "";


    @Override
    protected int getLayoutId() {
        return R.layout.activity_login;
    }

    @Override
    protected void initView() {
        super.initView();
        // The third-party configuration is handed to ShareManager before the views and their click
        // listeners exist, so it is in place before any QQ or WeChat button can be tapped.
        initLoginConfig();
        assignViews();
    }

    /**
     * 初始化三方登录配置
     */
    private void initLoginConfig() {
        ShareConfig config = ShareConfig.instance()
                .qqId(AppKeyUtils.getQQAppId(this))
                .weiboId("XXXXX")
                .wxId(AppKeyUtils.getWXAppId(this))
                .weiboRedirectUrl("XXXXXX")
                .wxSecret(AppKeyUtils.getWXAppKey(this));
        ShareManager.init(config);
    }

    /**
     * 初始化组件，监听
     */
    private void assignViews() {
        _titleBar = findViewById(R.id.titleBar);
        _titleBar.setTitleClickListener(title_listener);
        // An empty right title leaves the title bar with no right-hand text; the title listener's
        // callbacks are all empty.
        _titleBar.setRightTitle("");

        _etPhoneNum = findViewById(R.id.et_phone_num);
        _etPhoneNum.addTextChangedListener(photoWatcher);
        _etPhoneNum.setOnFocusChangeListener(photoFoucesListener);
        _photoDel = findViewById(R.id.photo_del);
        _photoDel.setOnClickListener(this);
        _etPhonePwd = findViewById(R.id.et_phone_pwd);
        _etPhonePwd.addTextChangedListener(pwdWatcher);
        _etPhonePwd.setOnFocusChangeListener(pwdFoucesListener);
        _del = findViewById(R.id.del);
        _del.setOnClickListener(this);
        _ivEye = findViewById(R.id.iv_eye);
        _ivEye.setOnClickListener(this);
        _tvForgotPwd = findViewById(R.id.tv_forgot_pwd);
        _tvForgotPwd.setOnClickListener(this);
        _submit = findViewById(R.id.submit);
        _submit.setOnClickListener(this);
        _tvRegister = findViewById(R.id.tv_register);
        _tvRegister.setOnClickListener(this);

        _ivQqLogin = findViewById(R.id.iv_qq_login);
        _ivQqLogin.setOnClickListener(this);
        _ivWxLogin = findViewById(R.id.iv_wx_login);
        _ivWxLogin.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.photo_del) {//手机号删除
            _etPhoneNum.setText("");
        } else if (id == R.id.del) {//密码删除
            _etPhonePwd.setText("");
        } else if (id == R.id.iv_eye) {//密码切换
            mPresenter.modifyEditStyle(_etPhonePwd, _ivEye);
        } else if (id == R.id.tv_forgot_pwd) {//忘记密码
            mPresenter.goAuthIden(this);
        } else if (id == R.id.submit) {//登录
            doSubmit();
        } else if (id == R.id.tv_register) {//前往注册
            // _registerParam is shared with the third-party flow, which fills it in
            // setRegisterParam and onNeedBind, so it is reset before the plain register route uses
            // it.
            _registerParam.reset();
            mPresenter.goRegister(this, _registerParam);
        } else if (id == R.id.iv_wx_login) {//微信登录
            // The loading dialog opened here is closed by mLoginListener on failure or cancel, or
            // by thirdLoginListener once the server answers.
            DialogUtils.showLoading(this, "登录中...");
            // Platform code 3 selects the branch in mLoginListener that reads a WxUser, and code 1
            // on the QQ button selects the QQUser branch.
            LoginUtil.login(this, 3, mLoginListener);
        } else if (id == R.id.iv_qq_login) {//qq登录
            DialogUtils.showLoading(this, "登录中...");
            LoginUtil.login(this, 1, mLoginListener);
        }
    }


    @Override
    protected void initMvpData() {
        super.initMvpData();
        // Without intent extras, both the password style restore and the saved-username prefill
        // below are skipped.
        if (getIntent().getExtras() == null) {
            Timber.e("***********页面实体参数为空***********");
            return;
        }
        mPresenter.restoreEdit(_etPhonePwd);//恢复EDITTEXT样式
        mPresenter.searchHistoryCount(_etPhoneNum, _etPhonePwd);
    }

    private void doSubmit() {
        String phone = _etPhoneNum.getText().toString().trim();
        String pwd = _etPhonePwd.getText().toString().trim();
        // The hash is stored before validation, so md5pwd changes even when a check below stops
        // the submit; only a call that reaches the presenter uses it.
        md5pwd = MD5Utils.getMD5(pwd);
        // Checks run in order: empty phone, then phone format, then empty password, and the first
        // failure shows a toast and stops the submit.
        if (phone.trim().isEmpty()) {
            ToastUtils.showShortToast("请输入手机号");
            return;
        }
        if (!NumberCheckUtils.isMobileNO(phone)) {
            ToastUtils.showShortToast("手机号码格式错误");
            return;
        }
        if (pwd.trim().isEmpty()) {
            ToastUtils.showShortToast("请输入密码");
            return;
        }
        mPresenter.showLoading(this, "登录中...");
        // The first argument 1 is passed to CommonLogin.login as fac; loginSuc later passes 1 with
        // the hash to loginSucOption for this password path.
        mPresenter.login(1, phone, md5pwd);
    }

    @Override
    public void loginSuc(LoginEntity entity) {
        // The presenter forwards the CommonLogin callback as is, so the dialog and toast work is
        // posted to the UI thread here.
        runOnUiThread(() -> {
            mPresenter.hideLoading();
            // The result code selects the reaction. 1 saves the session and opens the main screen.
            // 9 offers registration through dialog type 3, and -2 shows the lock dialog type 0. 3
            // and 2 show toasts, 0 opens code verification, and any other code shows the server
            // message.
            switch (entity.getResult()) {
                case 1://登录成功
                    CommonLogin.loginSucOption(entity.getSxwRespone(), 1, md5pwd, "", "");
                    CommonLogin.goMain(LoginActivity.this);
                    break;
                case 9://手机号未注册
                    TDialogUtils.getInstance().showCenterTipsDialog(LoginActivity.this, 3, "", noRegisterListener);
                    break;
                case -2://密码错误次数过多,锁定中
                    TDialogUtils.getInstance().showCenterTipsDialog(LoginActivity.this, 0, "", countStopListener);
                    break;
                case 3://密码错误
                    // An empty server message is replaced with the local wrong-password text.
                    ToastUtils.showShortToast(entity.getMsg().equals("") ? "密码错误~" : entity.getMsg());
                    break;
                case 2://密码错误次数过多
                    // getUnlockTm is printed with an "s" suffix, so a value of 30 reads as retry
                    // after 30s.
                    ToastUtils.showShortToast("密码错误次数过多，请" + entity.getSxwRespone().getUnlockTm() + "s后重试");
                    break;

                case 0://需要身份验证

                    // The phone number is read again from the field rather than taken from the
                    // reply, so it is whatever the field holds when the reply arrives.
                    mPresenter.goExceptAuth(LoginActivity.this, _etPhoneNum.getText().toString().trim());
                    break;

                default:
                    ToastUtils.showShortToast(entity.getMsg());
                    break;
            }
        });

    }

    @Override
    public void loginFail(String msg) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Timber.e(msg);
                mPresenter.hideLoading();
                // An empty failure message is replaced with the generic login-failed text.
                ToastUtils.showShortToast(msg.equals("") ? "登录失败" : msg);
            }
        });

    }

    // <editor-fold defaultstate="collapsed" desc="监听">

    /**
     * 第三方登录回调监听
     */
    private LoginListener mLoginListener = new LoginListener() {
        @Override
        public void loginSuccess(LoginResult result) {
            Timber.e("第三方登录回调");
            Gson gson = new Gson();
            ExtInfo mExtInfo = null;
            String ext = "";
            // Each branch builds the profile JSON and stores it in _registerParam before calling
            // ssoLogin, so the data is ready if the server answers with onNeedBind.
            switch (result.getPlatform()) {
                case 1://QQ登录
                    QQUser qqUser = (QQUser) result.getUserInfo();
                    mExtInfo = new ExtInfo();
                    mExtInfo.setNickname(qqUser.getNickname());
                    mExtInfo.setHeadimgurl(qqUser.getHeadImageUrlLarge());
                    // Sex is turned into a string by concatenation with "", so a value of 1
                    // becomes "1" in the JSON.
                    mExtInfo.setSex(qqUser.getSex() + "");
                    ext = gson.toJson(mExtInfo);
                    // The QQ branch uses sso type 1 and the openId as the key, and the WeChat
                    // branch uses sso type 2 and the unionid; both place the nickname in ssoName.
                    setRegisterParam(1, mExtInfo.getNickname(), ext, qqUser.getOpenId());
                    CommonLogin.ssoLogin(qqUser.getOpenId(), ext, 1, thirdLoginListener);
                    break;

                case 3://微信登录
                    WxUser wxUser = (WxUser) result.getUserInfo();
                    mExtInfo = new ExtInfo();
                    mExtInfo.setNickname(wxUser.getNickname());
                    mExtInfo.setHeadimgurl(wxUser.getHeadImageUrlLarge());
                    mExtInfo.setSex(wxUser.getSex() + "");
                    ext = gson.toJson(mExtInfo);
                    // The WeChat branch uses sso type 2 here, while the LoginUtil platform code
                    // that produced this result was 3.
                    setRegisterParam(2, mExtInfo.getNickname(), ext, wxUser.getUnionid());
                    CommonLogin.ssoLogin(wxUser.getUnionid(), ext, 2, thirdLoginListener);
                    break;
                default:
                    break;
            }
        }

        @Override
        public void loginFailure(Exception e) {
            DialogUtils.hideLoading();
            ToastUtils.showShortToast("登录失败");
        }

        @Override
        public void loginCancel() {
            DialogUtils.hideLoading();
            ToastUtils.showShortToast("登录取消");
        }
    };

    /**
     * 三方登录回调监听
     */
    private CommonLogin.OnThirdLoginListener thirdLoginListener = new CommonLogin.OnThirdLoginListener() {
        @Override
        public void onLoginSuc(final LoginEntity entity) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    DialogUtils.hideLoading();
                    ToastUtils.showShortToast("登录成功");
                    // Third-party success uses login type 3 with an empty password, and the key
                    // and profile JSON come from the values setRegisterParam stored in
                    // loginSuccess.
                    CommonLogin.loginSucOption(entity.getSxwRespone(), 3, "", _registerParam.getCode(), _registerParam.getExtInfo());
                    CommonLogin.goMain(LoginActivity.this);
                }
            });
        }

        @Override
        public void onNeedBind(int ssoType, String ssoName) {
            Timber.e("返回的ssoType：" + ssoType + ", ssoName:" + ssoName);
            DialogUtils.hideLoading();
            // The server's ssoType and ssoName overwrite the ones setRegisterParam stored, while
            // the key and profile JSON are kept for the registration screen.
            _registerParam.setSsoType(ssoType);
            _registerParam.setSsoName(ssoName);
            // Dialog type 4 shares noRegisterListener with the unregistered-phone case, so its
            // right button opens registration with _registerParam either way.
            TDialogUtils.getInstance().showCenterTipsDialog(LoginActivity.this, 4, "", noRegisterListener);
        }

        @Override
        public void onLoginFal(final String msg) {
            DialogUtils.hideLoading();
            // showMsg posts the toast to the UI thread.
            showMsg(msg);
        }
    };

    /**
     * title监听事件
     */
    private CustomTitleBar.TitleClickListener title_listener = new CustomTitleBar.TitleClickListener() {
        @Override
        public void onRightButton1Click() {

        }

        @Override
        public void onRightButton2Click() {

        }

        @Override
        public void onLeftClick() {
        }
    };

    /**
     * 锁定提示框监听
     */
    private TDialogUtils.OnTDialogOneBtnListener countStopListener = new TDialogUtils.OnTDialogOneBtnListener() {
        @Override
        public void onDialogCancel() {

        }

        @Override
        public void onMiddleBtnClick() {

        }
    };

    /**
     * TDialog监听
     */
    private TDialogUtils.OnTDialogTwoBtnListener noRegisterListener = new TDialogUtils.OnTDialogTwoBtnListener() {
        @Override
        public void onDialogCancel() {

        }

        @Override
        public void onLeftBtnClick() {
        }

        @Override
        public void onRightBtnClick() {
            // Registration opens with request code 1, so its result comes back through
            // onActivityResult.
            mPresenter.goRegister(LoginActivity.this, _registerParam);
        }
    };

    private void setRegisterParam(int ssoType, String ssoKey, String extInfo, String code) {
        // Register type 2 marks the registration as coming from a third-party account, unlike a
        // reset parameter used by the plain register button.
        _registerParam.setRegisterType(2);
        _registerParam.setSsoType(ssoType);
        _registerParam.setSsoName(ssoKey);
        _registerParam.setExtInfo(extInfo);
        _registerParam.setCode(code);
    }

    /**
     * 手机号文本变化监听
     */
    private TextWatcher photoWatcher = new TextWatcher() {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            checkPhotoText();
        }
    };

    /**
     * 手机号焦点监听
     */
    private View.OnFocusChangeListener photoFoucesListener = new View.OnFocusChangeListener() {
        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            // Losing focus always hides the clear button; gaining focus shows it only when
            // checkPhotoText finds text.
            if (hasFocus) {
                checkPhotoText();
            } else {
                _photoDel.setVisibility(View.GONE);
            }
        }
    };

    /**
     * 密码文本变化监听
     */
    private TextWatcher pwdWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            checkPwdText();
        }
    };

    /**
     * 密码焦点监听
     */
    private View.OnFocusChangeListener pwdFoucesListener = new View.OnFocusChangeListener() {
        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            if (hasFocus) {
                checkPwdText();
            } else {
                _del.setVisibility(View.GONE);
            }
        }
    };

    // </editor-fold>

    // <editor-fold defaultstate="collapsed" desc="自定义方法">

    /**
     * 设置手机号删除键与显示
     */
    private void checkPhotoText() {
        // The length is measured after trimming, so a field holding only spaces keeps the clear
        // button hidden.
        if (_etPhoneNum.getText().toString().trim().length() == 0) {
            _photoDel.setVisibility(View.GONE);
        } else {
            _photoDel.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 设置密码删除键与显示
     */
    private void checkPwdText() {
        if (_etPhonePwd.getText().toString().trim().length() == 0) {
            _del.setVisibility(View.GONE);
        } else {
            _del.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 从子线程弹一个Toast
     *
     * @param msg
     */
    @Override
    public void showMsg(final String msg) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ToastUtils.showShortToast(msg);
            }
        });
    }

    // </editor-fold>

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // All presenter navigations use request code 1; result code 2 with extras fills both
        // fields, for example after a successful registration.
        if (requestCode == 1 && resultCode == 2) {
            Bundle bundle = data.getExtras();
            if (bundle != null) {
                String loginName = bundle.getString("loginName");
                String loginPwd = bundle.getString("loginPwd");
                _etPhoneNum.setText(loginName);
                _etPhonePwd.setText(loginPwd);
                // The cursor goes to the end of the trimmed password length, so for "abc " it sits
                // after "abc".
                _etPhonePwd.setSelection(_etPhonePwd.getText().toString().trim().length());
            }
        }

        // Result codes 3 and 4 both close this screen, whatever request code they answer.
        if(resultCode == 3){
            Timber.e("LoginActivity Code == 3 关闭本页面");
            finish();
        }

        if(resultCode == 4){
            Timber.e("LoginActivity Code == 4 关闭本页面");
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
