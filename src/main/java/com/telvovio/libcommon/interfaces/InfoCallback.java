/*
 * Generic result callback: onSuccess gets the typed value, onError a code and message.
 */
package com.telvovio.libcommon.interfaces;

import android.support.annotation.Keep;

/**
 * @note - 自定义网络请求回调
 */

@Keep
public interface InfoCallback<T> {

    void onSuccess(T t);

    void onError(int code, String message);
}
