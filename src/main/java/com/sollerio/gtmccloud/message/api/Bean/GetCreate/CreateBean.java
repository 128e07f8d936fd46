/*
 * Gson model of what can be picked when a thread is created: the groups, each with its own users,
 * and a separate users list.
 */
package com.sollerio.gtmccloud.message.api.Bean.GetCreate;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class CreateBean {

    @SerializedName("groups")
    private List<GroupsItem> groups;

    @SerializedName("users")
    private List<UsersItem> users;

    public List<GroupsItem> getGroups() {
        return groups;
    }

    public List<UsersItem> getUsers() {
        return users;
    }
}
