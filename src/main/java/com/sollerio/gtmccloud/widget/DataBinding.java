/*
 * Static helpers for the whole display's pixel size and for loading an image with Glide.
 */
package com.sollerio.gtmccloud.widget;

import android.content.res.Resources;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

public class DataBinding {

    public static int getScreenWidth() {
        return Resources.getSystem().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight() {
        return Resources.getSystem().getDisplayMetrics().heightPixels;
    }

    // path: a local file path or a url
    public static void loadImage(ImageView imageView, String path) {
        // Glide loads the image asynchronously and ties the request to the view's context.
        Glide.with(imageView.getContext()).load(path).into(imageView);
    }
}
