/*
 * Retrofit endpoint that fetches one thread with its messages; the caller builds the relative URL
 * with the language and the token.
 */
package com.sollerio.gtmccloud.message.api.Method;

import com.sollerio.gtmccloud.message.api.Bean.GetComment.CommentBean;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Url;

public interface GetCommentAPI {
    // url: "{tw|en}/threads/<id>?token=..."
    @GET
    Call<CommentBean> getAndroidInfo(@Url String url);
}
