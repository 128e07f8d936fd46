/*
 * Plain bean for one note row. CatalogEditNoteDao fills it from a cursor through the full
 * constructor or the setters, and reads it field by field through the getters when binding a
 * statement.
 */
package com.sollerio.gtmccloud.Database;

/**
 * Entity of table "TABLE__CATALOG__EDIT__NOTE" (see CatalogEditNoteDao): one text (1001) or drawing (1002) note of a version on a page; tagRect/noteRect are Gson JSON of Rect, a drawing note keeps its strokes in text.
 */
public class CatalogEditNote {

    /**
     * Null until the row is inserted, when the DAO writes the new row id back through setId.
     */
    private Long id;
    /**
     * Nullable link to a CatalogEditVersion id, stored in a nullable INTEGER column.
     */
    private Long versionId;
    private String imagePath;
    /**
     * Primitive, so it defaults to 0 on a new note and its column is NOT NULL.
     */
    private int imagePosition;
    private int mode;
    private String tagRect;
    private String noteRect;
    /**
     * Stored as 0 or 1 in a NOT NULL INTEGER column; isEdit is stored the same way.
     */
    private boolean noteIsVisable;
    private String text;
    private boolean isEdit;

    /**
     * Leaves every object field null and every primitive 0 or false.
     */
    public CatalogEditNote() {
    }

    /**
     * Used by CatalogEditNoteDao.readEntity. The argument order must match the table's column
     * order 0 to 9.
     */
    public CatalogEditNote(Long id, Long versionId, String imagePath, int imagePosition, int mode, String tagRect, String noteRect, boolean noteIsVisable, String text, boolean isEdit) {
        this.id = id;
        this.versionId = versionId;
        this.imagePath = imagePath;
        this.imagePosition = imagePosition;
        this.mode = mode;
        this.tagRect = tagRect;
        this.noteRect = noteRect;
        this.noteIsVisable = noteIsVisable;
        this.text = text;
        this.isEdit = isEdit;
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getVersionId() {
        return this.versionId;
    }

    public void setVersionId(Long versionId) {
        this.versionId = versionId;
    }

    public String getImagePath() {
        return this.imagePath;
    }

    public void setImagePath(String imagePath) {
        this.imagePath = imagePath;
    }

    public int getImagePosition() {
        return this.imagePosition;
    }

    public void setImagePosition(int imagePosition) {
        this.imagePosition = imagePosition;
    }

    public int getMode() {
        return this.mode;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public String getTagRect() {
        return this.tagRect;
    }

    public void setTagRect(String tagRect) {
        this.tagRect = tagRect;
    }

    public String getNoteRect() {
        return this.noteRect;
    }

    public void setNoteRect(String noteRect) {
        this.noteRect = noteRect;
    }

    public boolean getNoteIsVisable() {
        return this.noteIsVisable;
    }

    public void setNoteIsVisable(boolean noteIsVisable) {
        this.noteIsVisable = noteIsVisable;
    }

    public String getText() {
        return this.text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public boolean getIsEdit() {
        return this.isEdit;
    }

    public void setIsEdit(boolean isEdit) {
        this.isEdit = isEdit;
    }

}
