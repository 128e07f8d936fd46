/*
 * Retrofit multipart PUT that replaces who can read a thread.
 */
package com.sollerio.gtmccloud.message.api.Method;

import com.sollerio.gtmccloud.message.api.Bean.PostComment.PostCommentBean;

import java.util.List;

import okhttp3.RequestBody;
import retrofit2.Call;
import retrofit2.http.Multipart;
import retrofit2.http.PUT;
import retrofit2.http.Part;
import retrofit2.http.Url;

/**
 * Each id goes as its own part under the repeated names groups[] and users[]; an empty list sends
 * no part of that name.
 */
public interface PostChangePermissionAPI {
    // url: "{tw|en}/threads/<id>?token=..."; replaces the thread's groups and people
    @Multipart
    @PUT
    Call<PostCommentBean> PostAPI(@Url String url,
                                  @Part("groups[]") List<RequestBody> groupIds,
                                  @Part("users[]") List<RequestBody> userIds);
}
