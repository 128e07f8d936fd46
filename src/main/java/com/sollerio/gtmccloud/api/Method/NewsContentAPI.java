/*
 * Retrofit GET of one news item at a URL the caller builds, read into NewsContentBean.
 */
package com.sollerio.gtmccloud.api.Method;

import com.sollerio.gtmccloud.api.Bean.NewsContentApi.NewsContentBean;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Url;

public interface NewsContentAPI {
    // url: "news/items/<id>"
    @GET
    Call<NewsContentBean> getNewsItem(@Url String url);
}
