/*
 * Gson model of a thread's messages, split into a latest list and an old list of the same item
 * type.
 */
package com.sollerio.gtmccloud.message.api.Bean.GetComment;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Messages {

    @SerializedName("latest")
    private List<LatestItem> latest;

    @SerializedName("old")
    private List<LatestItem> old;

    public List<LatestItem> getLatest() {
        return latest;
    }

    public List<LatestItem> getOld() {
        return old;
    }
}
