/*
 * Retrofit GET whose whole relative URL, query string included, is built by the caller; the reply
 * is read into ArchiveButtonBean.
 */
package com.sollerio.gtmccloud.api.Method;

import com.sollerio.gtmccloud.archive.model.ArchiveButtonBean;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Url;

public interface ArchiveButtonIDAPI {
    // url: "app/button/<id>?user_id=..&firebase_token=.."
    @GET
    Call<ArchiveButtonBean> getAndroidInfo(@Url String url);
}
