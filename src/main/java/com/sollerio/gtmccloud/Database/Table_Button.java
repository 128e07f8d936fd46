/*
 * Holds one row of the button table as a mutable bean: every column has a private field with a
 * getter and setter, and DaoSession registers this class with Table_ButtonDao, which reads and
 * writes it. Besides the key and the owning unit id, it carries a name, an update time kept as
 * text, a function type and content, two sets of four corner coordinates, a thumbnail URL and
 * local path, five boolean flags and two tag strings. It has no logic of its own, so any rule on
 * these values lives in the code that calls it.
 */
package com.sollerio.gtmccloud.Database;

/**
 * Entity of table "TABLE__BUTTON" (see Table_ButtonDao): one home-screen button of a unit.
 * The key button_id is the server's button id; the rectangle is stored as fractions of the
 * screen (left/right x/y), the old_* values are the last geometry laid out.
 */
public class Table_Button {

    /**
     * Nullable wrapper, unlike the coordinates and flags, so an instance made with the no-argument
     * constructor has no key until one is set.
     */
    private Long button_id;
    /**
     * Also a nullable Long; nothing in this class checks that it refers to an existing unit.
     */
    private Long unit_id;
    private String name;
    /**
     * Kept as a String, so any ordering or comparison of update times depends on the text format
     * chosen by whoever sets it.
     */
    private String updated_at;
    private String function_type;
    private String function_content;
    /**
     * Primitive doubles default to 0.0, so an object built with the no-argument constructor has
     * all four corners at the origin until its setters run.
     */
    private double left_x;
    private double left_y;
    private double right_x;
    private double right_y;
    /**
     * A second set of four corners kept beside the current one; this class copies nothing between
     * the two sets, so any copying is done by callers.
     */
    private double old_left_x;
    private double old_left_y;
    private double old_right_x;
    private double old_right_y;
    private String thumbnail_url;
    private String thumbnail_path;
    /**
     * Primitive booleans default to false with the no-argument constructor, so every flag starts
     * off until it is set.
     */
    private boolean need_download;
    private boolean isLogin;
    private boolean isVisible;
    private boolean isAlive;
    private boolean isMode;
    private String tag;
    private String tag2;

    /**
     * Leaves every reference field null and every primitive at 0 or false; fill it with setters
     * before saving.
     */
    public Table_Button() {
    }

    /**
     * Assigns all 23 fields in declaration order, with no checks or copying beyond the assignment
     * itself.
     */
    public Table_Button(Long button_id, Long unit_id, String name, String updated_at, String function_type, String function_content, double left_x, double left_y, double right_x, double right_y, double old_left_x, double old_left_y, double old_right_x, double old_right_y, String thumbnail_url, String thumbnail_path, boolean need_download, boolean isLogin, boolean isVisible, boolean isAlive, boolean isMode, String tag, String tag2) {
        this.button_id = button_id;
        this.unit_id = unit_id;
        this.name = name;
        this.updated_at = updated_at;
        this.function_type = function_type;
        this.function_content = function_content;
        this.left_x = left_x;
        this.left_y = left_y;
        this.right_x = right_x;
        this.right_y = right_y;
        this.old_left_x = old_left_x;
        this.old_left_y = old_left_y;
        this.old_right_x = old_right_x;
        this.old_right_y = old_right_y;
        this.thumbnail_url = thumbnail_url;
        this.thumbnail_path = thumbnail_path;
        this.need_download = need_download;
        this.isLogin = isLogin;
        this.isVisible = isVisible;
        this.isAlive = isAlive;
        this.isMode = isMode;
        this.tag = tag;
        this.tag2 = tag2;
    }

    public Long getButton_id() {
        return this.button_id;
    }

    public void setButton_id(Long button_id) {
        this.button_id = button_id;
    }

    public Long getUnit_id() {
        return this.unit_id;
    }

    public void setUnit_id(Long unit_id) {
        this.unit_id = unit_id;
    }

    public String getName() {
        return this.name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getUpdated_at() {
        return this.updated_at;
    }

    public void setUpdated_at(String updated_at) {
        this.updated_at = updated_at;
    }

    public String getFunction_type() {
        return this.function_type;
    }

    public void setFunction_type(String function_type) {
        this.function_type = function_type;
    }

    public String getFunction_content() {
        return this.function_content;
    }

    public void setFunction_content(String function_content) {
        this.function_content = function_content;
    }

    public double getLeft_x() {
        return this.left_x;
    }

    public void setLeft_x(double left_x) {
        this.left_x = left_x;
    }

    public double getLeft_y() {
        return this.left_y;
    }

    public void setLeft_y(double left_y) {
        this.left_y = left_y;
    }

    public double getRight_x() {
        return this.right_x;
    }

    public void setRight_x(double right_x) {
        this.right_x = right_x;
    }

    public double getRight_y() {
        return this.right_y;
    }

    public void setRight_y(double right_y) {
        this.right_y = right_y;
    }

    public double getOld_left_x() {
        return this.old_left_x;
    }

    public void setOld_left_x(double old_left_x) {
        this.old_left_x = old_left_x;
    }

    public double getOld_left_y() {
        return this.old_left_y;
    }

    public void setOld_left_y(double old_left_y) {
        this.old_left_y = old_left_y;
    }

    public double getOld_right_x() {
        return this.old_right_x;
    }

    public void setOld_right_x(double old_right_x) {
        this.old_right_x = old_right_x;
    }

    public double getOld_right_y() {
        return this.old_right_y;
    }

    public void setOld_right_y(double old_right_y) {
        this.old_right_y = old_right_y;
    }

    public String getThumbnail_url() {
        return this.thumbnail_url;
    }

    public void setThumbnail_url(String thumbnail_url) {
        this.thumbnail_url = thumbnail_url;
    }

    public String getThumbnail_path() {
        return this.thumbnail_path;
    }

    public void setThumbnail_path(String thumbnail_path) {
        this.thumbnail_path = thumbnail_path;
    }

    public boolean getNeed_download() {
        return this.need_download;
    }

    public void setNeed_download(boolean need_download) {
        this.need_download = need_download;
    }

    /**
     * Boolean getters keep the field name behind a get prefix, so the flag isLogin is read through
     * getIsLogin rather than isLogin.
     */
    public boolean getIsLogin() {
        return this.isLogin;
    }

    public void setIsLogin(boolean isLogin) {
        this.isLogin = isLogin;
    }

    public boolean getIsVisible() {
        return this.isVisible;
    }

    public void setIsVisible(boolean isVisible) {
        this.isVisible = isVisible;
    }

    public boolean getIsAlive() {
        return this.isAlive;
    }

    public void setIsAlive(boolean isAlive) {
        this.isAlive = isAlive;
    }

    public boolean getIsMode() {
        return this.isMode;
    }

    public void setIsMode(boolean isMode) {
        this.isMode = isMode;
    }

    public String getTag() {
        return this.tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public String getTag2() {
        return this.tag2;
    }

    public void setTag2(String tag2) {
        this.tag2 = tag2;
    }

}
