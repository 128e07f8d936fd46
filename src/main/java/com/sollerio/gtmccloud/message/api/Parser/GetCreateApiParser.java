/*
 * Requests the "tw/threads/create" resource with the stored token and passes the group and user
 * lists from the parsed CreateBean to the listener's onSuccess(). An error status or a transport
 * failure calls failure() instead. The Call is stored so that cancel() can stop it, and the
 * listener is attached through setCallBackListener before run().
 */
package com.sollerio.gtmccloud.message.api.Parser;

import androidx.annotation.NonNull;

import com.sollerio.gtmccloud.message.api.Bean.GetCreate.CreateBean;
import com.sollerio.gtmccloud.message.api.Bean.GetCreate.GroupsItem;
import com.sollerio.gtmccloud.message.api.Bean.GetCreate.UsersItem;
import com.sollerio.gtmccloud.message.api.Method.GetCreateAPI;
import com.sollerio.gtmccloud.widget.RRetrofit;
import com.orhanobut.hawk.Hawk;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class GetCreateApiParser implements Runnable{

    public interface  OnCallBackListener{
        void onSuccess(List<GroupsItem> groups,List<UsersItem> users);
        void failure();
    }
    private OnCallBackListener onCallBackListener;
    private Call<CreateBean> call;

    public void cancel(){
        if (call!=null){
            call.cancel();
        }
    }

    @Override
    public void run() {

        // The prefix here is fixed to "tw"; the stored language setting is not read.
        String url = "tw"+ "/threads/create?token="+Hawk.get("token");
        call = RRetrofit.create(GetCreateAPI.class)
                .getAndroidInfo(url);
        call.enqueue(new Callback<CreateBean>() {
            @Override
            public void onResponse(@NonNull Call<CreateBean> call, Response<CreateBean> response) {
                if (response.body() != null && response.isSuccessful()){
                    List<GroupsItem> groups = response.body().getGroups();
                    List<UsersItem> users = response.body().getUsers();
                    // onSuccess() fires when at least one of the two lists is present, so either
                    // argument may be null; when both are null, no callback is made.
                    if (groups!= null || users!=null){
                        onCallBackListener.onSuccess(groups,users);
                    }
                }
                else {
                    if (onCallBackListener != null){
                        onCallBackListener.failure();
                    }
                }
            }

            @Override
            public void onFailure(Call<CreateBean> call, Throwable t) {
                // Covers transport errors and calls stopped through cancel().
                if (onCallBackListener != null){
                    onCallBackListener.failure();
                }
            }
        });
    }

    public void setCallBackListener(OnCallBackListener listener) {
        this.onCallBackListener = listener;
    }
}
