/*
 * Retrofit endpoint that fetches the groups and users that can be picked when a thread is created.
 */
package com.sollerio.gtmccloud.message.api.Method;

import com.sollerio.gtmccloud.message.api.Bean.GetCreate.CreateBean;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Url;

public interface GetCreateAPI {
    // url: "tw/threads/create?token=..."
    @GET
    Call<CreateBean> getAndroidInfo(@Url String url);
}
