/*
 * Gson root of the group info reply, holding the list of groups, or null when the key is missing.
 */
package com.sollerio.gtmccloud.api.Bean.GroupApi;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class HomeGroupsBean {

    @SerializedName("groups")
    private List<GroupsItem> groups;

    public List<GroupsItem> getGroups() {
        return groups;
    }
}
