/*
 * Reads the installed version name and compares two version triples.
 */
package com.sollerio.gtmccloud.widget;

import android.content.Context;
import android.content.pm.PackageManager;

public class CheckAppVersionUtil {
    private final Context context;

    public CheckAppVersionUtil(Context context) {
        this.context = context;
    }

    // The installed version name, "major.minor.patch".
    public String getNowVersion() {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // A missing package reads as 0.0.0, the lowest possible version.
            return "0.0.0";
        }
    }

    // True when the remote version is newer than the current one.
    public boolean isGreaterVersion(int currentMajor, int currentMinor, int currentPatch,
                                    int remoteMajor, int remoteMinor, int remotePatch) {
        // The first part that differs decides the result. Current 1.9.9 against remote 2.0.0
        // returns true at the major step; equal triples return false.
        if (remoteMajor != currentMajor) return remoteMajor > currentMajor;
        if (remoteMinor != currentMinor) return remoteMinor > currentMinor;
        return remotePatch > currentPatch;
    }
}
