/*
 * Retrofit endpoint that UploadTask uses to send a whole new post in a single multipart POST.
 */
package com.sollerio.gtmccloud.message.api.Method;

import com.sollerio.gtmccloud.message.api.Bean.PostCreate.PostCreateBean;

import java.util.List;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import retrofit2.Call;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Url;

/**
 * Creates a thread: subject, message, public flag, one part per unit and user id, and the files.
 */
public interface PostCreateAPI {
    @Multipart
    @POST
    Call<PostCreateBean> PostAPI(@Url String url,
                                 @Part("subject") RequestBody subject,
                                 @Part("message") RequestBody message,
                                 @Part("public") RequestBody isPublic,
                                 @Part("groups[]") List<RequestBody> groups,
                                 @Part("users[]") List<RequestBody> users,
                                 @Part List<MultipartBody.Part> files);
}
