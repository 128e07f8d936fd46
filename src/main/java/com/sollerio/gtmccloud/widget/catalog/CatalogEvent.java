package com.sollerio.gtmccloud.widget.catalog;

/** An online catalog's first page has been fetched (path: its local copy, null on failure). */
public class CatalogEvent {
    private final String path;

    /**
     * A null path means the fetch failed.
     */
    public CatalogEvent(String path) {
        this.path = path;
    }

    public String getPath() {
        return path;
    }
}
