/*
 * Gson model of the user in a login reply: name, email, a numeric id, a file URL and a role
 * string.
 */
package com.sollerio.gtmccloud.api.Bean.Login;

import com.google.gson.annotations.SerializedName;

public class User {

    @SerializedName("name")
    private String name;

    @SerializedName("email")
    private String email;

    /**
     * A primitive long, so the id reads 0 when the key is absent.
     */
    @SerializedName("actual_user_id")
    private long actualUserId;

    @SerializedName("file_url")
    private String fileUrl;

    @SerializedName("role")
    private String role;

    public String getName() {
        return name;
    }

    public String getEmail() {
        return email;
    }

    public long getActualUserId() {
        return actualUserId;
    }

    public String getFileUrl() {
        return fileUrl;
    }

    public String getRole() {
        return role;
    }
}
