package com.sollerio.gtmccloud.widget.blur.etsyblur;

/**
 * Decides whether a blur of the given size runs on a background thread.
 */
public interface AsyncPolicy {
    /**
     * BlurDialogFragment passes the size of the down-scaled bitmap.
     */
    boolean shouldAsync(int width, int height);
}
