/*
 * Base click listener that forwards a click to onNoDoubleClick only when more than
 * MIN_CLICK_DELAY_TIME ms have passed since the last forwarded click.
 */
package com.sollerio.gtmccloud.widget;

import android.view.View;

/**
 * A click listener that ignores a second click within MIN_CLICK_DELAY_TIME ms.
 */
public abstract class NoDoubleClickListener implements View.OnClickListener {
    public static final int MIN_CLICK_DELAY_TIME = 1000;
    private long lastClickTime = 0;

    @Override
    public void onClick(View v) {
        long currentTime = System.currentTimeMillis();
        // lastClickTime starts at 0, so the first click passes. A click exactly 1000 ms later is
        // dropped and one at 1001 ms passes. A dropped click does not restart the wait.
        if (currentTime - lastClickTime > MIN_CLICK_DELAY_TIME) {
            lastClickTime = currentTime;
            onNoDoubleClick(v);
        }
    }

    public abstract void onNoDoubleClick(View v);
}
