/*
 * Adds a rubber-band effect to a RecyclerView or a HorizontalScrollView by installing a touch
 * listener on it. Each setUpOverScroll wraps the view in a BaseOverscrollAdapter whose start and
 * end checks ask whether the view can still scroll toward that side. attach then registers the
 * listener and returns it. The listener records where the finger went down and, while the view
 * sits at the matching end, translates it by the drag divided by RESISTANCE. On release or cancel
 * it animates the translation back to zero.
 */
package com.sollerio.gtmccloud.widget.overscroll;

import android.annotation.SuppressLint;
import android.view.MotionEvent;
import android.view.View;
import android.widget.HorizontalScrollView;

import androidx.recyclerview.widget.RecyclerView;

import com.sollerio.gtmccloud.widget.overscroll.adapters.BaseOverscrollAdapter;

/**
 * Bounce at the ends of a scrolling view: dragging past the start or the end moves the view by
 * a third of the drag, and it springs back on release.
 */
public class OverScrollDecoratorHelper {
    public static final int ORIENTATION_VERTICAL = 0;
    public static final int ORIENTATION_HORIZONTAL = 1;
    /**
     * The drag divisor: a 90 px pull past the end moves the view by 30 px.
     */
    private static final float RESISTANCE = 3f;

    public static View.OnTouchListener setUpOverScroll(RecyclerView recyclerView, int orientation) {
        boolean vertical = orientation == ORIENTATION_VERTICAL;
        return attach(new BaseOverscrollAdapter() {
            @Override
            public View getView() {
                return recyclerView;
            }

            @Override
            public boolean isInAbsoluteStart() {
                // Direction -1 asks about scrolling toward the start; if the view cannot scroll
                // that way, it is already at the start.
                return vertical ? !recyclerView.canScrollVertically(-1) : !recyclerView.canScrollHorizontally(-1);
            }

            @Override
            public boolean isInAbsoluteEnd() {
                return vertical ? !recyclerView.canScrollVertically(1) : !recyclerView.canScrollHorizontally(1);
            }
        }, vertical);
    }

    public static View.OnTouchListener setUpOverScroll(HorizontalScrollView scrollView) {
        return attach(new BaseOverscrollAdapter() {
            @Override
            public View getView() {
                return scrollView;
            }

            @Override
            public boolean isInAbsoluteStart() {
                return !scrollView.canScrollHorizontally(-1);
            }

            @Override
            public boolean isInAbsoluteEnd() {
                return !scrollView.canScrollHorizontally(1);
            }
        }, false);
    }

    @SuppressLint("ClickableViewAccessibility")
    private static View.OnTouchListener attach(BaseOverscrollAdapter adapter, boolean vertical) {
        View.OnTouchListener listener = new View.OnTouchListener() {
            private float start = Float.NaN;

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Raw screen coordinates are used because the view's own translation would change
                // getX and getY while the view is being moved.
                float position = vertical ? event.getRawY() : event.getRawX();
                switch (event.getActionMasked()) {
                    case MotionEvent.ACTION_DOWN:
                        start = position;
                        break;
                    case MotionEvent.ACTION_MOVE:
                        // If the listener missed ACTION_DOWN, the first move becomes the origin,
                        // so the offset starts at zero.
                        if (Float.isNaN(start)) start = position;
                        float offset = (position - start) / RESISTANCE;
                        // A positive offset (finger moving down or right) counts only at the
                        // start, and a negative one only at the end. A drag in the middle of the
                        // content falls through and returns false, so the view scrolls normally.
                        if ((offset > 0 && adapter.isInAbsoluteStart()) || (offset < 0 && adapter.isInAbsoluteEnd())) {
                            if (vertical) v.setTranslationY(offset);
                            else v.setTranslationX(offset);
                            // Consuming the event stops the view from scrolling its content while
                            // it is being pulled.
                            return true;
                        }
                        break;
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                        start = Float.NaN;
                        // Both axes are animated back to zero over 200 ms, whatever the
                        // orientation.
                        v.animate().translationX(0).translationY(0).setDuration(200).start();
                        break;
                }
                return false;
            }
        };
        adapter.getView().setOnTouchListener(listener);
        return listener;
    }
}
