package com.sollerio.gtmccloud.widget.catalog;

/** Shows (View.VISIBLE) or hides the reader's loading view while work runs. */
public class CatalogProcessEvent {
    private final int visible;

    /**
     * Holds a View visibility constant such as View.VISIBLE.
     */
    public CatalogProcessEvent(int visible) {
        this.visible = visible;
    }

    public int getVisible() {
        return visible;
    }
}
