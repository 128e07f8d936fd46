/*
 * Gson fills these fields from JSON by reflection, and @SerializedName maps the snake_case keys
 * onto camelCase fields. The class has getters and no setters, so items are read-only after
 * parsing.
 */
package com.sollerio.gtmccloud.archive.model;

import com.google.gson.annotations.SerializedName;

/**
 * One archive item: a folder, file or book. parent_path_id is the id of its folder (0 at the top).
 */
public class ArchiveButtonItemBean {
    private int id;
    private String type;
    private String name;
    private String description;
    @SerializedName("updated_at")
    private String updatedAt;
    /**
     * A missing key leaves an int at 0, so an item without parent_path_id reads as one at the top
     * level.
     */
    @SerializedName("parent_path_id")
    private int parentPathId;
    private int order;
    private int shared;
    @SerializedName("thumbnail_public_url")
    private String thumbnailPublicUrl;
    @SerializedName("archive_public_url")
    private String archivePublicUrl;
    @SerializedName("file_id")
    private int fileId;
    /**
     * Kept as a long, so byte counts above the int range still fit.
     */
    private long size;
    /**
     * Reference fields missing from the JSON stay null, so callers should check strings such as
     * this one before using them.
     */
    @SerializedName("mime_type")
    private String mimeType;

    public int getId() {
        return id;
    }

    public String getType() {
        return type;
    }

    public String getName() {
        return name;
    }

    public String getDescription() {
        return description;
    }

    public String getUpdatedAt() {
        return updatedAt;
    }

    public int getParentPathId() {
        return parentPathId;
    }

    public int getOrder() {
        return order;
    }

    public int getShared() {
        return shared;
    }

    public String getThumbnailPublicUrl() {
        return thumbnailPublicUrl;
    }

    public String getArchivePublicUrl() {
        return archivePublicUrl;
    }

    public int getFileId() {
        return fileId;
    }

    public long getSize() {
        return size;
    }

    public String getMimeType() {
        return mimeType;
    }
}
