/*
 * Stand-in for StatusBarUtil (com.jaeger.library), which this build's registry does not serve:
 * sets the colour of the activity window's status bar.
 */
package com.jaeger.library;

import android.app.Activity;
import android.view.Window;
import android.view.WindowManager;

public class StatusBarUtil {

    private StatusBarUtil() {
    }

    public static void setColor(Activity activity, int color) {
        Window window = activity.getWindow();
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        // The colour is used as given. The library first darkens it with a default alpha.
        window.setStatusBarColor(color);
    }
}
