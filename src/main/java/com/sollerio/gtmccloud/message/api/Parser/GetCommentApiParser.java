/*
 * Fetches one thread by id and sorts the reply into three listener outcomes. A body whose text
 * contains "No query results" is reported as delete(). A body that carries messages goes to
 * onSuccess() together with its two participant id lists. An error status or a transport failure
 * goes to failure(). The listener is attached with setCallBackListener after construction, and the
 * live Call is kept in a field so that cancel() can stop the request that run() started.
 */
package com.sollerio.gtmccloud.message.api.Parser;

import android.app.Activity;

import androidx.annotation.NonNull;

import com.sollerio.gtmccloud.message.api.Bean.GetComment.CommentBean;
import com.sollerio.gtmccloud.message.api.Bean.GetComment.Messages;
import com.sollerio.gtmccloud.message.api.Method.GetCommentAPI;
import com.sollerio.gtmccloud.widget.RRetrofit;
import com.orhanobut.hawk.Hawk;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class GetCommentApiParser implements Runnable{
    private Activity activity;
    private String id;
    /**
     * Holds the Call from the latest run(); it stays null until run() is called, which is why
     * cancel() checks for null.
     */
    Call call;

    public GetCommentApiParser(Activity activity, String id) {
        super();
        this.activity = activity;
        this.id = id;
    }

    private OnCallBackListener onCallBackListener;

    public interface  OnCallBackListener{
        void onSuccess(CommentBean commentBean,List<Integer> groupParticipantsIds,List<Integer> participantsIds);

        void failure();

        void delete();
    }

    /**
     * A cancelled Retrofit call reports through onFailure, which here becomes failure() if a
     * listener is set.
     */
    public void cancel(){
        if (call!=null){
            call.cancel();
        }
    }

    @Override
    public void run() {
        String lang = "";
        if (Hawk.get("now_unit_lang","").equals("tw")){
            lang = "tw";
        }else {
            lang = "en";
        }

        String url = lang+ "/threads/"+id+ "?token="+Hawk.get("token");
        call = RRetrofit.create(GetCommentAPI.class)
                    .getAndroidInfo(url);
            call.enqueue(new Callback<CommentBean>() {
                    @Override
                    public void onResponse(@NonNull Call<CommentBean> call, Response<CommentBean> response) {
                        if (response.body() != null && response.isSuccessful()){
                            // The not-found case is found by searching the parsed bean's
                            // toString() text, not a field, so it triggers only when that text
                            // includes the server's message.
                            if (response.body().toString().contains("No query results")){//沒有結果
                                if (onCallBackListener != null){
                                    onCallBackListener.delete();
                                }
                            }
                            else {//有結果
                                Messages messages = response.body().getMessages();
                                List<Integer> groupParticipantsIds = response.body().getGroupParticipantsIds();
                                List<Integer> participantsIds = response.body().getParticipantsIds();
                                // A successful body that has no messages produces no callback at
                                // all.
                                if (messages != null){
                                    onCallBackListener.onSuccess(response.body(),groupParticipantsIds,participantsIds);
                                }
                            }

                        }
                    else {
                            if (onCallBackListener != null){
                                onCallBackListener.failure();
                            }
                    }
                    }

                    @Override
                    public void onFailure(Call<CommentBean> call, Throwable t) {
                        // Network errors and calls cancelled through cancel() are both reported as
                        // failure().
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
