/*
 * Gson model of one block of a news item: its text, an id, a file URL with its extension, a type
 * string and a sort number.
 */
package com.sollerio.gtmccloud.api.Bean.NewsContentApi;

import com.google.gson.annotations.SerializedName;

public class ContentItem {

    @SerializedName("content")
    private String content;

    @SerializedName("content_id")
    private long contentId;

    @SerializedName("extension")
    private String extension;

    @SerializedName("file_url")
    private String fileUrl;

    /**
     * The sort number is kept as sent; nothing here orders the blocks by it.
     */
    @SerializedName("sort")
    private int sort;

    @SerializedName("type")
    private String type;

    public String getContent() {
        return content;
    }

    public long getContentId() {
        return contentId;
    }

    public String getExtension() {
        return extension;
    }

    public String getFileUrl() {
        return fileUrl;
    }

    public int getSort() {
        return sort;
    }

    public String getType() {
        return type;
    }
}
