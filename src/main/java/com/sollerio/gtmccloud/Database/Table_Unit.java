/*
 * Holds one unit record: names in three languages, two boolean flags, an update time kept as text,
 * and six image slots that each have a url, a local path and a download flag. No method has logic;
 * each getter returns one field and each setter replaces one. Any rule that links a slot's url,
 * path and flag is kept by the code that fills the object. The boolean getters use the get prefix
 * (getIsPublic, getIsAlive) instead of is, so callers must use those names.
 */
package com.sollerio.gtmccloud.Database;

/**
 * Entity of table "TABLE__UNIT" (see Table_UnitDao): one unit (group) of the home screen.
 * The key id is the server's group id. Each of the six unit images has a url, a local path
 * and a need-download flag; note tool_update_active_need_download has no "_file_".
 */
public class Table_Unit {

    /**
     * Boxed Long, so it can be null until a value is assigned.
     */
    private Long id;
    /**
     * Kept as free text; nothing here checks it against a list of languages.
     */
    private String language;
    /**
     * The three names are stored side by side; which one is shown is decided by the caller.
     */
    private String tw_name;
    private String en_name;
    private String jp_name;
    /**
     * Primitive booleans default to false with the empty constructor, so a unit that has not been
     * filled reads as neither public nor alive.
     */
    private boolean isPublic;
    /**
     * Kept as a String and never parsed here, so its format is whatever the writer stored.
     */
    private String update_at;
    private boolean isAlive;
    /**
     * Slot fields are independent: a new url does not clear background_path or reset
     * background_need_download, so callers must update all three together.
     */
    private String background_url;
    private String background_path;
    /**
     * Only stores the flag; nothing in this class sets it when a url or path changes.
     */
    private boolean background_need_download;
    /**
     * Same url, path and flag pattern as the background slot, repeated for five more images in
     * declaration order.
     */
    private String tool_update_file_url;
    private String tool_update_file_path;
    private boolean tool_update_file_need_download;
    /**
     * Unlike the other slots, this one's flag field lacks "_file_", so its getter and setter are
     * named getTool_update_active_need_download and setTool_update_active_need_download.
     */
    private String tool_update_active_file_url;
    private String tool_update_active_file_path;
    private boolean tool_update_active_need_download;
    private String tool_member_file_url;
    private String tool_member_file_path;
    private boolean tool_member_file_need_download;
    private String tool_member_logout_file_url;
    private String tool_member_logout_file_path;
    private boolean tool_member_logout_file_need_download;
    /**
     * Last of the six slots; the full constructor ends with its three values.
     */
    private String tool_group_file_url;
    private String tool_group_file_path;
    private boolean tool_group_file_need_download;

    /**
     * Leaves id and every String null and every boolean false.
     */
    public Table_Unit() {
    }

