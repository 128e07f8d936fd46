/*
 * Gson model of the answer to a comment or a permission change, exposing its message only through
 * toString.
 */
package com.sollerio.gtmccloud.message.api.Bean.PostComment;

import com.google.gson.annotations.SerializedName;

public class PostCommentBean {

    @SerializedName("message")
    private String message;

    @Override
    public String toString() {
        return "PostCommentBean{message='" + message + "'}";
    }
}
