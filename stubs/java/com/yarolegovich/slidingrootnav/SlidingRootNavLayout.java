/*
 * Stand-in for SlidingRootNav (com.yarolegovich.slidingrootnav), which this build's registry
 * does not serve: the layout inject() puts in place of the activity's content. The menu lies
 * behind; opening moves the content aside (by the drag distance, scaled, towards the side
 * opposite the gravity) and shows the menu; closing puts the content back over it.
 */
package com.yarolegovich.slidingrootnav;

import android.content.Context;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.yarolegovich.slidingrootnav.callback.DragStateListener;

import java.util.ArrayList;
import java.util.List;

class SlidingRootNavLayout extends FrameLayout implements SlidingRootNav {

    private final float dragDistancePx;
    private final float rootViewScale;
    private final float rootViewElevationPx;
    private final float rootViewYTranslationPx;
    private final SlideGravity gravity;
    private final boolean contentClickableWhenOpened;
    private final List<DragStateListener> listeners;
    private final FrameLayout menuHolder;
    private final Rect hitRect = new Rect();
    private View content;
    private boolean opened;
    private boolean closingTap;

    SlidingRootNavLayout(Context context, float dragDistancePx, float rootViewScale,
                         float rootViewElevationPx, float rootViewYTranslationPx,
                         SlideGravity gravity, boolean contentClickableWhenOpened,
                         List<DragStateListener> listeners) {
        super(context);
        this.dragDistancePx = dragDistancePx;
        this.rootViewScale = rootViewScale;
        this.rootViewElevationPx = rootViewElevationPx;
        this.rootViewYTranslationPx = rootViewYTranslationPx;
        this.gravity = gravity;
        this.contentClickableWhenOpened = contentClickableWhenOpened;
        this.listeners = new ArrayList<>(listeners);
        menuHolder = new FrameLayout(context);
        addView(menuHolder, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
    }

    FrameLayout getMenuHolder() {
        return menuHolder;
    }

    void setContent(View view) {
        content = view;
        addView(view, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
    }

    /** Puts the menu in the given state without telling the listeners. */
    void setOpenedNow(boolean open) {
        opened = open;
        apply();
    }

    @Override
    public boolean isMenuOpened() {
        return opened;
    }

    @Override
    public void openMenu() {
        changeState(true);
    }

    @Override
    public void closeMenu() {
        changeState(false);
    }

    /**
     * The content jumps to its end position at once, with no animation and no in-between scale or
     * offset, unlike the library, which slides it; listeners still get onDragStart and then
     * onDragEnd, even when the menu is already in that state.
     */
    private void changeState(boolean open) {
        for (DragStateListener listener : new ArrayList<>(listeners)) {
            listener.onDragStart();
        }
        opened = open;
        apply();
        for (DragStateListener listener : new ArrayList<>(listeners)) {
            listener.onDragEnd(open);
        }
    }

    private void apply() {
        menuHolder.setVisibility(opened ? View.VISIBLE : View.INVISIBLE);
        if (content == null) {
            return;
        }
        if (opened) {
            float direction = gravity == SlideGravity.LEFT ? 1f : -1f;
            content.setTranslationX(direction * dragDistancePx);
            content.setTranslationY(rootViewYTranslationPx);
            content.setScaleX(rootViewScale);
            content.setScaleY(rootViewScale);
            content.setElevation(rootViewElevationPx);
        } else {
            content.setTranslationX(0f);
            content.setTranslationY(0f);
            content.setScaleX(1f);
            content.setScaleY(1f);
            content.setElevation(0f);
        }
    }

    private boolean isOnContent(MotionEvent event) {
        if (content == null) {
            return false;
        }
        content.getHitRect(hitRect);
        return hitRect.contains((int) event.getX(), (int) event.getY());
    }

    /**
     * Only the tap that closes the menu is caught here, while the library also lets the user drag
     * the content to open or close the menu.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (opened && !contentClickableWhenOpened
                && event.getActionMasked() == MotionEvent.ACTION_DOWN && isOnContent(event)) {
            closingTap = true;
            return true;
        }
        return super.onInterceptTouchEvent(event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (closingTap) {
            int action = event.getActionMasked();
            if (action == MotionEvent.ACTION_UP) {
                closingTap = false;
                if (opened) {
                    closeMenu();
                }
            } else if (action == MotionEvent.ACTION_CANCEL) {
                closingTap = false;
            }
            return true;
        }
        return super.onTouchEvent(event);
    }
}
