package com.sollerio.gtmccloud.widget.view_tool;

import android.app.Activity;
import android.util.DisplayMetrics;

/**
 * Sizes as a share of the screen width.
 */
public class Ruler {
    private final int screenWidth;

    public Ruler(Activity activity) {
        DisplayMetrics dm = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
        // Read once here, so a later rotation does not change it.
        screenWidth = dm.widthPixels;
    }

    // percent of the screen width in pixels, e.g. getW(50) on a 1080 px screen gives 540.
    public int getW(int percent) {
        // Integer division rounds down, e.g. 33 percent of 1080 gives 356.
        return screenWidth * percent / 100;
    }
}
