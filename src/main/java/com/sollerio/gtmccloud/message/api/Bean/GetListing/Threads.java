/*
 * Gson model holding a page's thread rows and the link to the page after it.
 */
package com.sollerio.gtmccloud.message.api.Bean.GetListing;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/** One page of the thread listing. */
public class Threads {

    @SerializedName("next_page_url")
    private String nextPageUrl;

    @SerializedName("data")
    private List<DataItem> data;

    public String getNextPageUrl() {
        return nextPageUrl;
    }

    public List<DataItem> getData() {
        return data;
    }
}
