package com.sollerio.gtmccloud.widget.catalog.drawableview;

import android.graphics.Color;

/**
 * Pen settings shared by the drawing views: stroke colour and width, and whether the canvas
 * bounds are drawn.
 */
public class DrawableViewConfig {

    /**
     * A new config draws black strokes one unit wide and hides the canvas bounds.
     */
    private int strokeColor = Color.BLACK;
    private float strokeWidth = 1;
    private boolean showCanvasBounds;

    public DrawableViewConfig() {
    }

    public int getStrokeColor() {
        return strokeColor;
    }

    public void setStrokeColor(int strokeColor) {
        this.strokeColor = strokeColor;
    }

    public float getStrokeWidth() {
        return strokeWidth;
    }

    /**
     * The width is kept as given; nothing here rejects zero or negative values.
     */
    public void setStrokeWidth(float strokeWidth) {
        this.strokeWidth = strokeWidth;
    }

    public boolean isShowCanvasBounds() {
        return showCanvasBounds;
    }

    public void setShowCanvasBounds(boolean showCanvasBounds) {
        this.showCanvasBounds = showCanvasBounds;
    }
}
