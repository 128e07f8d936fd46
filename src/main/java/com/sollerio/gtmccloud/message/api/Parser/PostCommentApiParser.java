/*
 * Posts the message text to a thread through PostCommentAPI, with optional lists of group and user
 * ids, and reports the result to the listener as the string "isSuccess" or "isFail". run() builds
 * the thread URL from the stored language and token, wraps the message and every id as text/plain
 * bodies, and enqueues the call. It returns before the outcome is known, so the result arrives
 * only through the listener set with setCallBackListener.
 */
package com.sollerio.gtmccloud.message.api.Parser;

import android.app.Activity;

import androidx.annotation.NonNull;

import com.sollerio.gtmccloud.message.api.Bean.PostComment.PostCommentBean;
import com.sollerio.gtmccloud.message.api.Method.PostCommentAPI;
import com.sollerio.gtmccloud.widget.RRetrofit;
import com.orhanobut.hawk.Hawk;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class PostCommentApiParser implements Runnable{

    private Activity activity;
    private OnCallBackListener onCallBackListener;
    private String id;
    private String message;
    /**
     * Raw lists holding Integer ids as given to the constructor; run() casts them back to
     * ArrayList<Integer> before reading them.
     */
    ArrayList groupIds;
    ArrayList userIds;

    public interface OnCallBackListener{
        void onApiCallBack(String result);
    }

    /**
     * groupIds holds group ids and userIds holds user ids; a null list sends no parts of that
     * kind.
     */
    public PostCommentApiParser(Activity activity, String id, String message, ArrayList<Integer> groupIds, ArrayList<Integer> userIds) {
        super();
        this.activity = activity;
        this.id = id;
        this.message = message;
        this.groupIds = groupIds;
        this.userIds = userIds;
    }

    private RequestBody toRequestBody (String value) {
        return RequestBody.create(MediaType.parse("text/plain"), value);
    }

    @Override
    public void run() {
        // A stored language other than "tw", or none at all, gives the "en" prefix.
        String lang = "";
        if (Hawk.get("now_unit_lang","").equals("tw")){
            lang = "tw";
        }else {
            lang = "en";
        }

        String url = lang + "/threads/" + id + "?token=" + Hawk.get("token");
        // The message goes into the text/plain body unchanged; it is neither trimmed nor checked
        // for being empty.
        RequestBody requestBody = RequestBody.create(MediaType.parse("text/plain"), message);

        List<RequestBody> groups = new LinkedList<>();
        // Example: groupIds [4, 9] become two bodies, "4" and "9". Either way, groups is an empty
        // list rather than null, so PostAPI always receives a list.
        if (groupIds != null){
            for (Integer i: (ArrayList<Integer>)groupIds){
                groups.add(toRequestBody(i+""));
            }
        }

        List<RequestBody> users = new LinkedList<>();
        if (userIds != null){
            for (Integer i: (ArrayList<Integer>)userIds){
                users.add(toRequestBody(i+""));
            }
        }

        RRetrofit.create(PostCommentAPI.class)
                .PostAPI(url,requestBody,groups,users)
                .enqueue(new Callback<PostCommentBean>() {
                    @Override
                    public void onResponse(@NonNull Call<PostCommentBean> call, Response<PostCommentBean> response) {
                        // A successful status is reported as "isSuccess", an error status as
                        // "isFail". The listener must be set beforehand, since it is called
                        // without a null check.
                        onCallBackListener.onApiCallBack(response.isSuccessful() ? "isSuccess" : "isFail");
                    }


                    @Override
                    public void onFailure(Call<PostCommentBean> call, Throwable t) {
                        // Transport failures and cancelled calls map to the same "isFail" string
                        // as an error status, so the listener cannot tell these cases apart.
                        onCallBackListener.onApiCallBack("isFail");
                    }
                });
    }

    public void setCallBackListener(OnCallBackListener callBackListener) {
        this.onCallBackListener = callBackListener;
    }
}
