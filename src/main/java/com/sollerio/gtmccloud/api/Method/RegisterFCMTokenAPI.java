/*
 * Retrofit form POST of the Firebase token and an OS name; the path comes from the @Url argument,
 * which is passed last.
 */
package com.sollerio.gtmccloud.api.Method;

import com.sollerio.gtmccloud.api.Bean.RegistFCMBeam;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;
import retrofit2.http.Url;

public interface RegisterFCMTokenAPI {
    // url: "fcm/register"
    @FormUrlEncoded
    @POST
    Call<RegistFCMBeam> register(@Field("firebase_token") String firebaseToken, @Field("os") String os, @Url String url);
}
