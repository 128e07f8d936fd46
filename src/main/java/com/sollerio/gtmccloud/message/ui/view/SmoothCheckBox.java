/*
 * Draws the box from two values: checked, the logical state, and fill, a progress from 0 to 1 that
 * scales the inner disc. setChecked sets checked at once, then either jumps fill to its target or
 * animates it over 300 ms, redrawing on each step. The white tick appears only once fill reaches 1
 * while checked.
 */
package com.sollerio.gtmccloud.message.ui.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Checkable;

/**
 * A round check box: checked, a filled circle with a white tick; unchecked, a grey ring. A tap
 * toggles it (while clickable); the change can be animated.
 */
public class SmoothCheckBox extends View implements Checkable {
    private static final int COLOR_CHECKED = Color.parseColor("#FB4846");
    private static final int COLOR_UNCHECKED_STROKE = Color.parseColor("#DFDFDF");
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path tick = new Path();
    private boolean checked;
    private float fill;

    public SmoothCheckBox(Context context) {
        this(context, null);
    }

    public SmoothCheckBox(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Clicks animate, while setChecked and toggle from Checkable change the state without
        // animation.
        setOnClickListener(v -> setChecked(!checked, true));
    }

    @Override
    public void setChecked(boolean checked) {
        setChecked(checked, false);
    }

    public void setChecked(boolean checked, boolean animate) {
        this.checked = checked;
        float target = checked ? 1f : 0f;
        if (animate) {
            // The animation starts from the current fill rather than from 0 or 1.
            ValueAnimator animator = ValueAnimator.ofFloat(fill, target).setDuration(300);
            animator.addUpdateListener(a -> {
                fill = (float) a.getAnimatedValue();
                invalidate();
            });
            animator.start();
        } else {
            fill = target;
            invalidate();
        }
    }

    @Override
    public boolean isChecked() {
        return checked;
    }

    @Override
    public void toggle() {
        setChecked(!checked);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Worked example for a 48 px square: r = 24, and the ring's stroke of 3 is drawn around
        // radius 21, covering 19.5 to 22.5. The disc grows to 22.5, so at fill 1 it covers the
        // ring, and the tick is 4 px wide.
        float r = Math.min(getWidth(), getHeight()) / 2f;
        float cx = getWidth() / 2f, cy = getHeight() / 2f;
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(r / 8);
        paint.setColor(COLOR_UNCHECKED_STROKE);
        canvas.drawCircle(cx, cy, r - r / 8, paint);
        if (fill > 0) {
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(COLOR_CHECKED);
            canvas.drawCircle(cx, cy, (r - r / 16) * fill, paint);
        }
        // On uncheck, checked turns false at once, so the tick vanishes on the first frame while
        // the disc is still shrinking.
        if (checked && fill >= 1f) {
            tick.reset();
            tick.moveTo(cx - r / 2, cy);
            tick.lineTo(cx - r / 8, cy + r / 3);
            tick.lineTo(cx + r / 2, cy - r / 3);
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(r / 6);
            paint.setColor(Color.WHITE);
            canvas.drawPath(tick, paint);
        }
    }
}
