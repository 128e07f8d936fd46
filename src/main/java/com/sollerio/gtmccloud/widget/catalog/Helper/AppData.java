/*
 * Reads and writes the reader's pen settings in a private SharedPreferences file named
 * "catalog_reader". Each setter saves with apply(), which writes to disk in the background while
 * the new value can be read back at once.
 */
package com.sollerio.gtmccloud.widget.catalog.Helper;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.core.content.ContextCompat;

import com.sollerio.gtmccloud.R;

/** The reader's pen colour and width (1-based), kept between readings. */
public class AppData {
    private static final String PREFS = "catalog_reader";

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public static int getCanvasBrushColor(Context context) {
        // Until a colour has been saved, this returns the catalog_pen_1 colour resource.
        return prefs(context).getInt("brush_color", ContextCompat.getColor(context, R.color.catalog_pen_1));
    }

    public static void setCanvasBrushColor(Context context, int color) {
        prefs(context).edit().putInt("brush_color", color).apply();
    }

    public static int getCanvasBrushWidth(Context context) {
        // The width defaults to 3 and is stored exactly as given, with no range check.
        return prefs(context).getInt("brush_width", 3);
    }

    public static void setCanvasBrushWidth(Context context, int width) {
        prefs(context).edit().putInt("brush_width", width).apply();
    }
}
