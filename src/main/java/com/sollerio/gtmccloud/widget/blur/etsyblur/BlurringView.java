/*
 * View that, on every draw, renders another view into a quarter-size bitmap and blurs it with
 * radius 6. It stretches the result over its own bounds and then paints a translucent white layer
 * on top. blurredView sets the source and requests a redraw.
 */
package com.sollerio.gtmccloud.widget.blur.etsyblur;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

/**
 * Draws a blurred copy of another view (set with blurredView) under a light overlay.
 */
public class BlurringView extends View {
    private static final int DOWN_SCALE = 4;
    private static final int RADIUS = 6;
    /**
     * An alpha of 60 out of 255 is about 24% white.
     */
    private static final int OVERLAY = Color.argb(60, 255, 255, 255);
    private View blurredView;

    public BlurringView(Context context) {
        super(context);
    }

    public BlurringView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void blurredView(View view) {
        blurredView = view;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // A source with zero width or height is skipped, and only the overlay is drawn.
        if (blurredView != null && blurredView.getWidth() > 0 && blurredView.getHeight() > 0) {
            Bitmap small = Bitmap.createBitmap(Math.max(1, blurredView.getWidth() / DOWN_SCALE),
                    Math.max(1, blurredView.getHeight() / DOWN_SCALE), Bitmap.Config.ARGB_8888);
            Canvas smallCanvas = new Canvas(small);
            smallCanvas.scale(1f / DOWN_SCALE, 1f / DOWN_SCALE);
            blurredView.draw(smallCanvas);
            Bitmap blurred = new BoxBlur().execute(small, RADIUS);
            // A null source rectangle stretches the whole blurred bitmap, for example 270x480,
            // over this view's full size.
            canvas.drawBitmap(blurred, null, new Rect(0, 0, getWidth(), getHeight()), null);
        }
        canvas.drawColor(OVERLAY);
    }
}
