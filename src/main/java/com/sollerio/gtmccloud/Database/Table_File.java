/*
 * Carries one row of the TABLE__FILE table as a mutable, serializable bean whose 25 fields line up
 * one-to-one with the columns that Table_FileDao creates, binds and reads. Object-typed fields map
 * to nullable columns and primitive ones to NOT NULL columns, so a Java null in a Long or String
 * becomes SQL NULL and back. The all-arguments constructor takes values in column order and is
 * what Table_FileDao.readEntity calls for each cursor row, while
 * Table_FileDao.updateKeyAfterInsert writes the assigned row id into id.
 */
package com.sollerio.gtmccloud.Database;

import java.io.Serializable;

/**
 * Entity of table "TABLE__FILE" (see Table_FileDao): one archive entry (folder, file or book)
 * of a home button. The key id is the server's archive item id, parent_id the id of its folder.
 * Serializable because it is passed as the "table_file" intent extra.
 */
public class Table_File implements Serializable {

    /**
     * A fixed version id keeps instances written by Java serialization readable after recompiling;
     * changing it makes older serialized forms fail to deserialize.
     */
    private static final long serialVersionUID = 1L;

    /**
     * Maps to the "_id" INTEGER PRIMARY KEY column; when it is null on insert, SQLite assigns a
     * row id and Table_FileDao writes it back here.
     */
    private Long id;
    private Long button_id;
    /**
     * Only a nullable Long; nothing in this class or its DAO enforces that a row with this id
     * exists.
     */
    private Long parent_id;
    private Long file_id;
    private String name;
    private String description;
    /**
     * Dates are stored as TEXT, so any comparison of date with old_date is a string comparison
     * unless the caller parses them.
     */
    private String date;
    private String old_date;
    private String type;
    /**
     * Column ORDER is INTEGER NOT NULL, so this primitive is always written, as 0 when never set.
     */
    private int order;
    private int shared;
    private String thumbnail_url;
    private String old_thumbnail_url;
    private String thumbnail_path;
    private String file_url;
    private String file_path;
    private String file_extension;
    private String mime_type;
    /**
     * Both sizes are longs stored in INTEGER NOT NULL columns, so values beyond the int range
     * survive a round trip.
     */
    private long size;
    private long currentSize;
    /**
     * Stored as 1 or 0 and read back as true for any nonzero value.
     */
    private boolean file_needDownload;
    private boolean isLike;
    private boolean isAlive;
    private boolean isAlive_temp;
    /**
     * Plain text column; neither this class nor its DAO parses or validates the JSON it may hold.
     */
    private String unzipFilesJsonString;

    /**
     * Leaves id null so an insert receives a database-assigned key, and leaves every primitive at
     * 0 or false.
     */
    public Table_File() {
    }

    /**
     * Parameter order is the column order 0 to 24 used by Table_FileDao.readEntity; inserting a
     * field anywhere but the end shifts every later argument there.
     */
    public Table_File(Long id, Long button_id, Long parent_id, Long file_id, String name, String description, String date, String old_date, String type, int order, int shared, String thumbnail_url, String old_thumbnail_url, String thumbnail_path, String file_url, String file_path, String file_extension, String mime_type, long size, long currentSize, boolean file_needDownload, boolean isLike, boolean isAlive, boolean isAlive_temp, String unzipFilesJsonString) {
        this.id = id;
        this.button_id = button_id;
        this.parent_id = parent_id;
        this.file_id = file_id;
        this.name = name;
        this.description = description;
        this.date = date;
        this.old_date = old_date;
        this.type = type;
        this.order = order;
        this.shared = shared;
        this.thumbnail_url = thumbnail_url;
        this.old_thumbnail_url = old_thumbnail_url;
        this.thumbnail_path = thumbnail_path;
        this.file_url = file_url;
        this.file_path = file_path;
        this.file_extension = file_extension;
        this.mime_type = mime_type;
        this.size = size;
        this.currentSize = currentSize;
        this.file_needDownload = file_needDownload;
        this.isLike = isLike;
        this.isAlive = isAlive;
        this.isAlive_temp = isAlive_temp;
        this.unzipFilesJsonString = unzipFilesJsonString;
    }

    /**
     * id is a boxed Long so this getter can return null for an entity not yet inserted;
     * Table_FileDao.hasKey relies on that.
     */
    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getButton_id() {
        return this.button_id;
    }

    public void setButton_id(Long button_id) {
        this.button_id = button_id;
    }

    public Long getParent_id() {
        return this.parent_id;
    }

    public void setParent_id(Long parent_id) {
        this.parent_id = parent_id;
    }

    public Long getFile_id() {
        return this.file_id;
    }

    public void setFile_id(Long file_id) {
        this.file_id = file_id;
    }

    public String getName() {
        return this.name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDescription() {
        return this.description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getDate() {
        return this.date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getOld_date() {
        return this.old_date;
    }

    public void setOld_date(String old_date) {
        this.old_date = old_date;
    }

    public String getType() {
        return this.type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public int getOrder() {
        return this.order;
    }

    public void setOrder(int order) {
        this.order = order;
    }

    public int getShared() {
        return this.shared;
    }

    public void setShared(int shared) {
        this.shared = shared;
    }

    public String getThumbnail_url() {
        return this.thumbnail_url;
    }

    public void setThumbnail_url(String thumbnail_url) {
        this.thumbnail_url = thumbnail_url;
    }

    public String getOld_thumbnail_url() {
        return this.old_thumbnail_url;
    }

    public void setOld_thumbnail_url(String old_thumbnail_url) {
        this.old_thumbnail_url = old_thumbnail_url;
    }

    public String getThumbnail_path() {
        return this.thumbnail_path;
    }

    public void setThumbnail_path(String thumbnail_path) {
        this.thumbnail_path = thumbnail_path;
    }

    public String getFile_url() {
        return this.file_url;
    }

    public void setFile_url(String file_url) {
        this.file_url = file_url;
    }

    public String getFile_path() {
        return this.file_path;
    }

    public void setFile_path(String file_path) {
        this.file_path = file_path;
    }

    public String getFile_extension() {
        return this.file_extension;
    }

    public void setFile_extension(String file_extension) {
        this.file_extension = file_extension;
    }

    public String getMime_type() {
        return this.mime_type;
    }

    public void setMime_type(String mime_type) {
        this.mime_type = mime_type;
    }

    public long getSize() {
        return this.size;
    }

    public void setSize(long size) {
        this.size = size;
    }

    public long getCurrentSize() {
        return this.currentSize;
    }

    public void setCurrentSize(long currentSize) {
        this.currentSize = currentSize;
    }

    public boolean getFile_needDownload() {
        return this.file_needDownload;
    }

    public void setFile_needDownload(boolean file_needDownload) {
        this.file_needDownload = file_needDownload;
    }

    public boolean getIsLike() {
        return this.isLike;
    }

    public void setIsLike(boolean isLike) {
        this.isLike = isLike;
    }

    public boolean getIsAlive() {
        return this.isAlive;
    }

    public void setIsAlive(boolean isAlive) {
        this.isAlive = isAlive;
    }

    public boolean getIsAlive_temp() {
        return this.isAlive_temp;
    }

    public void setIsAlive_temp(boolean isAlive_temp) {
        this.isAlive_temp = isAlive_temp;
    }

    public String getUnzipFilesJsonString() {
        return this.unzipFilesJsonString;
    }

    public void setUnzipFilesJsonString(String unzipFilesJsonString) {
        this.unzipFilesJsonString = unzipFilesJsonString;
    }

}
