/*
 * Immutable blur settings, made with the fluent Builder. The blur classes of this package read
 * them straight from the package-private fields.
 */
package com.sollerio.gtmccloud.widget.blur.etsyblur;

import android.graphics.Color;

/**
 * Settings of a blur: radius, down-scale, overlay colour and async policy.
 */
public class BlurConfig {
    final int radius;
    /**
     * The Builder has no setter for this, so it is always 4: a 1080x1920 view is blurred as a
     * 270x480 bitmap.
     */
    final int downScaleFactor;
    final int overlayColor;
    final AsyncPolicy asyncPolicy;
    final boolean debug;

    private BlurConfig(Builder builder) {
        radius = builder.radius;
        downScaleFactor = builder.downScaleFactor;
        overlayColor = builder.overlayColor;
        asyncPolicy = builder.asyncPolicy;
        debug = builder.debug;
    }

    public static class Builder {
        /**
         * The radius counts pixels of the down-scaled bitmap, so 10 reaches about 40 screen pixels
         * to each side.
         */
        private int radius = 10;
        private int downScaleFactor = 4;
        private int overlayColor = Color.TRANSPARENT;
        /**
         * By default every blur runs on the calling thread, whatever its size.
         */
        private AsyncPolicy asyncPolicy = (width, height) -> false;
        private boolean debug = false;

        public Builder radius(int radius) {
            this.radius = radius;
            return this;
        }

        public Builder overlayColor(int overlayColor) {
            this.overlayColor = overlayColor;
            return this;
        }

        public Builder asyncPolicy(AsyncPolicy asyncPolicy) {
            this.asyncPolicy = asyncPolicy;
            return this;
        }

        public Builder debug(boolean debug) {
            this.debug = debug;
            return this;
        }

        public BlurConfig build() {
            return new BlurConfig(this);
        }
    }
}
