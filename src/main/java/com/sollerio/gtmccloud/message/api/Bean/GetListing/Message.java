package com.sollerio.gtmccloud.message.api.Bean.GetListing;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/** The opening message of a thread: its text and attachments. */
public class Message {

    @SerializedName("body")
    private String body;

    /**
     * files is null, not an empty list, when the key is absent. Check it before iterating.
     */
    @SerializedName("files")
    private List<FilesItem> files;

    public String getBody() {
        return body;
    }

    public List<FilesItem> getFiles() {
        return files;
    }
}
