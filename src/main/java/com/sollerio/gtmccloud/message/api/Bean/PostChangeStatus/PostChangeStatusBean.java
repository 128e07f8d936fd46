package com.sollerio.gtmccloud.message.api.Bean.PostChangeStatus;

import com.google.gson.annotations.SerializedName;

public class PostChangeStatusBean {

    @SerializedName("message")
    private String message;

    @SerializedName("status_id")
    private int statusId;

    @Override
    public String toString() {
        return "PostChangeStatusBean{message='" + message + "', statusId=" + statusId + "}";
    }
}
