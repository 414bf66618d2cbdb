package com.telvovio.libcommon.nets;

import java.util.Map;

import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;
import rx.Observable;

/**
 * The five servlets; Api picks one by bussiseType.
 */
public interface ApiServices {

    @FormUrlEncoded
    @POST("loginServlet")
    Observable<String> getData(@FieldMap Map<String, String> map);

    @FormUrlEncoded
    @POST("barInfoServlet")
    Observable<String> getDataBar(@FieldMap Map<String, String> map);

    @FormUrlEncoded
    @POST("groupServlet")
    Observable<String> getDataGroup(@FieldMap Map<String, String> map);

    @FormUrlEncoded
    @POST("staffServlet")
    Observable<String> getDataStaff(@FieldMap Map<String, String> map);

    @FormUrlEncoded
    @POST("userInfoServlet")
    Observable<String> getDataUser(@FieldMap Map<String, String> map);
}
