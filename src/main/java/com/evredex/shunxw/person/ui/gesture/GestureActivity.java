/*
 * Gesture-lock screen that verifies, sets or clears a gesture password, with fingerprint and a
 * separate auth page as other ways to verify. On start it reads code_from into _from and asks the
 * presenter for the stored gesture state; querySuc maps that result to a view state through
 * setViewTips and attaches the password provider and listeners to the lock view. Drawn patterns
 * are hashed with MD5 and sent to the presenter with an operation code (1 verify, 3 save, 4
 * clear), and the replies come back through authSuc, saveSuc and clearSuc. A successful gesture,
 * fingerprint or auth-page check all end in gestuteAuthSuc, which acts according to _from.
 */
package com.evredex.shunxw.person.ui.gesture;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.telvovio.libcommon.base.mvp.MVPBaseActivity;
import com.telvovio.libcommon.config.EventBusCode;
import com.telvovio.libcommon.utils.ARouterUtils;
import com.telvovio.libcommon.utils.DialogUtils;
import com.telvovio.libcommon.utils.MD5Utils;
import com.telvovio.libcommon.utils.ToastUtils;
import com.telvovio.libcommon.widgets.titlebar.CustomTitleBar;
import com.telvovio.libfinger.FingerprintIdentify;
import com.telvovio.libfinger.base.BaseFingerprint;
import com.telvovio.libgesture.GestureLockViewGroup;
import com.telvovio.libgesture.listener.SettingListener;
import com.telvovio.libgesture.listener.VerifyListener;
import com.telvovio.libgesture.provider.nodeview.NodeViewProviderImage;
import com.telvovio.libgesture.provider.password.PasswordProvider;
import com.evredex.shunxw.person.R;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import timber.log.Timber;

