package com.sollerio.gtmccloud.widget.blur.etsyblur;

/**
 * Holds the shared policy: blurs of more than a quarter megapixel run in the background.
 */
public enum SmartAsyncPolicyHolder {
    INSTANCE;

    /**
     * The long product avoids int overflow. Example: 500x500 = 250000 is not more than the limit,
     * so it stays on the calling thread.
     */
    private final AsyncPolicy smartAsyncPolicy = (width, height) -> (long) width * height > 250_000L;

    public AsyncPolicy smartAsyncPolicy() {
        return smartAsyncPolicy;
    }
}
