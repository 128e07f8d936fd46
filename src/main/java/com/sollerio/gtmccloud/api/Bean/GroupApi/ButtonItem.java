/*
 * Gson model of one button of a group's app: its id, name, update time, a function type and
 * content pair, two corner points, two integer flags and a file URL. The JSON alone fills it,
 * since it has no setters.
 */
package com.sollerio.gtmccloud.api.Bean.GroupApi;

import com.google.gson.annotations.SerializedName;

public class ButtonItem {

    /**
     * A boxed Long, so the id is null rather than 0 when the key is absent.
     */
    @SerializedName("button_id")
    private Long buttonId;

    @SerializedName("name")
    private String name;

    @SerializedName("button_updated_at")
    private String buttonUpdatedAt;

    @SerializedName("button_function_type")
    private String buttonFunctionType;

    @SerializedName("button_function_content")
    private String buttonFunctionContent;

    /**
     * The four doubles form two points, a left and a right one; each is 0.0 when its key is
     * absent.
     */
    @SerializedName("position_left_x")
    private double positionLeftX;

    @SerializedName("position_left_y")
    private double positionLeftY;

    @SerializedName("position_right_x")
    private double positionRightX;

    @SerializedName("position_right_y")
    private double positionRightY;

    /**
     * is_login and is_visible arrive as integers, not booleans, and are 0 when absent.
     */
    @SerializedName("is_login")
    private int isLogin;

    @SerializedName("is_visible")
    private int isVisible;

    @SerializedName("button_file_url")
    private String buttonFileUrl;

    public Long getButtonId() {
        return buttonId;
    }

    public String getName() {
        return name;
    }

    public String getButtonUpdatedAt() {
        return buttonUpdatedAt;
    }

    public String getButtonFunctionType() {
        return buttonFunctionType;
    }

    public String getButtonFunctionContent() {
        return buttonFunctionContent;
    }

    public double getPositionLeftX() {
        return positionLeftX;
    }

    public double getPositionLeftY() {
        return positionLeftY;
    }

    public double getPositionRightX() {
        return positionRightX;
    }

    public double getPositionRightY() {
        return positionRightY;
    }

    public int getIsLogin() {
        return isLogin;
    }

    public int getIsVisible() {
        return isVisible;
    }

    public String getButtonFileUrl() {
        return buttonFileUrl;
    }
}