    /**
     * Takes 26 positional arguments in field order; a slot's url and path are neighbouring
     * Strings, so swapping them still compiles, and the order has to be checked against every
     * caller.
     */
    public Table_Unit(Long id, String language, String tw_name, String en_name, String jp_name, boolean isPublic, String update_at, boolean isAlive, String background_url, String background_path, boolean background_need_download, String tool_update_file_url, String tool_update_file_path, boolean tool_update_file_need_download, String tool_update_active_file_url, String tool_update_active_file_path, boolean tool_update_active_need_download, String tool_member_file_url, String tool_member_file_path, boolean tool_member_file_need_download, String tool_member_logout_file_url, String tool_member_logout_file_path, boolean tool_member_logout_file_need_download, String tool_group_file_url, String tool_group_file_path, boolean tool_group_file_need_download) {
        this.id = id;
        this.language = language;
        this.tw_name = tw_name;
        this.en_name = en_name;
        this.jp_name = jp_name;
        this.isPublic = isPublic;
        this.update_at = update_at;
        this.isAlive = isAlive;
        this.background_url = background_url;
        this.background_path = background_path;
        this.background_need_download = background_need_download;
        this.tool_update_file_url = tool_update_file_url;
        this.tool_update_file_path = tool_update_file_path;
        this.tool_update_file_need_download = tool_update_file_need_download;
        this.tool_update_active_file_url = tool_update_active_file_url;
        this.tool_update_active_file_path = tool_update_active_file_path;
        this.tool_update_active_need_download = tool_update_active_need_download;
        this.tool_member_file_url = tool_member_file_url;
        this.tool_member_file_path = tool_member_file_path;
        this.tool_member_file_need_download = tool_member_file_need_download;
        this.tool_member_logout_file_url = tool_member_logout_file_url;
        this.tool_member_logout_file_path = tool_member_logout_file_path;
        this.tool_member_logout_file_need_download = tool_member_logout_file_need_download;
        this.tool_group_file_url = tool_group_file_url;
        this.tool_group_file_path = tool_group_file_path;
        this.tool_group_file_need_download = tool_group_file_need_download;
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getLanguage() {
        return this.language;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public String getTw_name() {
        return this.tw_name;
    }

    public void setTw_name(String tw_name) {
        this.tw_name = tw_name;
    }

    public String getEn_name() {
        return this.en_name;
    }

    public void setEn_name(String en_name) {
        this.en_name = en_name;
    }

    public String getJp_name() {
        return this.jp_name;
    }

    public void setJp_name(String jp_name) {
        this.jp_name = jp_name;
    }

    /**
     * Returns the primitive directly, so it never yields null.
     */
    public boolean getIsPublic() {
        return this.isPublic;
    }

    public void setIsPublic(boolean isPublic) {
        this.isPublic = isPublic;
    }

    /**
     * Returns the stored text unchanged, or null when it was never set.
     */
    public String getUpdate_at() {
        return this.update_at;
    }

    public void setUpdate_at(String update_at) {
        this.update_at = update_at;
    }

    public boolean getIsAlive() {
        return this.isAlive;
    }

    public void setIsAlive(boolean isAlive) {
        this.isAlive = isAlive;
    }

    public String getBackground_url() {
        return this.background_url;
    }

    public void setBackground_url(String background_url) {
        this.background_url = background_url;
    }

    public String getBackground_path() {
        return this.background_path;
    }

    public void setBackground_path(String background_path) {
        this.background_path = background_path;
    }

    /**
     * Reports only the stored flag; it does not check whether background_path points to an
     * existing file.
     */
    public boolean getBackground_need_download() {
        return this.background_need_download;
    }

    public void setBackground_need_download(boolean background_need_download) {
        this.background_need_download = background_need_download;
    }

    public String getTool_update_file_url() {
        return this.tool_update_file_url;
    }

    public void setTool_update_file_url(String tool_update_file_url) {
        this.tool_update_file_url = tool_update_file_url;
    }

    public String getTool_update_file_path() {
        return this.tool_update_file_path;
    }

    public void setTool_update_file_path(String tool_update_file_path) {
        this.tool_update_file_path = tool_update_file_path;
    }

    public boolean getTool_update_file_need_download() {
        return this.tool_update_file_need_download;
    }

    public void setTool_update_file_need_download(boolean tool_update_file_need_download) {
        this.tool_update_file_need_download = tool_update_file_need_download;
    }

    public String getTool_update_active_file_url() {
        return this.tool_update_active_file_url;
    }

    public void setTool_update_active_file_url(String tool_update_active_file_url) {
        this.tool_update_active_file_url = tool_update_active_file_url;
    }

    public String getTool_update_active_file_path() {
        return this.tool_update_active_file_path;
    }

    public void setTool_update_active_file_path(String tool_update_active_file_path) {
        this.tool_update_active_file_path = tool_update_active_file_path;
    }

    /**
     * The only slot getter without "_file_" in its name, because it follows its field.
     */
    public boolean getTool_update_active_need_download() {
        return this.tool_update_active_need_download;
    }

    public void setTool_update_active_need_download(boolean tool_update_active_need_download) {
        this.tool_update_active_need_download = tool_update_active_need_download;
    }

    public String getTool_member_file_url() {
        return this.tool_member_file_url;
    }

    public void setTool_member_file_url(String tool_member_file_url) {
        this.tool_member_file_url = tool_member_file_url;
    }

    public String getTool_member_file_path() {
        return this.tool_member_file_path;
    }

    public void setTool_member_file_path(String tool_member_file_path) {
        this.tool_member_file_path = tool_member_file_path;
    }

    public boolean getTool_member_file_need_download() {
        return this.tool_member_file_need_download;
    }

    public void setTool_member_file_need_download(boolean tool_member_file_need_download) {
        this.tool_member_file_need_download = tool_member_file_need_download;
    }

    public String getTool_member_logout_file_url() {
        return this.tool_member_logout_file_url;
    }

    public void setTool_member_logout_file_url(String tool_member_logout_file_url) {
        this.tool_member_logout_file_url = tool_member_logout_file_url;
    }

    public String getTool_member_logout_file_path() {
        return this.tool_member_logout_file_path;
    }

    public void setTool_member_logout_file_path(String tool_member_logout_file_path) {
        this.tool_member_logout_file_path = tool_member_logout_file_path;
    }

    /**
     * Like the other flags, this one changes only through its setter or the full constructor.
     */
    public boolean getTool_member_logout_file_need_download() {
        return this.tool_member_logout_file_need_download;
    }

    public void setTool_member_logout_file_need_download(boolean tool_member_logout_file_need_download) {
        this.tool_member_logout_file_need_download = tool_member_logout_file_need_download;
    }

    public String getTool_group_file_url() {
        return this.tool_group_file_url;
    }

    public void setTool_group_file_url(String tool_group_file_url) {
        this.tool_group_file_url = tool_group_file_url;
    }

    public String getTool_group_file_path() {
        return this.tool_group_file_path;
    }

    public void setTool_group_file_path(String tool_group_file_path) {
        this.tool_group_file_path = tool_group_file_path;
    }

    public boolean getTool_group_file_need_download() {
        return this.tool_group_file_need_download;
    }

    /**
     * The last setter; like all the others it replaces the value with no validation.
     */
    public void setTool_group_file_need_download(boolean tool_group_file_need_download) {
        this.tool_group_file_need_download = tool_group_file_need_download;
    }

}
