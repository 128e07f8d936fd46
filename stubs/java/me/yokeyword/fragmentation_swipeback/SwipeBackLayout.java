/*
 * Stand-in for Fragmentation's swipe-back module (me.yokeyword.fragmentation_swipeback), which
 * this build's registry does not serve: the layout that wraps a SwipeBackFragment's view. A
 * horizontal drag that starts at the left edge moves the view along; released past a third of
 * the width it tells the fragment, otherwise the view goes back in place.
 */
package me.yokeyword.fragmentation_swipeback;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;

class SwipeBackLayout extends FrameLayout {

    private final SwipeBackFragment fragment;
    private final float edgeSize;
    private final int touchSlop;
    private View content;
    private boolean edgeDown;
    private boolean dragging;
    private float downX;
    private float downY;

    SwipeBackLayout(Context context, SwipeBackFragment fragment) {
        super(context);
        this.fragment = fragment;
        this.edgeSize = 20 * context.getResources().getDisplayMetrics().density;
        this.touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    void setContentView(View view) {
        content = view;
        ViewGroup.LayoutParams params = view.getLayoutParams();
        if (params == null) {
            params = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }
        addView(view, params);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                downY = event.getY();
                edgeDown = downX <= edgeSize;
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                if (edgeDown && startsDrag(event)) {
                    dragging = true;
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                edgeDown = false;
                break;
            default:
                break;
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Only reached when no child took the touch.
                downX = event.getX();
                downY = event.getY();
                edgeDown = downX <= edgeSize;
                dragging = false;
                return edgeDown;
            case MotionEvent.ACTION_MOVE:
                if (!dragging && edgeDown && startsDrag(event)) {
                    dragging = true;
                }
                if (dragging && content != null) {
                    content.setTranslationX(Math.max(0f, event.getX() - downX));
                }
                return edgeDown;
            case MotionEvent.ACTION_UP:
                // Only the drag distance decides the swipe here: release velocity is ignored, so a
                // quick fling shorter than a third of the width stays put, unlike Fragmentation's
                // layout, which also completes on a rightward fling.
                boolean swiped = dragging && event.getX() - downX > getWidth() / 3f;
                reset();
                if (swiped) {
                    fragment.onSwipedBack();
                }
                return true;
            case MotionEvent.ACTION_CANCEL:
                reset();
                return true;
            default:
                return edgeDown;
        }
    }

    private boolean startsDrag(MotionEvent event) {
        float dx = event.getX() - downX;
        float dy = Math.abs(event.getY() - downY);
        return dx > touchSlop && dx > dy;
    }

    /**
     * A release short of the threshold snaps the view back at once with no settle animation,
     * unlike Fragmentation's layout, which slides it back into place.
     */
    private void reset() {
        edgeDown = false;
        dragging = false;
        if (content != null) {
            content.setTranslationX(0f);
        }
    }
}
