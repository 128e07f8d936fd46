/*
 * The request is enqueued inside the constructor, so a listener set afterwards hears only a
 * failure that arrives after it is set. The callback has LoginParser's shape and receives
 * "disconnect" with every other argument null.
 */
package com.sollerio.gtmccloud.api.Parser;

import com.sollerio.gtmccloud.api.Bean.Login.LoginBean;
import com.sollerio.gtmccloud.api.Method.LogAPI;
import com.sollerio.gtmccloud.widget.RRetrofit;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Sends a request to "auth/<action>/log" with the token as soon as it is constructed. The
 * response is ignored; only a failure is reported.
 */
public class LogParser {
    public LogParser(String action, String token) {

        // For the action "login" the path becomes "auth/login/log".
        String  url = "auth/" + action + "/log";

        LogAPI request = RRetrofit.create(LogAPI.class);
        Call<LoginBean> call = request.log(url, token);

        call.enqueue(new Callback<LoginBean>() {
            @Override
            public void onResponse(Call<LoginBean> call, Response<LoginBean> response) {
            }

            @Override
            public void onFailure(Call<LoginBean> call, Throwable t) {
                if (onCallBackListener != null)
                    onCallBackListener.onApiCallBack("disconnect", null, null, null, null, null, null );
            }
        });
    }

    /**
     * Typed with LoginParser's interface, so callers pass the same kind of listener they use for
     * logging in.
     */
    private LoginParser.OnCallBackListener onCallBackListener;

    public interface  OnCallBackListener{
        void onApiCallBack(String result, String token, String email, String name, String userid, String userImg, String role );
    }

    public void setCallBackListener(LoginParser.OnCallBackListener listener){
        onCallBackListener = listener;
    }
}
