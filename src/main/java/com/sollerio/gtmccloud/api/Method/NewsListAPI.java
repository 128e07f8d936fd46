/*
 * Retrofit GET of the news list; NewsListParser builds the URL and its query.
 */
package com.sollerio.gtmccloud.api.Method;

import com.sollerio.gtmccloud.api.Bean.NewsListApi.NewsListBean;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Url;

public interface NewsListAPI {
    // url: "news/list?unit_id=..&user_id=..&lang=.."
    @GET
    Call<NewsListBean> getNewsList(@Url String url);
}
