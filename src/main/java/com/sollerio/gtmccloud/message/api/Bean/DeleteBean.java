/*
 * Gson model for a JSON object's "deleted" flag; a missing field leaves it false.
 */
package com.sollerio.gtmccloud.message.api.Bean;

import com.google.gson.annotations.SerializedName;

public class DeleteBean {

    @SerializedName("deleted")
    private boolean deleted;

    public boolean isDeleted() {
        return deleted;
    }
}
