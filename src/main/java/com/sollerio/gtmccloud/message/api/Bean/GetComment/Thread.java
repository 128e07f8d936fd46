/*
 * Gson model of a thread's own fields as read along with its comments: who opened it, the subject,
 * the status id, the creation time as a raw string, and the author's name and picture.
 */
package com.sollerio.gtmccloud.message.api.Bean.GetComment;

import com.google.gson.annotations.SerializedName;
import com.sollerio.gtmccloud.message.api.Bean.GetListing.Author;

public class Thread {

    /**
     * CommentArticleFragment.mayChange compares this id with the stored user id to decide whether
     * the more button shows.
     */
    @SerializedName("user_id")
    private int userId;

    @SerializedName("subject")
    private String subject;

    @SerializedName("status_id")
    private int statusId;

    @SerializedName("created_at")
    private String createdAt;

    @SerializedName("author")
    private Author author;

    public int getUserId() {
        return userId;
    }

    public String getSubject() {
        return subject;
    }

    public int getStatusId() {
        return statusId;
    }

    public String getCreatedAt() {
        return createdAt;
    }

    public Author getAuthor() {
        return author;
    }

    @Override
    public String toString() {
        return "Thread{subject='" + subject + "'}";
    }
}
