package com.sollerio.gtmccloud.widget.catalog.Helper;

import android.content.Context;

import androidx.core.content.ContextCompat;

import com.sollerio.gtmccloud.R;

/**
 * The reader's five pen colours, in one order for all three lists: the colour ints, the colour
 * setting dialog's swatch images and the menu button backgrounds.
 */
public class CatalogPenColorHelper {

    private static CatalogPenColorHelper instance;

    private final int[] mColorInt;
    private final int[] mSettingColorSrcRes = {R.drawable.catalog_pen_set_src_1, R.drawable.catalog_pen_set_src_2,
            R.drawable.catalog_pen_set_src_3, R.drawable.catalog_pen_set_src_4, R.drawable.catalog_pen_set_src_5};
    private final int[] mMenuBtnBgRes = {R.drawable.catalog_bt_bg_pen_1, R.drawable.catalog_bt_bg_pen_2,
            R.drawable.catalog_bt_bg_pen_3, R.drawable.catalog_bt_bg_pen_4, R.drawable.catalog_bt_bg_pen_5};

    /**
     * The colours are resolved once, when the first instance is created, and stay fixed for the
     * life of the process.
     */
    private CatalogPenColorHelper(Context context) {
        int[] colorRes = {R.color.catalog_pen_1, R.color.catalog_pen_2, R.color.catalog_pen_3,
                R.color.catalog_pen_4, R.color.catalog_pen_5};
        mColorInt = new int[colorRes.length];
        for (int i = 0; i < colorRes.length; i++) {
            mColorInt[i] = ContextCompat.getColor(context, colorRes[i]);
        }
    }

    public static synchronized CatalogPenColorHelper getInstance(Context context) {
        if (instance == null) {
            // Only the application context is kept, so the singleton holds no activity.
            instance = new CatalogPenColorHelper(context.getApplicationContext());
        }
        return instance;
    }

    /** The menu button background for a pen colour; the first colour's for a colour not in the list. */
    public int getMenuBtnBg(int color) {
        // The match is on the exact int, alpha included.
        for (int i = 0; i < mColorInt.length; i++) {
            if (mColorInt[i] == color) return mMenuBtnBgRes[i];
        }
        return mMenuBtnBgRes[0];
    }

    /**
     * This returns the internal array itself, so changes made by a caller affect every user.
     */
    public int[] getSettingColorSrcRes() {
        return mSettingColorSrcRes;
    }

    public int[] getColorInt() {
        return mColorInt;
    }
}
