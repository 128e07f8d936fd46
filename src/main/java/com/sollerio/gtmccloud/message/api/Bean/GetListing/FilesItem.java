/*
 * Gson model of a message attachment: the server id, a downloadable public URL, the mime type and
 * the name the file was uploaded under.
 */
package com.sollerio.gtmccloud.message.api.Bean.GetListing;

import com.google.gson.annotations.SerializedName;

/** An attachment of a message. */
public class FilesItem {

    /**
     * Server file id; Table_Message_File.fileId stores the same id for a local copy.
     */
    @SerializedName("id")
    private int id;

    @SerializedName("public_url")
    private String publicUrl;

    @SerializedName("mime_type")
    private String mimeType;

    @SerializedName("original_name")
    private String originalName;

    public int getId() {
        return id;
    }

    public String getPublicUrl() {
        return publicUrl;
    }

    public String getMimeType() {
        return mimeType;
    }

    public String getOriginalName() {
        return originalName;
    }
}
