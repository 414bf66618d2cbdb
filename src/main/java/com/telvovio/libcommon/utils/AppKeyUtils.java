/*
 * Builds the QQ and WeChat app ids and the WeChat app key by joining four string parts. Parts 1, 2
 * and 4 are literals, and part 3 is read from the string resources of the Context passed in. The
 * QQ app key parts are only exposed one by one. Each getter returns its part unchanged, so the
 * joined value depends on the order of the appends.
 */
package com.telvovio.libcommon.utils;

import android.content.Context;

import com.telvovio.libcommon.R;

//appid和appkey的相关方法类
public class AppKeyUtils {


    /**
     * getQQAppId 获取QQ的appId
     * @param context 用于读取放在string资源里的部分appId
     * @return 该appId
     */
    public static String getQQAppId(Context context){
        // The order is fixed: part 1, part 2, the R.string.QQ_AppId resource, then part 4.
        // Changing the order or any single part changes the id that is returned.
        return new StringBuffer().append(getQQIdPart1())
                .append(getQQIdPart2())
                .append(getQQIdPart3(context))
                .append(getQQIdPart4(context))
                .toString();
    }
    public static String getQQIdPart1(){
        return "<QQ_APP_ID_PART1>";
    }
    public static String getQQIdPart2(){
        return "<QQ_APP_ID_PART2>";
    }
    public static String getQQIdPart3(Context context){
        // This is the only QQ id part that needs the Context. Getting the resource throws
        // Resources.NotFoundException if QQ_AppId is absent from the build's resources.
        return context.getResources().getString(R.string.QQ_AppId);
    }
    public static String getQQIdPart4(Context context){
        return "<QQ_APP_ID_PART4>";
    }


    //获取QQ的appkey
    public static String getQQKeyPart1(){
        return "<QQ_APP_KEY_PART1>";
    }
    public static String getQQKeyPart2(){
        return "<QQ_APP_KEY_PART2>";
    }


    //获取微信的appid
    public static String getWXAppId(Context context){
        // Joined in the same four-part order as the QQ id, and the third part comes from
        // R.string.WX_AppId.
        return new StringBuffer().append(getWXIdPart1())
                .append(getWXIdPart2())
                .append(getWXIdPart3(context))
                .append(getWXIdPart4(context))
                .toString();
    }
    public static String getWXIdPart1(){
        return "<WX_APP_ID_PART1>";
    }
    public static String getWXIdPart2(){
        return "<WX_APP_ID_PART2>";
    }
    public static String getWXIdPart3(Context context){
        return context.getResources().getString(R.string.WX_AppId);
    }
    public static String getWXIdPart4(Context context){
        return "<WX_APP_ID_PART4>";
    }


    //获取微信的appKey
    public static String getWXAppKey(Context context){
        // Joined in the same order, and the third part comes from R.string.WX_AppKey.
        return new StringBuffer().append(getWXKeyPart1())
                .append(getWXKeyPart2())
                .append(getWXKeyPart3(context))
                .append(getWXKeyPart4(context))
                .toString();
    }
    public static String getWXKeyPart1(){
        return "<WX_APP_KEY_PART1>";
    }
    public static String getWXKeyPart2(){
        return "<WX_APP_KEY_PART2>";
    }
    public static String getWXKeyPart3(Context context){
        return context.getResources().getString(R.string.WX_AppKey);
    }
    public static String getWXKeyPart4(Context context){
        return "<WX_APP_KEY_PART4>";
    }
}
