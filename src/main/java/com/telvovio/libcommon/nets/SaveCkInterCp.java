package com.telvovio.libcommon.nets;

import android.content.Context;

import com.telvovio.libcommon.utils.PreferenceUtil;

import java.io.IOException;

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
        String cookie = response.headers().get("Set-Cookie");
        if (cookie == null) {
            cookie = request.headers().get("Cookie");
        }
        if (cookie != null && !cookie.equals("")) {
            PreferenceUtil.getInstance().put("cookie", cookie);
        }
        return response;
    }
}
