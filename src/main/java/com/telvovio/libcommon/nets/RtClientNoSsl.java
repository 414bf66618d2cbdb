package com.telvovio.libcommon.nets;

import com.telvovio.libcommon.config.NetsConfig;
import com.telvovio.libcommon.nets.https.TrustAllSSLSocketFactory;
import com.telvovio.libcommon.utils.Utils;

import java.util.concurrent.TimeUnit;

import java.security.GeneralSecurityException;
import java.security.KeyStore;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.scalars.ScalarsConverterFactory;

public class RtClientNoSsl {
    private static OkHttpClient _okHttpClient;
    private static  Retrofit _retrofit;
    private static  Retrofit _retrofitNoCookie;
    static Interceptor headInterceptor = chain -> {
        Request original = chain.request();
        Request request = original.newBuilder()
                .addHeader("Content-Type", "multipart/form-data").build();
        return chain.proceed(request);
    };
    private static  HostnameVerifier hv = HttpsURLConnection.getDefaultHostnameVerifier();

        public static ApiServices create(Boolean needCookie) {
            return getInstance(needCookie).create(ApiServices.class);
        }

        private static final Retrofit getInstance(Boolean needCookie)
        {
            if(needCookie)
            {
                return getRetrofitWithCookie();
            }
            return getRetrofitNoCookie();
        }
        private static Retrofit getRetrofitWithCookie() {
            if(_retrofit==null)
                _retrofit=retrofitNoSsl(true);
            return _retrofit;
        }
    private static Retrofit getRetrofitNoCookie() {
        if(_retrofitNoCookie==null)
            _retrofitNoCookie=retrofitNoSsl(false);
        return _retrofitNoCookie;
    }
    public static Retrofit retrofitNoSsl(Boolean needCookie) {
       _okHttpClient= getOkHttpClient(needCookie);
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(NetsConfig.server("https://www.service.example:8084/shunXW/"))
                .addConverterFactory(ScalarsConverterFactory.create())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .client(_okHttpClient)
                .build();
        return retrofit;
    }
        /**
         * 构造使用系统默认证书校验的OKHttpClient
         */
        private static OkHttpClient getOkHttpClient(Boolean needCookie)
        {
                OkHttpClient.Builder _builder = new OkHttpClient.Builder();
                if(needCookie){
                        _builder.interceptors().add(new ReadCkInterCp(Utils.getContext()));
                        _builder.interceptors().add(new SaveCkInterCp(Utils.getContext()));
                }
                _builder.readTimeout(15000L, TimeUnit.MILLISECONDS)
                        .connectTimeout(15000L,TimeUnit.MILLISECONDS)
                        .addInterceptor(headInterceptor);
                X509TrustManager tm = defaultTrustManager();
                _builder.hostnameVerifier(hv)
                        .sslSocketFactory(defaultSslSocketFactory(tm), tm);
                return _builder.build();
        }

        private static X509TrustManager defaultTrustManager()
        {
                try {
                        TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
                        tmf.init((KeyStore) null);
                        return (X509TrustManager) tmf.getTrustManagers()[0];
                } catch (GeneralSecurityException e) {
                        throw new IllegalStateException(e);
                }
        }

        private static SSLSocketFactory defaultSslSocketFactory(X509TrustManager tm)
        {
                try {
                        SSLContext ctx = SSLContext.getInstance("TLS");
                        ctx.init(null, new TrustManager[]{tm}, null);
                        return ctx.getSocketFactory();
                } catch (GeneralSecurityException e) {
                        throw new IllegalStateException(e);
                }
        }
}
