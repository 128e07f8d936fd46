/*
 * Gson model of one offered group: an integer public flag and the users that belong to the group.
 */
package com.sollerio.gtmccloud.message.api.Bean.GetCreate;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class GroupsItem {

    @SerializedName("app_public")
    private int appPublic;

    @SerializedName("users")
    private List<UsersItem> users;

    public int getAppPublic() {
        return appPublic;
    }

    public List<UsersItem> getUsers() {
        return users;
    }
}
