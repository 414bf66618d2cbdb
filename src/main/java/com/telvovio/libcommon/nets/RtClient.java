/*
 * Builds the Retrofit instance behind ApiServices and runs Rx requests off the main thread. Its
 * OkHttp client can add cookie interceptors and a client-certificate TLS socket factory. One
 * static Retrofit is cached along with the two flags it was built for. getInstance rebuilds it
 * whenever a caller asks for a different flag pair, and the constructor is what writes the new
 * instance into that static field. Callers get a service from create, createFull or createOnlySSL,
 * then pass its Observable to request.
 */
package com.telvovio.libcommon.nets;

import com.telvovio.libcommon.config.NetsConfig;
import com.telvovio.libcommon.nets.https.TwoWaysAuthenticationSSLSocketFactory;
import com.telvovio.libcommon.utils.Utils;

import java.security.NoSuchAlgorithmException;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.scalars.ScalarsConverterFactory;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class RtClient {
    /**
     * Shared by every RtClient and written only by the constructor, so constructing an RtClient
     * directly also replaces the cached instance.
     */
    private static  Retrofit _retrofit;
    /**
     * Flags the cached _retrofit was built with; they start as true, true, so a first createFull
     * matches and builds with these values.
     */
    private static Boolean _isNeedSSl=true;
    private static Boolean _isNeedCookie=true;
    /**
     * Appends a multipart/form-data Content-Type header to every request, and is added after the
     * cookie interceptors in the chain.
     */
    Interceptor headInterceptor = chain -> {
        Request original = chain.request();
        Request request = original.newBuilder()
                .addHeader("Content-Type", "multipart/form-data").build();
        return chain.proceed(request);
    };
    private HostnameVerifier hv = HttpsURLConnection.getDefaultHostnameVerifier();
    private OkHttpClient _okHttpClient;
    /**
     * 简单调用双向认证，需要cookie
     */
    public static ApiServices createFull()
    {
        return create(true,true);
    }

    /**
     * 简单调用双向认证，不需要cookie
     */
    public static ApiServices createOnlySSL()
    {
      return   create(true,false);
    }

    /**
     * 全参数调用，可以精细定制调用方式
     * @param needSsl 是否使用双向认证
     * @param needCookie 是否读取和保存cookie
     */
    public static ApiServices create(Boolean needSsl,Boolean needCookie)
    {
      return getInstance(needSsl,needCookie).create(ApiServices.class);
    }

    /**
     * Example: createFull builds (true, true); a later createOnlySSL mismatches, sets the flags to
     * (true, false) and rebuilds; createFull after that rebuilds again.
     */
    private static final Retrofit getInstance(Boolean needSsl,Boolean needCookie)
    {
        Boolean isMatch=isBoolMatch(needSsl,needCookie);
        if(_retrofit==null||!isMatch)
        {
           if(!isMatch)
           {
                _isNeedSSl=needSsl;
                _isNeedCookie=needCookie;
           }
            new RtClient(_isNeedSSl,_isNeedCookie);
            return _retrofit;
        }
        return _retrofit;

    }
    private static boolean isBoolMatch(Boolean needSsl,Boolean needCookie)
    {
        // Compares Boolean objects with ==, so a match relies on both sides being the Boolean.TRUE
        // or Boolean.FALSE instances that autoboxing yields.
        return _isNeedSSl==needSsl&&_isNeedCookie==needCookie;
    }

    public RtClient(Boolean needSsl,Boolean needCookie) {
        _okHttpClient = getOkHttpClient(needSsl,needCookie);

        _retrofit = new Retrofit.Builder()
                .baseUrl(NetsConfig.server("https://www.service.example:8084/shunXW/"))
                .addConverterFactory(ScalarsConverterFactory.create())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .client(_okHttpClient)
                .build();
    }

    /**
     * 构造OKHttpClient
     */
    private OkHttpClient getOkHttpClient(Boolean needSsl,Boolean needCookie) {
        OkHttpClient.Builder _builder = null;
        try {
            _builder = new OkHttpClient.Builder();
            // ReadCkInterCp sits before SaveCkInterCp in the chain; SaveCkInterCp stores the
            // response cookie after the rest of the chain returns.
            if (needCookie) {
                _builder.interceptors().add(new ReadCkInterCp(Utils.getContext()));
                _builder.interceptors().add(new SaveCkInterCp(Utils.getContext()));
            }
            _builder.readTimeout(15000L, TimeUnit.MILLISECONDS)
                    .connectTimeout(15000L, TimeUnit.MILLISECONDS)
                    .addInterceptor(headInterceptor);
            if(needSsl){
                // Uses the platform default hostname verifier, the client-certificate factory from
                // TwoWaysAuthenticationSSLSocketFactory and its _FakeX509TrustManager.
                _builder.hostnameVerifier(hv)
                        .sslSocketFactory(TwoWaysAuthenticationSSLSocketFactory.getSSLSocketFactory(Utils.getContext()), new TwoWaysAuthenticationSSLSocketFactory._FakeX509TrustManager());
                return _builder.build();
            }
            return _builder.build();

        } catch (NoSuchAlgorithmException ex) {
            // When no TLS algorithm is available, the trace is printed and null is returned
            // instead of a client.
            ex.printStackTrace();
        }
        return null;
    }

    /**
     * 网络请求
     */
    public static void request(Observable observable,
                                                  BaseSubscriber subscriber)
    {
        // The call runs on the Rx io scheduler, and results reach the subscriber on the Android
        // main thread.
        observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);
    }

}
