/*
 * Stand-in for MagicProgressWidget's MagicProgressCircle (com.liulishuo.magicprogresswidget),
 * which this build's registry does not serve: a ring filled clockwise for its percent (0 to 1).
 */
package com.liulishuo.magicprogresswidget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

public class MagicProgressCircle extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    private float percent;

    public MagicProgressCircle(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.STROKE);
        // The stroke width and colors are fixed here and attrs is not read, while the library
        // takes them from its XML attributes.
        paint.setStrokeWidth(6 * getResources().getDisplayMetrics().density);
    }

    public float getPercent() {
        return percent;
    }

    public void setPercent(float percent) {
        this.percent = Math.max(0f, Math.min(1f, percent));
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float inset = paint.getStrokeWidth() / 2;
        rect.set(inset, inset, getWidth() - inset, getHeight() - inset);
        paint.setColor(0xFFE5E5E5);
        canvas.drawArc(rect, 0, 360, false, paint);
        paint.setColor(0xFF3580F6);
        canvas.drawArc(rect, -90, 360 * percent, false, paint);
    }
}
