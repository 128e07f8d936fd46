/*
 * Implements CanvasLogger with a paint set up for anti-aliased 25-pixel text, plus helpers that
 * draw a text line by its line number and format a RectF as its corners followed by its width and
 * height.
 */
package com.sollerio.gtmccloud.widget.catalog.drawableview.draw.log;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

public class DebugCanvasLogger implements CanvasLogger {

    private Paint paint;

    public DebugCanvasLogger() {

        paint = new Paint(Paint.ANTI_ALIAS_FLAG |
                Paint.DITHER_FLAG | Paint.FILTER_BITMAP_FLAG);
        paint.setTextSize(25);
    }

    private void logLine(Canvas canvas, String line, int lineNum) {
        canvas.drawText(line, 5, 30 * lineNum, paint);
    }

    private static String toShortString(RectF rect) {
        return "[" + rect.left + "," + rect.top + "][" + rect.right + "," + rect.bottom + "] B[" + rect.width() + "," + rect.height()
                + "]";
    }

    @Override
    public void log(Canvas canvas, RectF clipRect, RectF canvasFrame, float scale) {

    }
}
