/*
 * Gson model of the login reply: a token, a message and the user object. LogAPI's reply is read
 * into this same model.
 */
package com.sollerio.gtmccloud.api.Bean.Login;

import com.google.gson.annotations.SerializedName;

public class LoginBean {

    @SerializedName("token")
    private String token;

    @SerializedName("message")
    private String message;

    @SerializedName("user")
    private User user;

    public String getToken() {
        return token;
    }

    public String getMessage() {
        return message;
    }

    public User getUser() {
        return user;
    }
}
