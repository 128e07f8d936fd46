package com.sollerio.gtmccloud.widget.catalog.drawableview.draw.log;

import android.graphics.Canvas;
import android.graphics.RectF;

/**
 * Told about every frame DrawableView draws: the canvas, its clip, the canvas frame in view
 * pixels and the scale.
 */
public interface CanvasLogger {
    /**
     * Runs inside every draw, so slow work here slows each frame.
     */
    void log(Canvas canvas, RectF clipRect, RectF canvasFrame, float scale);
}
