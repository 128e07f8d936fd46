/*
 * Builds a thread URL from the stored unit language, the given id and the stored token, sends it
 * through the DeleteCommentAPI service, and reports the result to the RequestCallBack given to the
 * constructor as one success() or fail(). run() only enqueues the call, so it returns before
 * either callback fires.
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

public class DeleteCommentApiParser implements Runnable{

    private Activity activity;
    private RequestCallBack mCallBack;
    private int id;

    public interface RequestCallBack{
        void success();
        void fail();
    }
    public DeleteCommentApiParser(Activity activity, int id, RequestCallBack callBack) {
        this.activity = activity;
        this.id = id;
        this.mCallBack = callBack;
    }
    @Override
    public void run() {
        String lang = "";
        // A stored value other than "tw" gives the "en" prefix, and so does a missing key, which
        // defaults to "".
        if (Hawk.get("now_unit_lang","").equals("tw")){
            lang = "tw";
        }else {
            lang = "en";
        }
        String url = lang + "/threads/" + id + "?token=" + Hawk.get("token");

        RRetrofit.create(DeleteCommentAPI.class)
                .PostAPI(url).enqueue(new Callback<DeleteBean>() {
            @Override
            public void onResponse(@NonNull Call<DeleteBean> call, Response<DeleteBean> response) {
                // Retrofit returns no body for an error status, so that case counts as failure, as
                // does a body whose isDeleted() is false.
                if (response.body() == null || !response.body().isDeleted()){
                    mCallBack.fail();
                }
                else {
                    mCallBack.success();
                }
            }

            @Override
            public void onFailure(Call<DeleteBean> call, Throwable t) {
                mCallBack.fail();

            }
        });
    }
}
