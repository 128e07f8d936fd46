/*
 * Makes a view draggable by installing its own touch, click and long-click listeners, which share
 * the mode field and the down point. A touch down resets mode to waiting. A move of more than one
 * pixel switches to dragging and shifts the view's layout. While mode is dragging, the click and
 * long-click handlers skip the outside listeners, so a drag does not also count as a tap. The
 * touch listener returns false, so the view's normal click and long-press detection still runs
 * after it.
 */
package com.sollerio.gtmccloud.widget.catalog.notes_view;

import android.annotation.SuppressLint;
import android.view.MotionEvent;
import android.view.View;

/**
 * 拖动view
 **/

public class DragViewUtil {
    private DragListener dragListener;
    private View.OnClickListener outsideClick;
    private View.OnLongClickListener outsideLongClick;

    private int mode = 0;//0:等待状态 1：拖动状态 2：单击状态 3：长按状态
    private float downX;
    private float downY;


    public DragViewUtil(View view, View.OnClickListener outsideClick, View.OnLongClickListener outsideLongClick) {
        this.outsideClick = outsideClick;
        this.outsideLongClick = outsideLongClick;
        // Field initializers run before this constructor body, so the three listener fields are
        // already set here.
        view.setOnTouchListener(touchListener);
        view.setOnClickListener(clickListener);
        view.setOnLongClickListener(longClickListener);
    }

    public void setDragListener(DragListener dragListener) {
        this.dragListener = dragListener;
    }


    private View.OnTouchListener touchListener = new View.OnTouchListener() {
        @SuppressLint("ClickableViewAccessibility")
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    if (dragListener != null) dragListener.onTouchDown(v);
                    mode = 0;
                    downX = event.getX();
                    downY = event.getY();
                    break;
                case MotionEvent.ACTION_MOVE:
                    if (mode == 0 || mode == 1) {
                        // Offsets are measured from the down point in the view's own coordinates;
                        // because the view moves by that offset, the finger ends up near the down
                        // point again locally, so downX/downY are not updated between moves.
                        float dx = event.getX() - downX;
                        float dy = event.getY() - downY;
                        if (Math.abs(dx) > 1 || Math.abs(dy) > 1) {
                            mode = 1;
                            // All four edges shift by the same offset, so the size stays the same;
                            // for example, left 100 with dx=10.6 becomes (int)110.6 = 110.
                            v.layout((int) (v.getLeft() + dx), (int) (v.getTop() + dy), (int) (v.getRight() + dx), (int) (v.getBottom() + dy));
                        }
                    }
                    break;
                case MotionEvent.ACTION_UP:
                    if (mode == 1 && dragListener != null) {
                        dragListener.onDragFinish(v);
                    }
                    break;
            }
            return false;
        }
    };

    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Mode 2 is recorded only when an outside listener exists.
            if (mode == 1) return;
            if (outsideClick != null) {
                mode = 2;
                outsideClick.onClick(v);
            }
        }
    };

    private View.OnLongClickListener longClickListener = new View.OnLongClickListener() {
        @Override
        public boolean onLongClick(View v) {
            // Returning false after a drag leaves the long press unconsumed.
            if (mode == 1) return false;
            if (outsideLongClick != null) {
                mode = 3;
                return outsideLongClick.onLongClick(v);
            }
            return false;
        }
    };

    public interface DragListener {
        /**
         * Called when the view is touched down.
         */
        void onTouchDown(View v);

        /**
         * Called when a drag of the view ends.
         */
        void onDragFinish(View v);
    }
}
