package com.sollerio.gtmccloud.message.database;

/**
 * Entity of table "TABLE__MESSAGE__FILE" (see Database.Table_Message_FileDao): a locally
 * downloaded message attachment; fileId is the server file id, path the local file, mine its
 * mime type.
 */
public class Table_Message_File {

    /**
     * id is a boxed Long and may be null for a row not yet stored.
     */
    private Long id;
    private String path;
    private String mine;
    private int fileId;

    public Table_Message_File() {
    }

    /**
     * The arguments go in field order: id, path, mine, fileId. path and mine are both Strings, so
     * swapping them compiles but stores them wrong.
     */
    public Table_Message_File(Long id, String path, String mine, int fileId) {
        this.id = id;
        this.path = path;
        this.mine = mine;
        this.fileId = fileId;
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getPath() {
        return this.path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getMine() {
        return this.mine;
    }

    public void setMine(String mine) {
        this.mine = mine;
    }

    public int getFileId() {
        return this.fileId;
    }

    public void setFileId(int fileId) {
        this.fileId = fileId;
    }

}
