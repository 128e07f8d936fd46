package com.sollerio.gtmccloud.message.api.Method;

import com.sollerio.gtmccloud.message.api.Bean.DeleteBean;

import retrofit2.Call;
import retrofit2.http.DELETE;
import retrofit2.http.Url;

/**
 * One DELETE serves both a thread and a message. Only the url tells which is removed.
 */
public interface DeleteCommentAPI {
    // url: "{tw|en}/threads/<id>?token=..." (a thread) or "{tw|en}/threads/messages/<id>?token=..." (a message)
    @DELETE
    Call<DeleteBean> PostAPI(@Url String url);
}
