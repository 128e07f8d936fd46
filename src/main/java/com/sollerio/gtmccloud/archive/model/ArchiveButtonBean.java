package com.sollerio.gtmccloud.archive.model;

import java.util.List;

/**
 * Answer of "app/button/<id>": the button's browse mode ("grid" or "list") and its archive items.
 */
public class ArchiveButtonBean {
    /**
     * Either "grid" or "list"; nothing here checks the value.
     */
    private String browse;
    private List<ArchiveButtonItemBean> archive;

    public String getBrowse() {
        return browse;
    }

    public List<ArchiveButtonItemBean> getArchive() {
        return archive;
    }
}
