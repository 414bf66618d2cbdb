/*
 * Holds the splash screen's work outside the UI: fetching the ad, running the countdown named
 * "splash", and routing to the login or web page. getAdvertisement reports either getPicSuc with
 * the image and redirect URLs, or showMsg with an empty string, which the view takes as no ad.
 * Countdown ticks and the finish event reach the view only while it is attached. Both routing
 * methods open their target through ARouterUtils and then finish the calling activity.
 */
package com.evredex.shunxw.main.splash;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.telvovio.libcommon.base.mvp.BasePresenterImpl;
import com.telvovio.libcommon.nets.Api;
import com.telvovio.libcommon.nets.ApiParam;
import com.telvovio.libcommon.nets.OnResultListener;
import com.telvovio.libcommon.utils.ARouterUtils;
import com.telvovio.libcommon.utils.CountDownTimerUtils;
import com.evredex.shunxw.main.entity.AdvertismentEntity;

import timber.log.Timber;

public class SplashPresenter extends BasePresenterImpl<SplashContract.View> implements SplashContract.Presenter {

    // 获取广告图片
    public void getAdvertisement() {
        Api.getData(ApiParam.getAdvertisement(), AdvertismentEntity.class, "3",
                new OnResultListener() {
                    @Override
                    public void onSuccess(Object t) {
                        super.onSuccess(t);
                        if (mView == null) return;
                        AdvertismentEntity adEntity = (AdvertismentEntity)t;
                        // A null entity, a null payload or a result other than 1 all count as no
                        // ad.
                        if (adEntity == null || adEntity.getSxwRespone() == null
                                || adEntity.getResult() != 1) {
                            mView.showMsg("");
                            Timber.e("getAdvertisement返回结果为空");
                        } else {
                            mView.getPicSuc(adEntity.getSxwRespone().getUrl(), adEntity.getSxwRespone().getRedirectUrl());
                            Timber.e("Url：" + adEntity.getSxwRespone().getUrl() + ", RedirectUrl:" + adEntity.getSxwRespone().getRedirectUrl());
                        }
                    }

                    @Override
                    public void onError(String error) {
                        super.onError(error);
                        if (mView != null) {
                            // A network failure also sends an empty message, so the view moves on
                            // without waiting for its timeout.
                            mView.showMsg("");
                        }
                        Timber.e("获取广告图片失败");
                    }
                });
    }

    public void startCountDown() {
        // Runs 5000 ms in total; stopCountDown later tears down this same shared "splash"
        // instance.
        CountDownTimerUtils.getInstance("splash").startCountDown(5000,
                new CountDownTimerUtils.OnCountTimerListener() {
                    @Override
                    public void refreshCountDownTime(int time) {
                        if (mView == null) return;
                        mView.refreshCountDownTime(time);
                    }
                    @Override
                    public void countDownFinish() {
                        if (mView == null) return;
                        mView.countDownFinish();
                    }
                });
    }

    public void stopCountDown() {
        // Destroys the named instance that startCountDown started.
        CountDownTimerUtils.getInstance("splash").onDestroy();
    }

    public void goLogin(AppCompatActivity activity) {
        Bundle bundle = new Bundle();
        // Adds a "from" extra of "1", which loginFail in the splash activity does not set.
        bundle.putString("from", "1");
        ARouterUtils.goActWithBundle("/main/login", bundle);
        activity.finish();
    }

    public void goH5(AppCompatActivity activity, String url) {
        Bundle bundle = new Bundle();
        bundle.putString("url", url);
        ARouterUtils.goActWithBundle("/main/H5", bundle);
        activity.finish();
    }
}
