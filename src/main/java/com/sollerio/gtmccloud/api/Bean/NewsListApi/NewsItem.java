/*
 * Gson model of one entry of the news list, with its id, name, date and URL.
 */
package com.sollerio.gtmccloud.api.Bean.NewsListApi;

import com.google.gson.annotations.SerializedName;

public class NewsItem {

    /**
     * The id is read as a String here, while the other models read ids as numbers.
     */
    @SerializedName("id")
    private String id;

    @SerializedName("name")
    private String name;

    @SerializedName("date")
    private String date;

    @SerializedName("url")
    private String url;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getDate() {
        return date;
    }

    public String getUrl() {
        return url;
    }
}
