/*
 * Sends the account, the password and the app's Firebase token to the login endpoint and turns the
 * answer into one of the result strings "isSuccess", "disconnect", "account_disabled" or
 * "password_error". On success the token and user fields are saved in Hawk before the listener is
 * told, so later code can read them from storage. The call starts in the constructor, so the
 * listener should be set right after construction; with no listener a successful login still
 * updates Hawk, but the outcome is otherwise dropped.
 */
package com.sollerio.gtmccloud.api.Parser;

import com.sollerio.gtmccloud.GtmcApplication;
import com.sollerio.gtmccloud.api.Bean.Login.LoginBean;
import com.sollerio.gtmccloud.api.Bean.Login.User;
import com.sollerio.gtmccloud.api.Method.HomeLoginAPI;
import com.sollerio.gtmccloud.widget.RRetrofit;
import com.orhanobut.hawk.Hawk;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class LoginParser {
    public LoginParser(String account, String password) {
        HomeLoginAPI request = RRetrofit.create(HomeLoginAPI.class);
        Call<LoginBean> call = request.login(account, password, GtmcApplication.firebaseToken );

        call.enqueue(new Callback<LoginBean>() {
            @Override
            public void onResponse(Call<LoginBean> call, Response<LoginBean> response) {

                if (response.isSuccessful()) {
                    // A non-null token marks a login; a null token sends the server message down
                    // the error branch below.
                    if (response.body().getToken() != null) {
                        // A successful login also requires the HTTP status 200.
                        if (response.body() != null && response.code() == 200) {
                            User user = response.body().getUser();


                            Hawk.put("token", response.body().getToken());
                            Hawk.put("name", user.getName());
                            Hawk.put("email", user.getEmail());
                            // The user id is stored and passed as text, so 42 becomes "42".
                            Hawk.put("userid", "" + user.getActualUserId());
                            Hawk.put("file_url", user.getFileUrl());
                            Hawk.put("role", user.getRole());

                            // The user's file URL fills the userImg slot of the callback.
                            if (onCallBackListener != null)
                                onCallBackListener.onApiCallBack("isSuccess", response.body().getToken(), user.getEmail(),  user.getName(), "" + user.getActualUserId(), user.getFileUrl(), user.getRole() );
                        } else {
                            if (onCallBackListener != null)
                                onCallBackListener.onApiCallBack("disconnect", null, null, null, null, null, null );
                        }
                    }
                    else{
                        // Only the two server messages below map to a result; any other non-null
                        // message leaves the listener uncalled.
                        if (response.body().getMessage() != null) {
                            // "此帳號已停用", "您輸入帳號及密碼有誤"
                            if( response.body().getMessage().equals("此帳號已停用") ) {
                                if (onCallBackListener != null)
                                    onCallBackListener.onApiCallBack("account_disabled", null, null, null, null, null, null );
                            }
                            else if( response.body().getMessage().equals("您輸入帳號及密碼有誤") ) {
                                if (onCallBackListener != null)
                                    onCallBackListener.onApiCallBack("password_error", null, null, null, null, null, null );
                            }
                        } else {
                            if (onCallBackListener != null)
                                onCallBackListener.onApiCallBack("disconnect", null, null, null, null, null, null );
                        }
                    }
                }
                else {
                    // Any response outside the 2xx range is reported as a password error, not as a
                    // disconnect.
                    if (onCallBackListener != null)
                        onCallBackListener.onApiCallBack("password_error", null, null, null, null, null, null );
                }
            }

            @Override
            public void onFailure(Call<LoginBean> call, Throwable t) {
                // Network and response conversion failures are both reported as "disconnect".
                if (onCallBackListener != null)
                    onCallBackListener.onApiCallBack("disconnect", null, null, null, null, null, null );
            }
        });
    }

    private OnCallBackListener onCallBackListener;

    public interface  OnCallBackListener{
        void onApiCallBack(String result, String token, String email, String name, String userid, String userImg, String role );
    }

    public void setCallBackListener(OnCallBackListener listener){
        onCallBackListener = listener;
    }
}
