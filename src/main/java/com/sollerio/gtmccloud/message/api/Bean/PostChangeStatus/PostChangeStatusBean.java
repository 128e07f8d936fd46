/*
 * Gson model of the answer to a status change; its message field is read only through toString.
 */
package com.sollerio.gtmccloud.message.api.Bean.PostChangeStatus;

import com.google.gson.annotations.SerializedName;

public class PostChangeStatusBean {

    @SerializedName("message")
    private String message;

    @Override
    public String toString() {
        return "PostChangeStatusBean{message='" + message + "'}";
    }
}
