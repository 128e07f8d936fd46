package com.sollerio.gtmccloud.widget.blur.etsyblur;

import android.graphics.Bitmap;

/**
 * Base for blur implementations to extend.
 */
public abstract class BlurBase {

    // Returns a blurred copy of the bitmap.
    public abstract Bitmap execute(Bitmap bitmap, int radius);
}
