/*
 * Saves the cookie from each response into PreferenceUtil under the key "cookie", after the rest
 * of the chain has run.
 */
package com.telvovio.libcommon.nets;

import android.content.Context;
import android.text.TextUtils;

import com.telvovio.libcommon.utils.PreferenceUtil;

import java.io.IOException;
import java.util.List;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 拦截器，用于保存请求的cookie
 */
public class SaveCkInterCp implements Interceptor {
    private Context context;

    public SaveCkInterCp(Context context) {
        this.context = context;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Response response = chain.proceed(chain.request());

        Request request = response.request();
        List<String> setCookies = response.headers("Set-Cookie");
        // Several Set-Cookie headers are joined, so "a=1" and "b=2" become "a=1; b=2". With none,
        // the Cookie header of the request that produced the response is used. An empty or absent
        // value leaves the stored cookie unchanged.
        String cookie = setCookies.isEmpty() ? null : TextUtils.join("; ", setCookies);
        if (cookie == null) {
            cookie = request.headers().get("Cookie");
        }
        if (cookie != null && !cookie.equals("")) {
            PreferenceUtil.getInstance().put("cookie", cookie);
        }
        return response;
    }
}
