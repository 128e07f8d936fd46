package com.gyf.immersionbar;

import android.view.WindowManager;

public abstract class c {

    // Sets how the window is laid out around a display cutout.
    public static void a(WindowManager.LayoutParams params, int mode) {
        // Takes effect only when set before the window is attached or its attributes are
        // reapplied; mode is passed through unchecked.
        params.layoutInDisplayCutoutMode = mode;
    }
}
