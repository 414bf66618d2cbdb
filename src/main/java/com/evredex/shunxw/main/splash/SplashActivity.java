/*
 * Launch screen that races an ad request and a gesture-state lookup against 1500 ms timers, then
 * routes the user onward. initMvpData starts the ad timer and asks the presenter for an ad.
 * getPicSuc shows the image with a 5 second skip countdown, while showMsg or the timer go straight
 * to goNext. goNext sends users who never logged in to the login page; otherwise it queries the
 * gesture state and either opens the gesture screen or logs in again from the stored UserInfo. The
 * Boolean flags decide whether a callback or its timer wins each race.
 */
package com.evredex.shunxw.main.splash;

import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.telvovio.libcommon.base.mvp.MVPBaseActivity;
import com.telvovio.libcommon.config.Users;
import com.telvovio.libcommon.model.LoginEntity;
import com.telvovio.libcommon.model.litepal.UserInfo;
import com.telvovio.libcommon.nets.CommonLogin;
import com.telvovio.libcommon.utils.ARouterUtils;
import com.telvovio.libcommon.utils.GestureUtils;
import com.telvovio.libcommon.utils.ImageUtils;
import com.telvovio.libcommon.utils.SystemUtils;
import com.evredex.shunxw.main.R;

import org.litepal.LitePal;

import timber.log.Timber;

