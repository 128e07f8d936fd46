/*
 * Retrofit form POST to auth/login that sends account, password and the Firebase token; the reply
 * is read into LoginBean.
 */
package com.sollerio.gtmccloud.api.Method;

import com.sollerio.gtmccloud.api.Bean.Login.LoginBean;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface HomeLoginAPI {
    @FormUrlEncoded
    @POST("auth/login")
    Call<LoginBean> login(@Field("account") String account, @Field("password") String password,
                                   @Field("firebase_token") String firebaseToken);
}
