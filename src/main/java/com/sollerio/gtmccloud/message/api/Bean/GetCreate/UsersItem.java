/*
 * Gson model of one person who can be picked, identified by a numeric id and shown by name.
 */
package com.sollerio.gtmccloud.message.api.Bean.GetCreate;

import com.google.gson.annotations.SerializedName;

public class UsersItem {

    @SerializedName("id")
    private int id;

    @SerializedName("name")
    private String name;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
