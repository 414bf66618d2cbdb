/*
 * Builds Retrofit clients for ApiServices on an OkHttp client that uses TrustAllSSLSocketFactory
 * and the platform default hostname verifier, with or without cookie interceptors. Two Retrofit
 * instances are cached, one per cookie flag. Each is built on its first request and then kept.
 * create picks one by flag and returns a service from it.
 */
package com.telvovio.libcommon.nets;

import com.telvovio.libcommon.config.NetsConfig;
import com.telvovio.libcommon.nets.https.TrustAllSSLSocketFactory;
import com.telvovio.libcommon.utils.Utils;

import java.util.concurrent.TimeUnit;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.scalars.ScalarsConverterFactory;

public class RtClientNoSsl {
    /**
     * Holds the client from the latest retrofitNoSsl call only; each Retrofit keeps a reference to
     * its own client.
     */
    private static OkHttpClient _okHttpClient;
    private static  Retrofit _retrofit;
    private static  Retrofit _retrofitNoCookie;
    /**
     * Appends a multipart/form-data Content-Type header to every request, after any cookie
     * interceptors.
     */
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

        /**
         * true selects the cookie-enabled instance and false the other; unlike RtClient, switching
         * flags never discards an instance.
         */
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
    /**
     * Public and uncached: each call builds a fresh client and Retrofit and overwrites
     * _okHttpClient, without touching the two cached instances.
     */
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
                // Read and connect timeouts are each 15 seconds, the same as in RtClient.
                _builder.readTimeout(15000L, TimeUnit.MILLISECONDS)
                        .connectTimeout(15000L,TimeUnit.MILLISECONDS)
                        .addInterceptor(headInterceptor);
                // The socket factory is built from trustAllCert, and that same object is passed as
                // the trust manager.
                _builder.hostnameVerifier(hv)
                        .sslSocketFactory(new TrustAllSSLSocketFactory(TrustAllSSLSocketFactory.trustAllCert), TrustAllSSLSocketFactory.trustAllCert);
                return _builder.build();
        }
}
