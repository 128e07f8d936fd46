package com.sollerio.gtmccloud.message.api.Bean.GetCreate;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class GroupsItem {

    @SerializedName("id")
    private int id;

    @SerializedName("name")
    private String name;

    @SerializedName("app_public")
    private int appPublic;

    @SerializedName("users")
    private List<UsersItem> users;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public int getAppPublic() {
        return appPublic;
    }

    public List<UsersItem> getUsers() {
        return users;
    }
}
