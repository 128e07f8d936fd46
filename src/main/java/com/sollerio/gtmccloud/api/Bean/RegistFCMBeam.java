/*
 * Holds the message of the token registration reply; no getter exposes it.
 */
package com.sollerio.gtmccloud.api.Bean;

import com.google.gson.annotations.SerializedName;

public class RegistFCMBeam {

    @SerializedName("message")
    private String message;
}
