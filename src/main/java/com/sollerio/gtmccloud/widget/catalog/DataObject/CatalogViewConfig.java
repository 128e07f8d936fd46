package com.sollerio.gtmccloud.widget.catalog.DataObject;

/**
 * Where the reader shows its pages: the base size of one page (smallW x smallH, the canvas of the
 * drawing and object layers) and the flip area for one page in portrait, two pages in landscape,
 * and the landscape layout the catalog asks for (dynamic).
 */
public class CatalogViewConfig {
    public int smallW, smallH;
    public ViewSizeConfig singleConfig = new ViewSizeConfig();
    public ViewSizeConfig doubleConfig = new ViewSizeConfig();
    public ViewSizeConfig dynamicConfig = new ViewSizeConfig();

    /** The flip area: its margins and size in pixels, and the scale of the page layers. */
    public static class ViewSizeConfig {
        /**
         * True for an area that holds two pages side by side.
         */
        public boolean isDouble;
        public int left, top, width, height;
        /**
         * The scale of the smallW x smallH layers within this area. 1 means unscaled.
         */
        public float drawableScale = 1f;
    }
}
