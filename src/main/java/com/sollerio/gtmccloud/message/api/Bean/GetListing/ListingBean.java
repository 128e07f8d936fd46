/*
 * Gson root of the listing response, wrapping one page of threads under threads.
 */
package com.sollerio.gtmccloud.message.api.Bean.GetListing;

import com.google.gson.annotations.SerializedName;

public class ListingBean {

    @SerializedName("threads")
    private Threads threads;

    public Threads getThreads() {
        return threads;
    }
}