@Route(path = "/person/gesture")
public class GestureActivity extends MVPBaseActivity<GestureContract.View, GesturePresenter>
        implements GestureContract.View {

    /**
     * Source-retention marker with no members, so it does not restrict any value at compile time.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface FROM {
    }

    /**
     * Marks the setViewTips parameter; like FROM, it enforces nothing.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface STATE {
    }

    /**
     * Read from the "code_from" extra. 0 switches to set mode after verification, 1 opens the main
     * screen and finishes, 2 just finishes; back navigation is only allowed for 0.
     */
    private int _from = 0;

    /**
     * View mode set by setViewTips: 0 verify, 1 delete, 2 set, 3 locked. initFingerPrint reads it
     * to refuse fingerprint in set mode.
     */
    private int _state = 0;

    private GestureLockViewGroup _gesturelock;
    private TextView _tvTips, _tvSecondTips;
    private ImageView _icFinger;
    private CustomTitleBar _titleBar;

    /**
     * Attempt count passed to startIdentify.
     */
    private int _maxTimes = 3;

    /**
     * Stored by verifyListener before the verify request, so authSuc can report the server's
     * verdict back to the lock view.
     */
    private GestureLockViewGroup.OnPwdAuthListener _pwdSuthListener;

    /**
     * Created only inside initFingerPrint, so it stays null when no gesture is set (result 3);
     * case 0 of gestuteAuthSuc null-checks it.
     */
    private FingerprintIdentify _fingerprintIdentify;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_gesture;
    }

    @Override
    protected void initView() {
        super.initView();
        assignViews();
    }


    private void assignViews() {
        _titleBar = findViewById(R.id.titleBar);
        _titleBar.setTitleClickListener(titleClickListener);
        _icFinger = findViewById(R.id.ic_finger);
        _tvTips = findViewById(R.id.tv_tips);
        _tvSecondTips = findViewById(R.id.tv_second_tips);
        _gesturelock = findViewById(R.id.gesture_lock);
        //设置样式
        setGestureStyle();
    }

    @Override
    protected void initMvpData() {
        super.initMvpData();
        //获取页面参数,查询手势密码状态
        Bundle b = getIntent().getExtras();
        // Without extras no query is sent, querySuc never runs, and the lock view never receives
        // its provider or listeners.
        if (b != null) {
            _from = b.getInt("code_from");
            showLoading("加载中...");
            mPresenter.queryGesturePwd();
        }

    }

    @Override
    public void querySuc(int result, int count, int tm) {
        // Posted to the UI thread so that view updates are safe whatever thread the presenter
        // calls back on.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                hideLoading();
                switch (result) {
                    case 1://已设置
                        setViewTips(0);
                        // Fingerprint is started only when a gesture already exists (result 1 or
                        // 2), never in the not-set case.
                        initFingerPrint();
                        break;
                    case 2://已锁定
                        setViewTips(3);
                        // tm is in seconds; checkAndStartCountDownTime converts it to
                        // milliseconds.
                        checkAndStartCountDownTime(tm);
                        initFingerPrint();
                        break;
                    case 3://未设置
                        setViewTips(2);
                        break;
                }
                // The provider is set on the class rather than the instance; onDestroy clears it
                // again.
                GestureLockViewGroup.setPasswordProvider(_gestureProvider);
                _gesturelock.setVerifyListener(verifyListener);
                _gesturelock.setSettingListener(settingListener);
            }
        });
    }


    private void initFingerPrint() {

        // The switch-to-set path calls setViewTips(2) itself, so this guard keeps fingerprint from
        // being started in set mode.
        if (_state == 2) {
            Timber.e("设置模式 不允许指纹验证");
            return;
        }

        _fingerprintIdentify = new FingerprintIdentify(this);
        _fingerprintIdentify.setSupportAndroidL(true);
        //异常回调处理及是否支持硬件的判断.
        _fingerprintIdentify.setExceptionListener(exceptListener);
        // 初始化.
        _fingerprintIdentify.init();
        // Fingerprint needs both the feature enabled and the hardware present; if no fingerprint
        // is enrolled, the icon is hidden and identification is not started.
        if (_fingerprintIdentify.isFingerprintEnable() && _fingerprintIdentify.isHardwareEnable()) {
            if (!_fingerprintIdentify.isRegisteredFingerprint()) {
                _icFinger.setVisibility(View.GONE);
                setTips("您的手机还未录入指纹", false);
                return;
            }
            _fingerprintIdentify.startIdentify(_maxTimes, fingerPrintListener);
        } else {
            Timber.e("指纹识别不支持");
            _icFinger.setVisibility(View.GONE);
            setTips("您也可以通过右上角其他方式验证", false);
        }
    }

    //设置提示信息

    protected void setViewTips(@STATE int state) {

        // Besides the tips, the state sets the right title text, and onRightButton1Click
        // dispatches on that exact text.
        _state = state;
        switch (_state) {
            case 0://验证
                _titleBar.setMiddleTitle("验证手势");
                _titleBar.setRightTitle("其他方式验证");
                setTips("您也可以通过使用指纹密码验证", false);
                _gesturelock.setHasPwd(true);
                break;
            case 1://删除手势
                setTips("请输入原手势密码", false);
                _gesturelock.setHasPwd(true);
                break;
            case 2://设置

                _titleBar.setMiddleTitle("设置手势密码");
                _titleBar.setRightTitle("清除手势");
                setTips("设置手势后将同时开启指纹密码", false);
                setSecondTips("请设置新的手势密码", false);
                _gesturelock.setHasPwd(false);
                break;

            case 3://锁定
                _titleBar.setMiddleTitle("验证手势");
                _titleBar.setRightTitle("其他方式验证");
                setTips("您也可以通过使用指纹密码验证", false);
                _gesturelock.setHasPwd(true);
                break;
        }
    }


    /**
     * Converts seconds to milliseconds, e.g. 30 becomes 30000; zero or a negative value starts no
     * countdown and leaves the view unlocked.
     */
    private void checkAndStartCountDownTime(int tm) {
        if (tm > 0)
            mPresenter.startCountDown(tm * 1000);
    }

    @Override
    public void refreshCountDownTime(int tm) {
        // Each tick shows the remaining seconds and keeps the lock view blocked.
        setSecondTips("手势验证已锁定, 请" + tm + "s后再试", true);
        _gesturelock.lockView();
    }

    @Override
    public void countDownFinish() {
        // Also called from gestuteAuthSuc to unlock the view after a successful verification.
        hideSecondTips();
        mPresenter.stopCountDown();
        _gesturelock.unLockView();
    }

    //手势密码事件接口


    @Override
    public void authSuc(int result, int tm, String msg) {

        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                hideLoading();

                // 1 means the gesture matched and 2 means it was wrong; any other result only
                // hides the loading dialog.
                switch (result) {
                    case 1:
                        gestuteAuthSuc();
                        _pwdSuthListener.onAuth(true);
                        setViewByAuthResult(true, 0);
                        break;
                    case 2:
                        // The server's message is used when non-empty, otherwise a default
                        // wrong-password text.
                        setSecondTips(msg.equals("") ? "手势密码错误" : msg, true);
                        _gesturelock.resetPath();
                        _pwdSuthListener.onAuth(false);
                        // Switches to locked mode, then starts a countdown only if the server
                        // returned tm greater than 0.
                        setViewTips(3);
                        setViewByAuthResult(false, tm);
                        break;
                }
            }
        });
    }


    @Override
    public void saveSuc(int result, String msg) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                hideLoading();
                // Any result other than 1 shows a toast and keeps the page open.
                if (result != 1) {
                    ToastUtils.showShortToast(msg.equals("") ? "设置失败" : msg);
                    return;
                }
                ToastUtils.showShortToast("设置成功");
                //重置手势
                EventBusCode.sendEvent(EventBusCode.code_gesture_save, "gesture");

                //返回上一页
                finish();
            }
        });
    }

    @Override
    public void clearSuc(int result, String msg) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                hideLoading();
                if (result != 1) {
                    ToastUtils.showShortToast(msg.equals("") ? "清除失败" : msg);
                    return;
                }
                ToastUtils.showShortToast("清除成功");
                //重置手势
                EventBusCode.sendEvent(EventBusCode.code_gesture_save, "gesture");
                //返回
                finish();
            }
        });
    }

    /**
     * Only a failure can start the lock countdown; a success does nothing here.
     */
    private void setViewByAuthResult(boolean success, int tm) {
        if (!success) {
            checkAndStartCountDownTime(tm);
        }
    }

    //验证手势密码回调
    private VerifyListener verifyListener = new VerifyListener() {

        @Override
        public void onGestureVerifyOut(String pwd, GestureLockViewGroup.OnPwdAuthListener pwdSuthListener) {
            _pwdSuthListener = pwdSuthListener;
            showLoading("验证中...");
            // Operation code 1 means verify; the pattern is sent as its MD5 hash.
            mPresenter.operateGesturePwd(MD5Utils.getMD5(pwd), 1, "");
        }
    };


    private PasswordProvider _gestureProvider = new PasswordProvider() {
        @Override
        public void setPassword(String password) {
            showLoading("保存中...");
            // Operation code 3 saves the MD5 of the new pattern.
            mPresenter.operateGesturePwd(MD5Utils.getMD5(password), 3, "");
        }

        @Override
        public void removePassword() {

            showLoading("清除中...");
            // Operation code 4 clears the pattern and sends an empty password.
            mPresenter.operateGesturePwd("", 4, "");
        }
    };


    private BaseFingerprint.ExceptionListener exceptListener = new BaseFingerprint.ExceptionListener() {
        @Override
        public void onCatchException(Throwable exception) {
            // Any fingerprint exception falls back to the other ways to verify by hiding the icon.
            _icFinger.setVisibility(View.GONE);
            setTips("您也可以通过右上角其他方式验证", false);
        }
    };

    private BaseFingerprint.IdentifyListener fingerPrintListener = new BaseFingerprint.IdentifyListener() {
        @Override
        public void onSucceed() {
            gestuteAuthSuc();
        }

        @Override
        public void onNotMatch(int availableTimes) {
            // The remaining attempt count is ignored; only a red retry tip is shown.
            setTips("指纹不匹配, 请重试！", true);
        }

        @Override
        public void onFailed(boolean isDeviceLocked) {
            // A failure without a device lock leaves the tips unchanged.
            if (isDeviceLocked) {
                setTips("指纹识别已锁定, 请通过手势或其他方式验证", true);
            }
        }

        @Override
        public void onStartFailedByDeviceLocked() {
            setTips("指纹识别已锁定, 请通过手势或其他方式验证", true);
        }
    };

    //设置手势密码回调
    private SettingListener settingListener = new SettingListener() {
        @Override
        public boolean onFirstInputComplete(int len) {
            //完成第一次输入, 在这里可以对手势密码长度做校验
            _titleBar.setRightTitle("清除手势");
            // len is the number of connected nodes, so at least 4 are needed; e.g. 3 returns false
            // and the pattern must be redrawn.
            if (len > 3) {
                setTips("请再次绘制手势密码", false);
                hideSecondTips();
                return true;
            } else {
                setTips("最少连接4个点，请重新输入!", true);
                return false;
            }
        }

        @Override
        public void onSecondInputComplete(boolean same) {
            // The right title becomes empty, so the right button does nothing after the second
            // input.
            _titleBar.setRightTitle("");
            hideSecondTips();
            if (!same) {
                ToastUtils.showShortToast("手势密码与第一次不同");
            }
        }
    };


    private void setGestureStyle() {
        _gesturelock.setNodeViewProvider(new NodeViewProviderImage.Builder(this)
                .setLockIconBgDrawables(
                        R.drawable.lock_icon_bg_default,
                        R.drawable.lock_icon_bg_moving,
                        R.drawable.lock_icon_bg_incorrect,
                        R.drawable.lock_icon_bg_correct)
                .setLockIconArrowDrawables(
                        R.drawable.lock_icon_arrow_none,
                        R.drawable.lock_icon_arrow_none,
                        R.drawable.lock_icon_arrow_none,
                        R.drawable.lock_icon_arrow_none)
                .build());
    }


    private void goPwdAuth() {
        // Request code 1; onActivityResult only accepts result code 2 with a true "hasAuth" extra.
        ARouterUtils.goActForResult("/person/gestureAuth", GestureActivity.this, 1);
    }

    //页面处理结果
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Any other request or result code is ignored, and the user stays on this page.
        if (requestCode == 1 && resultCode == 2) {
            if (data == null)
                return;
            boolean f = data.getExtras().getBoolean("hasAuth");
            if (f)
                gestuteAuthSuc();
        }
    }

    //手势验证成功
    private void gestuteAuthSuc() {
        // Routes by _from; case 0 stays on the page and switches to set mode instead of leaving.
        switch (_from) {
            case 0:
                //验证通过后切换到设置手势状态
                if (_fingerprintIdentify != null)
                    _fingerprintIdentify.cancelIdentify();
                setViewTips(2);
                //解除锁定
                countDownFinish();
                break;
            case 1:
                //启动主界面
                ARouterUtils.goAct("/main/main_act");
                _fingerprintIdentify.cancelIdentify();
                finish();
                break;
            case 2:
                _fingerprintIdentify.cancelIdentify();
                finish();
                break;
        }
    }

    //返回按钮
    private void goBack() {

        // Only _from 0 may leave; for 1 and 2 the press is logged and ignored.
        switch (_from) {
            case 0:
                finish();
                break;
            case 1:
            case 2:
                //未验证，不允许操作
                Timber.e("未验证，不允许进入");
                break;
        }
    }

    private CustomTitleBar.TitleClickListener titleClickListener = new CustomTitleBar.TitleClickListener() {
        @Override
        public void onLeftClick() {
            goBack();
        }

        @Override
        public void onRightButton1Click() {
            // Dispatches on the visible text, so these strings must match those set in setViewTips
            // and onFirstInputComplete.
            switch (_titleBar.getTvRight().getText().toString()) {
                case "清除手势":
                    _gesturelock.resetViewAndCleanPassword();
                    break;
                case "其他方式验证":
                    goPwdAuth();
                    break;
            }
        }

        @Override
        public void onRightButton2Click() {

        }
    };


    /**
     * f true paints the tip red to flag an error; false uses the normal color.
     */
    private void setTips(String msg, boolean f) {
        _tvTips.setText(msg);
        if (f)
            _tvTips.setTextColor(getResources().getColor(R.color.common_txt_color_red));
        else
            _tvTips.setTextColor(getResources().getColor(R.color.common_txt_color_node));
    }

    /**
     * Unlike setTips, this also makes the second line visible, because hideSecondTips sets it to
     * GONE.
     */
    private void setSecondTips(String msg, boolean f) {
        _tvSecondTips.setVisibility(View.VISIBLE);
        _tvSecondTips.setText(msg);
        if (f)
            _tvSecondTips.setTextColor(getResources().getColor(R.color.common_txt_color_red));
        else
            _tvSecondTips.setTextColor(getResources().getColor(R.color.common_txt_color_node));
    }

    private void hideSecondTips() {
        _tvSecondTips.setVisibility(View.GONE);
    }

    private void showLoading(String msg) {
        DialogUtils.showLoading(this, msg);
    }

    private void hideLoading() {
        DialogUtils.hideLoading();
    }

    @Override
    protected void onDestroy() {
        // Clears the class-level provider so it no longer refers to this activity.
        GestureLockViewGroup.setPasswordProvider(null);
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {

        // The back key goes through goBack, so pages opened with _from 1 or 2 cannot be left
        // before verification.
        goBack();
    }

    @Override
    public void showMsg(String msg) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ToastUtils.showShortToast(msg);
            }
        });
    }

}
