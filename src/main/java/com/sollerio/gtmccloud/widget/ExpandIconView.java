/*
 * Draws two stroked lines that meet at the centre column. fraction moves their ends vertically,
 * and setFraction either sets it at once or animates it from the current value.
 */
package com.sollerio.gtmccloud.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * An arrow that folds between pointing down (fraction 0, "less") and up (fraction 1, "more"),
 * moving with a bottom sheet; setFraction animates over the animation duration when asked.
 */
public class ExpandIconView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Starts at 1, so a new view points up until it is told otherwise.
     */
    private float fraction = 1;
    private long animationDuration = 150;
    private ValueAnimator animator;

    public ExpandIconView(Context context) {
        this(context, null);
    }

    public ExpandIconView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.WHITE);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
        // A stroke of 4 dp, converted to pixels with the display density.
        paint.setStrokeWidth(4 * getResources().getDisplayMetrics().density);
    }

    public void setAnimationDuration(long animationDuration) {
        this.animationDuration = animationDuration;
    }

    public void setFraction(float fraction, boolean animate) {
        // Cancelling first stops an older animation from overwriting the new value.
        if (animator != null) animator.cancel();
        if (!animate) {
            this.fraction = fraction;
            invalidate();
            return;
        }
        animator = ValueAnimator.ofFloat(this.fraction, fraction);
        animator.setDuration(animationDuration);
        animator.addUpdateListener(a -> {
            this.fraction = (float) a.getAnimatedValue();
            invalidate();
        });
        animator.start();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Fraction 0 puts the tip at 0.65h, below the sides at 0.35h, and fraction 1 swaps them.
        // At 0.5 both sit at 0.5h, so the arrow is a flat line halfway through its turn.
        float w = getWidth(), h = getHeight(), tip = h * (0.65f - 0.3f * fraction), side = h * (0.35f + 0.3f * fraction);
        canvas.drawLine(w * 0.25f, side, w * 0.5f, tip, paint);
        canvas.drawLine(w * 0.5f, tip, w * 0.75f, side, paint);
    }
}
