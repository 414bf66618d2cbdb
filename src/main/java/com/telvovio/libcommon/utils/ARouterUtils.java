/*
 * Starts Activities and builds Fragments through ARouter paths. Each method builds a Postcard from
 * the route string, optionally attaches a Bundle or one Serializable extra under a given key, and
 * then navigates. The result-returning variants pass an Activity and request code so the result
 * arrives in that Activity.
 */
package com.telvovio.libcommon.utils;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.alibaba.android.arouter.launcher.ARouter;
import com.telvovio.libcommon.model.BaseModel;

import java.io.Serializable;

/***
 * ARouter 页面跳转工具
 */
public class ARouterUtils {

    //页面跳转
    public static void goAct(String url){
        ARouter.getInstance().build(url).navigation();
    }

    //携带bundle跳转
    public static void goActWithBundle(String url, Bundle bundle){
        ARouter.getInstance().build(url).with(bundle).navigation();
    }

    //携带model跳转
    public static void goActWithModel(String url,String Key,BaseModel model){
        ARouter.getInstance().build(url).withSerializable(Key,model).navigation();
    }

    //携带model跳转
    public static void goActWithModelN(String url,String Key,Object model){
        // The model is cast to Serializable before it is attached, so an object that does not
        // implement it throws ClassCastException here, before navigation happens.
        ARouter.getInstance().build(url).withSerializable(Key,(Serializable)model).navigation();
    }

    //获取返回数据页面跳转
    public static void goActForResult(String url, Activity activity, int requestCode){
        // ARouter starts the target with startActivityForResult on the given Activity, so the
        // result comes back to that Activity's onActivityResult under requestCode.
        ARouter.getInstance().build(url).navigation(activity,requestCode);
    }

    //获取返回数据页面跳转带参
    public static void goActForResultWithBundle(String url,Activity act,int requestCode, Bundle bundle){
        ARouter.getInstance().build(url).with(bundle).navigation(act,requestCode);
    }

    //获取返回数据，携带model跳转
    public static void goActForResultWithModel(String url,Activity act,int requestCode,String Key,BaseModel model){
        ARouter.getInstance().build(url).withSerializable(Key,model).navigation(act,requestCode);
    }

    //获取fragment
    public static Fragment getFragment(String url){
        // navigation() returns Object; the cast works only when the route is registered to a
        // support-library Fragment, and anything else throws ClassCastException.
        return (Fragment) ARouter.getInstance().build(url).navigation();
    }

    //获取fragment,携带参数
    public static Fragment getFragmentWithBundle(String url, Bundle bundle){
        return (Fragment) ARouter.getInstance().build(url).with(bundle).navigation();
    }
}
