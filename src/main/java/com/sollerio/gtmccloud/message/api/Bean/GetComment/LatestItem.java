/*
 * Gson model of one message: its numeric id, body text, created_at string, author and attached
 * files, reusing the Author and FilesItem types from GetListing.
 */
package com.sollerio.gtmccloud.message.api.Bean.GetComment;

import com.google.gson.annotations.SerializedName;
import com.sollerio.gtmccloud.message.api.Bean.GetListing.Author;
import com.sollerio.gtmccloud.message.api.Bean.GetListing.FilesItem;

import java.util.List;

public class LatestItem {

    @SerializedName("id")
    private int id;

    @SerializedName("body")
    private String body;

    /**
     * Kept as the raw string from the JSON; nothing parses it here.
     */
    @SerializedName("created_at")
    private String createdAt;

    @SerializedName("author")
    private Author author;

    /**
     * Null when the JSON has no "files" key, rather than an empty list.
     */
    @SerializedName("files")
    private List<FilesItem> files;

    public int getId() {
        return id;
    }

    public String getBody() {
        return body;
    }

    public String getCreatedAt() {
        return createdAt;
    }

    public Author getAuthor() {
        return author;
    }

    public List<FilesItem> getFiles() {
        return files;
    }
}
