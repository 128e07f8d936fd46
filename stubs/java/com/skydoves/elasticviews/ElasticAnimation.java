/*
 * Stand-in for ElasticViews (com.skydoves.elasticviews), which this build's registry does not
 * serve: doAction() shrinks the view to the given scale and lets it grow back over the
 * duration, then calls the finish listener (also when the animation is cancelled, so the
 * listener is never lost).
 */
package com.skydoves.elasticviews;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.view.View;

public class ElasticAnimation {

    private final View view;
    private float scaleX = 0.9f;
    private float scaleY = 0.9f;
    private int duration = 400;
    private ElasticFinishListener finishListener;

    public ElasticAnimation(View view) {
        this.view = view;
    }

    public ElasticAnimation setScaleX(float scaleX) {
        this.scaleX = scaleX;
        return this;
    }

    public ElasticAnimation setScaleY(float scaleY) {
        this.scaleY = scaleY;
        return this;
    }

    public ElasticAnimation setDuration(int duration) {
        this.duration = duration;
        return this;
    }

    public ElasticAnimation setOnFinishListener(ElasticFinishListener listener) {
        this.finishListener = listener;
        return this;
    }

    public void doAction() {
        ObjectAnimator animator = ObjectAnimator.ofPropertyValuesHolder(view,
                PropertyValuesHolder.ofFloat(View.SCALE_X, 1f, scaleX, 1f),
                PropertyValuesHolder.ofFloat(View.SCALE_Y, 1f, scaleY, 1f));
        animator.setDuration(Math.max(0, duration));
        animator.addListener(new AnimatorListenerAdapter() {
            private boolean done;

            @Override
            public void onAnimationEnd(Animator animation) {
                if (done) {
                    return;
                }
                done = true;
                view.setScaleX(1f);
                view.setScaleY(1f);
                if (finishListener != null) {
                    finishListener.onFinished();
                }
            }
        });
        animator.start();
    }
}