public class SplashActivity extends MVPBaseActivity<SplashContract.View, SplashPresenter>
        implements View.OnClickListener, SplashContract.View {

    private ImageView _splashBg;
    private String clickUrl = "";
    private TextView _btnCountdown;
    /**
     * Stays true until an ad result arrives; the 1500 ms check navigates only while it is still
     * true.
     */
    private Boolean isGetUrlOverTime = true;
    /**
     * Stays true until the gesture query answers; the 1500 ms check in goNext falls back to login
     * only while it is still true.
     */
    private Boolean isGetGesOverTime = true;
    /**
     * Set once the ad timer has navigated, so any later ad callbacks are ignored.
     */
    private boolean isUrlTimeoutDone = false;
    /**
     * Set once the gesture timer has sent the user to login, so a late gesture result is ignored.
     */
    private boolean isGesTimeoutDone = false;

    @Override
    protected void initSetPre() {
        super.initSetPre();
        setTheme(R.style.AppTheme);
        // 隐藏虚拟按键
        SystemUtils.hideNaviBtn(getWindow(), getSupportActionBar());
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_splash;
    }

    @Override
    protected void initView() {
        super.initView();
        this._splashBg = (ImageView) findViewById(R.id.splash_bg);
        this._btnCountdown = (TextView) findViewById(R.id.btn_countdown);
        // At first only the countdown is clickable; the background gets its listener in getPicSuc
        // once a redirect URL is known.
        this._btnCountdown.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.splash_bg) {
            // goH5 opens the ad link and finishes this activity, and the countdown timer is then
            // stopped.
            mPresenter.goH5(this, clickUrl);
            mPresenter.stopCountDown();
        } else if (id == R.id.btn_countdown) {
            // Skip stops the timer before navigating.
            mPresenter.stopCountDown();
            goNext();
        }
    }

    @Override
    protected void initMvpData() {
        super.initMvpData();
        // If neither getPicSuc nor showMsg has cleared isGetUrlOverTime within 1500 ms, the timer
        // marks itself done and navigates.
        _handler.postDelayed(() -> { // 延迟检查是否已获取到广告图片
            Timber.e("延迟执行结束 当前标志isGetUrlOverTime：" + isGetUrlOverTime);
            if (!isGetUrlOverTime) { // 已获取到图片 不做特殊处理
                Timber.e("获取到了图片 不做特殊处理");
            } else {
                // 没有获取到图片回调 直接跳转
                isUrlTimeoutDone = true;
                goNext();
            }
        }, 1500);
        // 获取广告图片
        mPresenter.getAdvertisement();
    }

    @Override
    public void getPicSuc(String picUrl, String url) {
        // Posting through the same handler as the timeout keeps the flag checks and view updates
        // in order with it.
        _handler.post(() -> { // 放在主线程中处理
            Timber.e("getPicSuc");
            // The ad came after the timeout had already navigated, so it is ignored.
            if (isUrlTimeoutDone) return;
            if (url != null && !url.equals("")) {
                Timber.e("广告跳转URL:" + url);
                clickUrl = url;
                this._splashBg.setOnClickListener(this);
            }
            if (picUrl != null && !picUrl.equals("")) {
                Timber.e("广告URL:" + picUrl);
                // Clearing the flag stops the timeout from navigating, and the countdown now
                // decides the next step.
                isGetUrlOverTime = false;
                ImageUtils.loadImageView(picUrl, this._splashBg);
                showAndStartCountDown();
            } else {
                // Example: a non-empty url with an empty picUrl still sets clickUrl, but this call
                // clears isGetUrlOverTime and calls goNext at once with no image shown.
                showMsg("没有开屏广告页 直接跳转");
            }
        });
    }

    private void showAndStartCountDown() {
        this._btnCountdown.setVisibility(View.VISIBLE);
        // The starting label matches the 5000 ms countdown that the presenter starts.
        this._btnCountdown.setText(5 + "s  " + "跳过");
        mPresenter.startCountDown();
    }

    @Override
    public void showMsg(String msg) {
        _handler.post(() -> { // 放在主线程中处理
            Timber.e("showMsg：" + msg);
            if (isUrlTimeoutDone) return;
            isGetUrlOverTime = false; // 已有结果(无广告) 延迟检查不再跳转
            goNext();
        });
    }

    // 每次获取图片并处理结束后就跳转
    private void goNext() {
        Timber.e("goNext");
        // 从本地读取登录标识 登录过才进入首页
        if (!Users.isLogined()) {
            Timber.e("未登录过!");
            mPresenter.goLogin(SplashActivity.this);
            return;
        }
        // 先判断是否已设置过手势
        // 如果设置过手势 直接进入手势界面(解锁图案或解锁设置)
        GestureUtils.searchGesState(gestureSearchListener);
        _handler.postDelayed(() -> { // 延迟检查是否已获取到手势状态
            Timber.e("延迟执行结束 当前标志isGetGesOverTime：" + isGetGesOverTime);
            if (!isGetGesOverTime) { // 已获取到手势 不做特殊处理
                Timber.e("获取到手势 不做特殊处理");
            } else {
                // 没有获取到手势回调 跳转到登录界面
                isGesTimeoutDone = true;
                mPresenter.goLogin(SplashActivity.this);
            }
        }, 1500);
    }

    /* 手势查询监听 */
    private GestureUtils.OnGestureSearchListener gestureSearchListener = new GestureUtils.OnGestureSearchListener() {
        @Override
        public void onGestureSearchSuc(int gestureState) {
            if (isGesTimeoutDone) return;
            isGetGesOverTime = false;
            // States 1 and 2 are saved and open the gesture screen; any other value leads to
            // reLogin.
            if (gestureState != 1 && gestureState != 2) {
                Timber.e("已登录过 但没有设置手势 自动登陆并进入系统");
                reLogin();
            } else {
                Timber.e("已登录过 并且设置了手势");
                GestureUtils.saveGesState(gestureState);
                GestureUtils.goGesActOfSplash();
            }
        }
    };

    @Override
    public void refreshCountDownTime(int time) {
        Timber.e("refreshCountDownTime time:" + time);
        this._btnCountdown.setText(time + "s  " + "跳过");
    }

    @Override
    public void countDownFinish() {
        Timber.e("countDownFinish");
        this._btnCountdown.setText(0 + "s  " + "跳过");
        mPresenter.stopCountDown();
        // goNext runs 100 ms later on the handler, after the final 0s label has been set.
        _handler.postDelayed(() -> goNext(), 100);
    }

    // 用户自动重登录
    private void reLogin() {
        // Only the first stored UserInfo row is used.
        UserInfo userInfo = LitePal.findFirst(UserInfo.class);
        if (userInfo == null) {
            Timber.e("本地用户信息查询失败！！跳转到登录界面");
            mPresenter.goLogin(SplashActivity.this);
            return;
        }
        int type = userInfo.getLoginType();
        Timber.e("自动登录类型 type:" + type);
        // A type other than 1, 2 or 3 matches no case, so the switch does nothing.
        switch (type) {
            case 1: // 帐密自动登陆
                Timber.e("帐密自动登录");
                // The stored name and password are passed as they are; loginListener sends success
                // to goMain and failure to loginFail.
                CommonLogin.login(type, userInfo.getLoginName(), userInfo.getLoginPwd()
                        , loginListener);
                break;
            case 2: // 直接进入首页
                goMain();
                break;
            case 3: // QQ、微信自动登陆
                Timber.e("qq、wx自动登录");
                CommonLogin.ssoLogin(userInfo.getCode(), userInfo.getExtInfo()
                        , userInfo.getSsoType(), thirdLoginListener);
                break;
        }
    }

    /* 帐密登陆回调 */
    private CommonLogin.OnLoginListener loginListener = new CommonLogin.OnLoginListener() {
        @Override
        public void onLoginSuc(LoginEntity loginEntity) {
            Timber.e("帐密自动登录成功 ");
            goMain();
        }

        @Override
        public void onLoginFal(String msg) {
            loginFail();
        }
    };

    /* 第三方登陆回调 */
    private CommonLogin.OnThirdLoginListener thirdLoginListener = new CommonLogin.OnThirdLoginListener() {
        @Override
        public void onLoginSuc(LoginEntity loginEntity) {
            Timber.e("三方自动登录成功 ");
            goMain();
        }

        @Override
        public void onLoginFal(String msg) {
            loginFail();
        }

        @Override
        public void onNeedBind(int sso, String code) {

        }
    };

    // 登陆失败 跳转到登陆页面
    private static void loginFail() {
        // Posting to the main looper lets this run from any thread; unlike the presenter's
        // goLogin, it adds no "from" extra and does not finish this activity.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                ARouterUtils.goAct("/main/login");
            }
        });
    }

    // 进入首页
    private void goMain() {
        CommonLogin.goMain(this);
    }
}
