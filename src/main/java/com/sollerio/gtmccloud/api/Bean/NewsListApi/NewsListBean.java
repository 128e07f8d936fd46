/*
 * Gson root of the news list reply. NewsListParser treats a null or empty news list as empty data.
 */
package com.sollerio.gtmccloud.api.Bean.NewsListApi;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class NewsListBean {

    @SerializedName("message")
    private String message;

    @SerializedName("news")
    private List<NewsItem> news;

    public String getMessage() {
        return message;
    }

    public List<NewsItem> getNews() {
        return news;
    }
}
