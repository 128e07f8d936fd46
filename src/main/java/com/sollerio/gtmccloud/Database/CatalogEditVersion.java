/*
 * Plain bean for one version row, read and written by CatalogEditVersionDao through its getters,
 * setters and full constructor.
 */
package com.sollerio.gtmccloud.Database;

/**
 * Entity of table "TABLE__CATALOG__EDIT__VERSION" (see CatalogEditVersionDao): one saved version of the drawings and notes on a catalog (Table_File.file_id).
 */
public class CatalogEditVersion {

    /**
     * Null until an insert assigns the row id.
     */
    private Long id;
    private Long fileId;
    private String name;
    /**
     * Primitive, so it is stored NOT NULL and reads 0 when never set.
     */
    private long createTime;

    public CatalogEditVersion() {
    }

    public CatalogEditVersion(Long id, Long fileId, String name, long createTime) {
        this.id = id;
        this.fileId = fileId;
        this.name = name;
        this.createTime = createTime;
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getFileId() {
        return this.fileId;
    }

    public void setFileId(Long fileId) {
        this.fileId = fileId;
    }

    public String getName() {
        return this.name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public long getCreateTime() {
        return this.createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

}
