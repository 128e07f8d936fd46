package com.sollerio.gtmccloud.message.event;

import com.sollerio.gtmccloud.message.entity.Permission;

import java.util.ArrayList;

/**
 * A new post to upload: subject, message, the picked files' paths, the unit (group) and people
 * permissions with their select flags, and whether the post is public.
 */
public class UploadFileEvent {
    public String subject;
    public String message;
    public ArrayList<String> pathArray;
    /**
     * Only permissions with select true are sent, and a null list sends none. pathArray may be
     * null for a post without files.
     */
    public ArrayList<Permission> groups;
    public ArrayList<Permission> people;
    public boolean isPublic;

    public UploadFileEvent(String subject, String message, ArrayList<String> pathArray,
                           ArrayList<Permission> groups, ArrayList<Permission> people, boolean isPublic) {
        this.subject = subject;
        this.message = message;
        this.pathArray = pathArray;
        this.groups = groups;
        this.people = people;
        this.isPublic = isPublic;
    }
}
