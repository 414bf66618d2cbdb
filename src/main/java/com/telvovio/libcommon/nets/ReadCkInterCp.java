package com.telvovio.libcommon.nets;

import android.content.Context;

import com.telvovio.libcommon.utils.PreferenceUtil;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 拦截器，请求时带上SaveCkInterCp保存的cookie
 */
public class ReadCkInterCp implements Interceptor {
    private Context context;

    public ReadCkInterCp(Context context) {
        this.context = context;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        String cookie = PreferenceUtil.getInstance().getString("cookie", "");
        Request.Builder builder = chain.request().newBuilder();
        if (!cookie.equals("")) {
            builder.addHeader("Cookie", cookie);
        }
        return chain.proceed(builder.build());
    }
}
