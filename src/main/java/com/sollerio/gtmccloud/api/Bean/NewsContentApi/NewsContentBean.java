/*
 * Gson model of one news item reply: message, date and name strings, plus the list of content
 * blocks.
 */
package com.sollerio.gtmccloud.api.Bean.NewsContentApi;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class NewsContentBean {

    @SerializedName("message")
    private String message;

    /**
     * The date stays a string; it is not parsed.
     */
    @SerializedName("date")
    private String date;

    @SerializedName("name")
    private String name;

    @SerializedName("content")
    private List<ContentItem> content;

    public String getMessage() {
        return message;
    }

    public String getDate() {
        return date;
    }

    public String getName() {
        return name;
    }

    public List<ContentItem> getContent() {
        return content;
    }
}
