/*
 * Retrofit multipart POST that adds a message to a thread, sending the comment text and the
 * thread's group and user ids as repeated parts.
 */
package com.sollerio.gtmccloud.message.api.Method;

import com.sollerio.gtmccloud.message.api.Bean.PostComment.PostCommentBean;

import java.util.List;

import okhttp3.RequestBody;
import retrofit2.Call;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Url;

/**
 * CommentArticleFragment passes copies of its current participant id lists as groups and users
 * with every comment.
 */
public interface PostCommentAPI {
    // url: "{tw|en}/threads/<id>?token=..."; adds a message to the thread
    @Multipart
    @POST
    Call<PostCommentBean> PostAPI(@Url String url,
                                  @Part("message") RequestBody message,
                                  @Part("groups[]") List<RequestBody> groups,
                                  @Part("users[]") List<RequestBody> users);
}
