/*
 * Wraps Glide so a caller loads an image into an ImageView with one call. Each overload passes its
 * source (a Uri, a drawable resource id or a string) to
 * Glide.with(context).load(...).into(imageView).
 */
package com.sollerio.gtmccloud.widget;

import android.content.Context;
import android.net.Uri;
import android.widget.ImageView;

import com.bumptech.glide.request.RequestOptions;

/**
 * Loads an image into an ImageView with Glide.
 */
public class GlideTool {

    public void Glide(Context context, ImageView imageView, Uri uri) {
        com.bumptech.glide.Glide.with(context).load(uri).into(imageView);
    }

    public void Glide(Context context, ImageView imageView, int drawableRes) {
        com.bumptech.glide.Glide.with(context).load(drawableRes).into(imageView);
    }

    public void Glide(Context context, ImageView imageView, String url) {
        com.bumptech.glide.Glide.with(context).load(url).into(imageView);
    }

    /**
     * Only this overload applies RequestOptions; the others load with Glide's default options.
     */
    public void Glide(Context context, ImageView imageView, Uri uri, RequestOptions options) {
        com.bumptech.glide.Glide.with(context).load(uri).apply(options).into(imageView);
    }
}
