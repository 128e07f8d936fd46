package com.sollerio.gtmccloud.widget.gsy_video;

/**
 * One source of a video: its name (shown in the switch dialog) and url.
 */
public class SwitchVideoModel {
    private String name;
    private String url;

    public SwitchVideoModel(String name, String url) {
        this.name = name;
        this.url = url;
    }

    public String getName() {
        return name;
    }

    public String getUrl() {
        return url;
    }

    /**
     * Returns only the name, so anything that shows this object through toString displays the name
     * and not the url.
     */
    @Override
    public String toString() {
        return name;
    }
}
