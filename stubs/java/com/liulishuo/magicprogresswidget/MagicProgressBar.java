/*
 * Stand-in for MagicProgressWidget's MagicProgressBar (com.liulishuo.magicprogresswidget),
 * which this build's registry does not serve: a horizontal bar filled for its percent (0 to 1).
 * setSmoothPercent moves the fill to the new percent over a short animation.
 */
package com.liulishuo.magicprogresswidget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

public class MagicProgressBar extends View {

    private static final long SMOOTH_DURATION_MS = 300;

    private final Paint backgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    private float percent;
    private ValueAnimator animator;

    public MagicProgressBar(Context context) {
        this(context, null);
    }

    public MagicProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The colours are fixed here, whereas the real MagicProgressBar takes its fill and
        // background colours from its XML attributes, which this stub does not read.
        backgroundPaint.setColor(0xFFE5E5E5);
        fillPaint.setColor(0xFF3580F6);
    }

    public void setSmoothPercent(float target) {
        final float end = Math.max(0f, Math.min(1f, target));
        if (animator != null) {
            animator.cancel();
        }
        animator = ValueAnimator.ofFloat(percent, end);
        animator.setDuration(SMOOTH_DURATION_MS);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                percent = (Float) animation.getAnimatedValue();
                invalidate();
            }
        });
        animator.start();
    }

    @Override
    protected void onDetachedFromWindow() {
        if (animator != null) {
            animator.cancel();
            animator = null;
        }
        super.onDetachedFromWindow();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int defaultHeight = (int) (4 * getResources().getDisplayMetrics().density);
        int height = resolveSize(defaultHeight, heightMeasureSpec);
        int width = getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec);
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float left = getPaddingLeft();
        float top = getPaddingTop();
        float right = getWidth() - getPaddingRight();
        float bottom = getHeight() - getPaddingBottom();
        if (right <= left || bottom <= top) {
            return;
        }
        float radius = (bottom - top) / 2f;
        rect.set(left, top, right, bottom);
        canvas.drawRoundRect(rect, radius, radius, backgroundPaint);
        if (percent > 0f) {
            rect.set(left, top, left + (right - left) * percent, bottom);
            canvas.drawRoundRect(rect, radius, radius, fillPaint);
        }
    }
}
