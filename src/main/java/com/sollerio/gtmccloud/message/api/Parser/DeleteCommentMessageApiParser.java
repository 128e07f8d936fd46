/*
 * Sends a request for the given id to the "/threads/messages/" path through the DeleteCommentAPI
 * service, and reports the result to the RequestCallBack given to the constructor as a single
 * success() or fail(). The path starts with "tw" or "en", chosen from the stored unit language,
 * and ends with the stored token as a query parameter.
 */
package com.sollerio.gtmccloud.message.api.Parser;

import android.app.Activity;

import androidx.annotation.NonNull;

import com.sollerio.gtmccloud.message.api.Bean.DeleteBean;
import com.sollerio.gtmccloud.message.api.Method.DeleteCommentAPI;
import com.sollerio.gtmccloud.widget.RRetrofit;
import com.orhanobut.hawk.Hawk;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class DeleteCommentMessageApiParser implements Runnable{

    private Activity activity;
    private RequestCallBack mCallBack;
    private int id;

    public interface RequestCallBack{
        void success();
        void fail();
    }
    public DeleteCommentMessageApiParser(Activity activity, int id, RequestCallBack callBack) {
        this.activity = activity;
        this.id = id;
        this.mCallBack = callBack;
    }
    @Override
    public void run() {
        String lang = "";
        if (Hawk.get("now_unit_lang","").equals("tw")){
            lang = "tw";
        }else {
            lang = "en";
        }
        // Example: stored language "tw" and id 42 give "tw/threads/messages/42?token=" followed by
        // the stored token.
        String url = lang + "/threads/messages/" + id + "?token=" + Hawk.get("token");

        RRetrofit.create(DeleteCommentAPI.class)
                .PostAPI(url).enqueue(new Callback<DeleteBean>() {
            @Override
            public void onResponse(@NonNull Call<DeleteBean> call, Response<DeleteBean> response) {
                // Only a body whose isDeleted() is true counts as success; a missing body, which
                // is what Retrofit gives for an error status, calls fail().
                if (response.body() == null || !response.body().isDeleted()){
                    mCallBack.fail();
                }
                else {
                    mCallBack.success();
                }
            }

            @Override
            public void onFailure(Call<DeleteBean> call, Throwable t) {
                // Transport errors and cancelled calls also end in fail(), so each run reports
                // exactly one outcome.
                mCallBack.fail();
            }
        });
    }
}
