/*
 * Retrofit multipart PATCH that sets a thread's status; the caller sends the status id as a text
 * part.
 */
package com.sollerio.gtmccloud.message.api.Method;

import com.sollerio.gtmccloud.message.api.Bean.PostChangeStatus.PostChangeStatusBean;

import okhttp3.RequestBody;
import retrofit2.Call;
import retrofit2.http.Multipart;
import retrofit2.http.PATCH;
import retrofit2.http.Part;
import retrofit2.http.Url;

public interface PostChangeStatusAPI {
    // url: "{tw|en}/threads/<id>?token=..."; sets the thread's status
    @Multipart
    @PATCH
    Call<PostChangeStatusBean> PostAPI(@Url String url, @Part("status_id") RequestBody status);
}
