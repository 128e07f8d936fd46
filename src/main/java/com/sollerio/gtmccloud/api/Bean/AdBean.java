/*
 * Gson model of a reply that holds only the server's message; no getter exposes it.
 */
package com.sollerio.gtmccloud.api.Bean;

import com.google.gson.annotations.SerializedName;

public class AdBean {

    @SerializedName("message")
    private String message;
}
