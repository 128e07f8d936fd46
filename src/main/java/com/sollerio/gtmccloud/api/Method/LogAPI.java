/*
 * Retrofit form POST of a token to a URL the caller builds; the reply is read with the LoginBean
 * model.
 */
package com.sollerio.gtmccloud.api.Method;

import com.sollerio.gtmccloud.api.Bean.Login.LoginBean;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;
import retrofit2.http.Url;

public interface LogAPI {
    // url: "auth/<action>/log"
    @FormUrlEncoded
    @POST
    Call<LoginBean> log(@Url String url, @Field("token") String token);
}
