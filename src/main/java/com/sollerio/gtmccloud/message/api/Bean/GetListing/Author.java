package com.sollerio.gtmccloud.message.api.Bean.GetListing;

import com.google.gson.annotations.SerializedName;

public class Author {

    @SerializedName("id")
    private int id;

    @SerializedName("name")
    private String name;

    @SerializedName("file")
    private AuthorFile file;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public AuthorFile getFile() {
        return file;
    }
}
