/*
 * Gson model of one group's app data: an update time, the app file URL, five tool file URLs and
 * the group's list of buttons. Every field has a getter and no setter, so values come only from
 * the JSON.
 */
package com.sollerio.gtmccloud.api.Bean.GroupApi;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class App {

    /**
     * The time stays a string, exactly as the server sent it; nothing here parses it.
     */
    @SerializedName("app_updated_at")
    private String appUpdatedAt;

    @SerializedName("app_file_url")
    private String appFileUrl;

    @SerializedName("tool_update_file_url")
    private String toolUpdateFileUrl;

    @SerializedName("tool_update_active_file_url")
    private String toolUpdateActiveFileUrl;

    @SerializedName("tool_member_file_url")
    private String toolMemberFileUrl;

    @SerializedName("tool_member_logout_file_url")
    private String toolMemberLogoutFileUrl;

    @SerializedName("tool_group_file_url")
    private String toolGroupFileUrl;

    /**
     * Stays null when the JSON has no button key, because Gson leaves absent fields unset.
     */
    @SerializedName("button")
    private List<ButtonItem> button;

    public String getAppUpdatedAt() {
        return appUpdatedAt;
    }

    public String getAppFileUrl() {
        return appFileUrl;
    }

    public String getToolUpdateFileUrl() {
        return toolUpdateFileUrl;
    }

    public String getToolUpdateActiveFileUrl() {
        return toolUpdateActiveFileUrl;
    }

    public String getToolMemberFileUrl() {
        return toolMemberFileUrl;
    }

    public String getToolMemberLogoutFileUrl() {
        return toolMemberLogoutFileUrl;
    }

    public String getToolGroupFileUrl() {
        return toolGroupFileUrl;
    }

    public List<ButtonItem> getButton() {
        return button;
    }
}
