/*
 * Gson model of a thread reply carrying a message, the thread, its messages and two lists of
 * participant ids. Getters expose all of these except the message, which appears only in toString.
 */
package com.sollerio.gtmccloud.message.api.Bean.GetComment;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class CommentBean {

    @SerializedName("message")
    private String message;

    @SerializedName("thread")
    private Thread thread;

    @SerializedName("messages")
    private Messages messages;

    /**
     * Stays null when the JSON lacks this key, since Gson leaves unmatched fields at their
     * default.
     */
    @SerializedName("group_participants_ids")
    private List<Integer> groupParticipantsIds;

    @SerializedName("participants_ids")
    private List<Integer> participantsIds;

    public Thread getThread() {
        return thread;
    }

    public Messages getMessages() {
        return messages;
    }

    public List<Integer> getGroupParticipantsIds() {
        return groupParticipantsIds;
    }

    public List<Integer> getParticipantsIds() {
        return participantsIds;
    }

    @Override
    public String toString() {
        // Prints only message and thread; the messages and the id lists are left out.
        return "CommentBean{message='" + message + "', thread=" + thread + "}";
    }
}
