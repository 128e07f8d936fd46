/*
 * Gson model of the company info reply: a boolean read from app_allowable, an updated string, and
 * two integers read from update and force; missing numbers stay 0.
 */
package com.sollerio.gtmccloud.api.Bean.CompanyApi;

import com.google.gson.annotations.SerializedName;

public class HomeCompanyBean {

    @SerializedName("app_allowable")
    private boolean appAllowable;

    @SerializedName("updated")
    private String updated;

    @SerializedName("update")
    private int update;

    @SerializedName("force")
    private int force;

    public boolean getAppAllowable() {
        return appAllowable;
    }

    public String getUpdated() {
        return updated;
    }

    public int getUpdate() {
        return update;
    }

    public int getForce() {
        return force;
    }
}
