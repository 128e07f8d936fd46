/*
 * Retrofit GET of the group info at a URL the caller builds; the reply is read into
 * HomeGroupsBean.
 */
package com.sollerio.gtmccloud.api.Method;

import com.sollerio.gtmccloud.api.Bean.GroupApi.HomeGroupsBean;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Url;

public interface HomeGroupAPI {
    // url: "group/<phone|pad_ios|pad_android>/info?device=..&user_id=..&lang=.."
    @GET
    Call<HomeGroupsBean> getGroups(@Url String url);
}
