/*
 * Gson model of one group: its id, three name strings, an integer read from the public key, and
 * its app data.
 */
package com.sollerio.gtmccloud.api.Bean.GroupApi;

import com.google.gson.annotations.SerializedName;

public class GroupsItem {

    @SerializedName("id")
    private long id;

    @SerializedName("lang_name")
    private String langName;

    @SerializedName("tw_name")
    private String twName;

    @SerializedName("en_name")
    private String enName;

    /**
     * public is a Java keyword, so the JSON key is mapped to a field with another name.
     */
    @SerializedName("public")
    private int jsonMemberPublic;

    @SerializedName("app")
    private App app;

    public long getId() {
        return id;
    }

    public String getLangName() {
        return langName;
    }

    public String getTwName() {
        return twName;
    }

    public String getEnName() {
        return enName;
    }

    public int getJsonMemberPublic() {
        return jsonMemberPublic;
    }

    public App getApp() {
        return app;
    }
}
