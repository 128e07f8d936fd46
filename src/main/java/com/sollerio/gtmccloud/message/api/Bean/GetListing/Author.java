/*
 * Gson model of a thread's author: the display name and a nested file object holding the picture's
 * URL.
 */
package com.sollerio.gtmccloud.message.api.Bean.GetListing;

import com.google.gson.annotations.SerializedName;

public class Author {

    @SerializedName("name")
    private String name;

    @SerializedName("file")
    private AuthorFile file;

    public String getName() {
        return name;
    }

    public AuthorFile getFile() {
        return file;
    }
}
