package com.sollerio.gtmccloud.widget.catalog.Helper;

import android.app.Activity;
import android.graphics.BitmapFactory;
import android.util.DisplayMetrics;

import com.sollerio.gtmccloud.widget.catalog.DataObject.CatalogViewConfig;
import com.sollerio.gtmccloud.widget.catalog.DataObject.InfoBean;

/**
 * Fits a catalog's pages to the screen: one page in portrait, two side by side (a spread) in
 * landscape, and in landscape the layout the catalog's info asks for ("single": one page).
 */
public class ViewConfigHelper {

    public CatalogViewConfig calculateCatalogViewSize(Activity activity, String firstImagePath, InfoBean infoBean) {
        DisplayMetrics dm = new DisplayMetrics();
        // The real metrics include the system bars.
        activity.getWindowManager().getDefaultDisplay().getRealMetrics(dm);
        // Using the short and long sides makes the result the same in either orientation.
        int shortSide = Math.min(dm.widthPixels, dm.heightPixels);
        int longSide = Math.max(dm.widthPixels, dm.heightPixels);

        // The page size: the info's, else the first page image's, else the portrait screen's.
        int pageW = 0, pageH = 0;
        if (infoBean != null) {
            pageW = infoBean.getWidth();
            pageH = infoBean.getHeight();
        }
        if ((pageW <= 0 || pageH <= 0) && firstImagePath != null) {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(firstImagePath, options);
            pageW = options.outWidth;
            pageH = options.outHeight;
        }
        if (pageW <= 0 || pageH <= 0) {
            pageW = shortSide;
            pageH = longSide;
        }

        CatalogViewConfig config = new CatalogViewConfig();
        config.singleConfig = fit(shortSide, longSide, pageW, pageH, false);
        // The landscape spread is always two pages wide.
        config.doubleConfig = fit(longSide, shortSide, pageW, pageH, true);
        boolean single = infoBean != null && infoBean.isSingle();
        // Without info, or when the info is not "single", landscape shows a spread.
        config.dynamicConfig = fit(longSide, shortSide, pageW, pageH, !single);
        // The page layers are laid out over the pages themselves (activity_catalog_reader), so they
        // keep their scale (drawableScale 1); smallW x smallH is the page in portrait.
        config.smallW = config.singleConfig.width;
        config.smallH = config.singleConfig.height;
        return config;
    }

    // The largest area of the page's shape (two pages wide for a spread) that fits the screen,
    // centred.
    private static CatalogViewConfig.ViewSizeConfig fit(int screenW, int screenH, int pageW, int pageH, boolean isDouble) {
        CatalogViewConfig.ViewSizeConfig c = new CatalogViewConfig.ViewSizeConfig();
        c.isDouble = isDouble;
        int areaW = isDouble ? pageW * 2 : pageW;
        // The shapes are compared by cross-multiplying in long to avoid int overflow. For example,
        // a 1080x2340 screen and a 1000x1500 page give 1,620,000 ≤ 2,340,000, so the page fills
        // the width at 1080x1620 and top is 360.
        if ((long) screenW * pageH <= (long) screenH * areaW) {
            c.width = screenW;
            c.height = (int) ((long) screenW * pageH / areaW);
        } else {
            c.height = screenH;
            c.width = (int) ((long) screenH * areaW / pageH);
        }
        // This centres the page. The offset is 0 on the side the page fills.
        c.left = (screenW - c.width) / 2;
        c.top = (screenH - c.height) / 2;
        return c;
    }
}
