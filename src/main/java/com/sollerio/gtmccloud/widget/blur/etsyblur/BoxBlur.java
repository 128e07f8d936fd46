/*
 * execute copies the bitmap's ARGB pixels into an array. It averages each pixel with its
 * neighbours along rows, then along columns, and returns a new ARGB_8888 bitmap. The input bitmap
 * is only read.
 */
package com.sollerio.gtmccloud.widget.blur.etsyblur;

import android.graphics.Bitmap;

/**
 * A blur in plain Java: two passes of a box blur, horizontal then vertical.
 */
public class BoxBlur extends BlurBase {

    @Override
    public Bitmap execute(Bitmap bitmap, int radius) {
        int w = bitmap.getWidth(), h = bitmap.getHeight();
        int[] pixels = new int[w * h];
        bitmap.getPixels(pixels, 0, w, 0, 0, w, h);
        int[] tmp = new int[w * h];
        // The first pass reads rows (step 1, rows w apart) into tmp. The second reads the columns
        // of tmp (step w, columns 1 apart) back into pixels, so the result ends in pixels.
        pass(pixels, tmp, w, h, radius, 1, w);
        pass(tmp, pixels, h, w, radius, w, 1);
        Bitmap out = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        out.setPixels(pixels, 0, w, 0, 0, w, h);
        return out;
    }

    // Averages each line of `length` pixels (step between pixels `step`, between lines `lineStep`).
    private static void pass(int[] in, int[] out, int length, int lines, int radius, int step, int lineStep) {
        for (int line = 0; line < lines; line++) {
            int base = line * lineStep;
            for (int i = 0; i < length; i++) {
                int a = 0, r = 0, g = 0, b = 0, n = 0;
                // The window is clipped at the edges, so n shrinks there: with radius 2, pixel 0
                // averages pixels 0 to 2, giving n = 3.
                for (int k = Math.max(0, i - radius); k <= Math.min(length - 1, i + radius); k++) {
                    int c = in[base + k * step];
                    a += c >>> 24;
                    r += (c >> 16) & 0xff;
                    g += (c >> 8) & 0xff;
                    b += c & 0xff;
                    n++;
                }
                // Alpha is averaged like the colour channels, and integer division rounds down:
                // sums of 10 over n = 3 give 3.
                out[base + i * step] = (a / n) << 24 | (r / n) << 16 | (g / n) << 8 | (b / n);
            }
        }
    }
}
