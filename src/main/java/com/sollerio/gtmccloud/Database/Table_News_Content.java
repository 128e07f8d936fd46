/*
 * Holds one stored news content row, with one getter and one setter per field and no other logic.
 * The DAO creates instances with the all-fields constructor and refreshes them through the
 * setters.
 */
package com.sollerio.gtmccloud.Database;

/**
 * Entity of table "TABLE__NEWS__CONTENT" (see Table_News_ContentDao): one content block of a
 * news item; parent_id is the news id (String), sort the display order.
 */
public class Table_News_Content {

    /**
     * Boxed so it can be null until the row is inserted and the DAO writes back the assigned
     * rowid.
     */
    private Long id;
    private String parent_id;
    /**
     * A primitive long, so it defaults to 0 instead of null, which matches its NOT NULL column.
     */
    private long content_id;
    private String content;
    private String type;
    private String extension;
    private String file_url;
    /**
     * A primitive int that defaults to 0, so blocks built with the empty constructor all share
     * sort 0 unless it is set.
     */
    private int sort;

    public Table_News_Content() {
    }

    /**
     * Arguments are positional and several neighbours are Strings, so swapping type and extension
     * would still compile; the order must match the DAO's readEntity.
     */
    public Table_News_Content(Long id, String parent_id, long content_id, String content, String type, String extension, String file_url, int sort) {
        this.id = id;
        this.parent_id = parent_id;
        this.content_id = content_id;
        this.content = content;
        this.type = type;
        this.extension = extension;
        this.file_url = file_url;
        this.sort = sort;
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getParent_id() {
        return this.parent_id;
    }

    public void setParent_id(String parent_id) {
        this.parent_id = parent_id;
    }

    public long getContent_id() {
        return this.content_id;
    }

    public void setContent_id(long content_id) {
        this.content_id = content_id;
    }

    public String getContent() {
        return this.content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getType() {
        return this.type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getExtension() {
        return this.extension;
    }

    public void setExtension(String extension) {
        this.extension = extension;
    }

    public String getFile_url() {
        return this.file_url;
    }

    public void setFile_url(String file_url) {
        this.file_url = file_url;
    }

    public int getSort() {
        return this.sort;
    }

    public void setSort(int sort) {
        this.sort = sort;
    }

}
