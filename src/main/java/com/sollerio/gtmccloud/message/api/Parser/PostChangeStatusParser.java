/*
 * Updates a thread's status by sending the status string as a text/plain body to the thread URL
 * through PostChangeStatusAPI. A call counts as done only when the status is successful and the
 * parsed body's toString() contains "Thread updated". Every other outcome reaches failure(),
 * including a successful status without that text. The listener is optional and set after
 * construction; each callback is skipped while it is null.
 */
package com.sollerio.gtmccloud.message.api.Parser;

import android.app.Activity;

import androidx.annotation.NonNull;

import com.sollerio.gtmccloud.message.api.Bean.PostChangeStatus.PostChangeStatusBean;
import com.sollerio.gtmccloud.message.api.Method.PostChangeStatusAPI;
import com.sollerio.gtmccloud.widget.RRetrofit;
import com.orhanobut.hawk.Hawk;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class PostChangeStatusParser implements Runnable{
    private Activity activity;

    private OnCallBackListener onCallBackListener;
    public interface  OnCallBackListener{
        void onSuccess();

        void failure();
    }

    private String id;
    private String status;

    public PostChangeStatusParser(Activity activity, String id,String status) {
        super();
        this.activity = activity;
        this.id = id;
        this.status = status;
    }

    private RequestBody toRequestBody(String value) {
        return RequestBody.create(MediaType.parse("text/plain"), value);
    }

    @Override
    public void run() {
        String lang = "";
        if (Hawk.get("now_unit_lang","").equals("tw")){
            lang = "tw";
        }else {
            lang = "en";
        }

        // Example: language "en" and id "7" give "en/threads/7?token=" followed by the stored
        // token.
        String url = lang + "/threads/" + id + "?token=" + Hawk.get("token");
        // The status value is sent as-is as the only body part, without any check of its content.
        RequestBody requestBody = RequestBody.create(MediaType.parse("text/plain"), status);

        RRetrofit.create(PostChangeStatusAPI.class)
                .PostAPI(url,requestBody)
                .enqueue(new Callback<PostChangeStatusBean>() {
                    @Override
                    public void onResponse(@NonNull Call<PostChangeStatusBean> call, Response<PostChangeStatusBean> response) {
                        if (response.body() != null && response.isSuccessful()){

                            // Success is decided by whether the bean's toString() text includes
                            // "Thread updated", not by a typed field, so it depends on how the
                            // bean renders the server's reply.
                            boolean isSuccess = response.body() != null && response.body().toString().contains("Thread updated");
                            if (isSuccess){
                                if (onCallBackListener != null){
                                    onCallBackListener.onSuccess();
                                }
                            }
                            else {
                                if (onCallBackListener != null){
                                    onCallBackListener.failure();
                                }
                            }
                        }
                        else {
                            // An error status, or a reply without a body, is treated the same as a
                            // rejected update.
                            if (onCallBackListener != null){
                                onCallBackListener.failure();
                            }
                        }

                    }

                    @Override
                    public void onFailure(Call<PostChangeStatusBean> call, Throwable t) {
                        // Transport errors and cancelled calls are reported the same way as a
                        // rejected update.
                        if (onCallBackListener != null){
                            onCallBackListener.failure();
                        }
                    }
                });
    }

    public void setCallBackListener(OnCallBackListener callBackListener) {
        this.onCallBackListener = callBackListener;
    }
}
