/*
 * Retrofit form POST to ads/read, sending a user id and an OS name; the reply is read into AdBean.
 */
package com.sollerio.gtmccloud.api.Method;

import com.sollerio.gtmccloud.api.Bean.AdBean;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface AdsReadedAPI {
    @FormUrlEncoded
    @POST("ads/read")
    Call<AdBean> markRead(@Field("user_id") String userId, @Field("os") String os);
}
