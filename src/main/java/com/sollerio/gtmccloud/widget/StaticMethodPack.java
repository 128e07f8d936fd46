/*
 * Static checks on the device: its screen size class, and whether a network connection is up.
 */
package com.sollerio.gtmccloud.widget;

import android.content.Context;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class StaticMethodPack {

    // A large or extra-large screen counts as a pad.
    public static boolean isPad(Context context) {
        return (context.getResources().getConfiguration().screenLayout
                & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }

    public static boolean isNetworkConnecting(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Without the connectivity service this reports no connection instead of throwing.
        if (manager == null) return false;
        NetworkInfo info = manager.getActiveNetworkInfo();
        // No active network (null) counts as offline, and so does a network that is still
        // connecting.
        return info != null && info.isConnected();
    }
}
