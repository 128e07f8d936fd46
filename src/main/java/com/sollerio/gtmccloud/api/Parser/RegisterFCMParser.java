/*
 * Registers the app's Firebase messaging token with the backend as an "android" client. It uses
 * its own Retrofit instance, with the Gson converter and the app's base URL, instead of the shared
 * RRetrofit client. The listener receives a single boolean for the outcome.
 */
package com.sollerio.gtmccloud.api.Parser;

import android.content.Context;

import com.sollerio.gtmccloud.GtmcApplication;
import com.sollerio.gtmccloud.api.Bean.RegistFCMBeam;
import com.sollerio.gtmccloud.api.Method.RegisterFCMTokenAPI;

import okhttp3.OkHttpClient;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class RegisterFCMParser {
    public RegisterFCMParser(Context context) {
        // With an empty token no request is made and the listener is never called.
        if(GtmcApplication.firebaseToken.isEmpty())
            return;

        OkHttpClient.Builder httpClient = new OkHttpClient.Builder();
        // Each instance builds a fresh OkHttp client with default settings.
        Retrofit retrofit = new Retrofit.Builder()
            .baseUrl(GtmcApplication.baseurl)
            .addConverterFactory(GsonConverterFactory.create())
            .client(httpClient.build())
            .build();

        String firebaseToken = GtmcApplication.firebaseToken;

        RegisterFCMTokenAPI request = retrofit.create(RegisterFCMTokenAPI.class);
        Call<RegistFCMBeam> call = request.register(firebaseToken, "android", "fcm/register" );

        call.enqueue(new Callback<RegistFCMBeam>() {
            @Override
            public void onResponse(Call<RegistFCMBeam> call, Response<RegistFCMBeam> response) {
                // The listener learns whether the server took the token; a network failure
                // reports false.
                if(onCallBackListener != null)
                    onCallBackListener.onApiCallBack(response.isSuccessful());
            }

            @Override
            public void onFailure(Call<RegistFCMBeam> call, Throwable t) {
                if(onCallBackListener != null)
                    onCallBackListener.onApiCallBack(false);
            }
        });
    }

    private OnCallBackListener onCallBackListener;

    public interface  OnCallBackListener{
        void onApiCallBack(boolean isSuccess);
    }

    public void setCallBackListener(OnCallBackListener listener){
        onCallBackListener = listener;
    }
}
