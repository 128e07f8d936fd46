/*
 * Gson model with a single field, the picture's public URL, read from public_url.
 */
package com.sollerio.gtmccloud.message.api.Bean.GetListing;

import com.google.gson.annotations.SerializedName;

/** An author's picture. */
public class AuthorFile {

    @SerializedName("public_url")
    private String publicUrl;

    public String getPublicUrl() {
        return publicUrl;
    }
}
