/*
 * Tells the server that a user has read the ads for the given OS, and turns the outcome into one
 * of three strings for an optional listener. The request is sent asynchronously from the
 * constructor, so a listener is only called if it is set before the reply arrives.
 */
package com.sollerio.gtmccloud.api.Parser;

import com.sollerio.gtmccloud.api.Bean.AdBean;
import com.sollerio.gtmccloud.api.Method.AdsReadedAPI;
import com.sollerio.gtmccloud.widget.RRetrofit;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class AdsReadedParser {
    private OnCallBackListener onCallBackListener;

    public AdsReadedParser(String os,String userId){
        Call<AdBean> call = RRetrofit.create(AdsReadedAPI.class).markRead(userId,os);
        call.enqueue(new Callback<AdBean>(){
            @Override
            public void onResponse(Call<AdBean> call, Response<AdBean> response) {
                // Only the HTTP status decides between "isSuccess" and "isError"; the AdBean body
                // is never read.
                if(response.isSuccessful()){
                    if (onCallBackListener != null)
                        onCallBackListener.onApiCallBack("isSuccess");
                }else{
                    if (onCallBackListener != null)
                        onCallBackListener.onApiCallBack("isError");
                }
            }

            @Override
            public void onFailure(Call<AdBean> call, Throwable t) {
                // Reached when no usable HTTP response was obtained, such as a network or
                // conversion error, and reported as "disconnect".
                if (onCallBackListener != null)
                    onCallBackListener.onApiCallBack("disconnect");
            }
        });
    }

    public void setCallBackListener(OnCallBackListener callBackListener) {
        this.onCallBackListener = callBackListener;
    }

    public interface OnCallBackListener {
        void onApiCallBack(String result);
    }
}
