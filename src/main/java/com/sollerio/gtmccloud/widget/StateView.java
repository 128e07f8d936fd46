/*
 * A FrameLayout overlay that holds one state template at a time. Each show method clears the
 * previous child, makes the overlay visible and inflates its template. showContent empties and
 * hides it, so the screen's own content shows. The retry listener is read when the button is
 * tapped, so it may be set before or after showRetry.
 */
package com.sollerio.gtmccloud.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.sollerio.gtmccloud.R;

/**
 * The state of a screen's content: loading, empty (with a message), a retry button, or gone so
 * that the content shows.
 */
public class StateView extends FrameLayout {
    private OnRetryClickListener onRetryClickListener;

    public interface OnRetryClickListener {
        void onRetryClick();
    }

    public StateView(Context context) {
        super(context);
    }

    public StateView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnRetryClickListener(OnRetryClickListener onRetryClickListener) {
        this.onRetryClickListener = onRetryClickListener;
    }

    /**
     * Removing the old children first keeps exactly one template inside. Because inflate attaches
     * to this view, it returns this view, and findViewById then searches the new template.
     */
    private View show(int layout) {
        removeAllViews();
        setVisibility(VISIBLE);
        return LayoutInflater.from(getContext()).inflate(layout, this, true);
    }

    public void showLoading() {
        show(R.layout.template_loading);
    }

    public void showEmpty(String message) {
        ((TextView) show(R.layout.template_empty).findViewById(R.id.empty_tv)).setText(message);
    }

    public void showRetry() {
        // With no listener set, the retry tap does nothing.
        show(R.layout.template_retry).findViewById(R.id.retry).setOnClickListener(v -> {
            if (onRetryClickListener != null) onRetryClickListener.onRetryClick();
        });
    }

    /**
     * GONE, unlike INVISIBLE, also gives up the overlay's layout space.
     */
    public void showContent() {
        removeAllViews();
        setVisibility(GONE);
    }
}
