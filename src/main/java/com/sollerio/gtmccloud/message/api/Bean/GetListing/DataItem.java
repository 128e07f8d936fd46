/*
 * Gson model of one row of the thread listing. Only the status id has a setter, so a parsed row's
 * status can be updated in place while every other field keeps its parsed value.
 */
package com.sollerio.gtmccloud.message.api.Bean.GetListing;

import com.google.gson.annotations.SerializedName;

/** A thread of the listing: its author, subject, status and opening message. */
public class DataItem {

    @SerializedName("id")
    private int id;

    @SerializedName("subject")
    private String subject;

    /**
     * Status id as the server sends it; CommentArticleFragment treats it as 1-based, so id 1 is
     * the first entry of R.array.message_status.
     */
    @SerializedName("status_id")
    private int statusId;

    /**
     * Kept as the server's string; nothing here parses it into a date.
     */
    @SerializedName("created_at")
    private String createdAt;

    @SerializedName("author")
    private Author author;

    @SerializedName("message")
    private Message message;

    public int getId() {
        return id;
    }

    public String getSubject() {
        return subject;
    }

    public int getStatusId() {
        return statusId;
    }

    public void setStatusId(int statusId) {
        this.statusId = statusId;
    }

    public String getCreatedAt() {
        return createdAt;
    }

    public Author getAuthor() {
        return author;
    }

    public Message getMessage() {
        return message;
    }
}
