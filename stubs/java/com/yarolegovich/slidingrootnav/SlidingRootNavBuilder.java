/*
 * Stand-in for SlidingRootNav (com.yarolegovich.slidingrootnav), which this build's registry
 * does not serve: collects the options and injects the menu into an activity.
 *
 * inject() takes the activity's content view out of android.R.id.content and puts a layout in
 * its place that holds the menu layout behind and the original content in front, so views of
 * the menu layout can be found with activity.findViewById right after inject().
 * withSavedState is accepted; the menu starts as withMenuOpened says.
 */
package com.yarolegovich.slidingrootnav;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.yarolegovich.slidingrootnav.callback.DragStateListener;

import java.util.ArrayList;
import java.util.List;

public class SlidingRootNavBuilder {

    private final Activity activity;
    private int dragDistanceDp = 180;
    private float rootViewScale = 1f;
    private int rootViewElevationDp = 0;
    private int rootViewYTranslationDp = 0;
    private SlideGravity gravity = SlideGravity.LEFT;
    private boolean menuOpened = false;
    private boolean contentClickableWhenMenuOpened = true;
    private Bundle savedState;
    private int menuLayoutRes = 0;
    private final List<DragStateListener> dragStateListeners = new ArrayList<>();

    public SlidingRootNavBuilder(Activity activity) {
        this.activity = activity;
    }

    /** In dp. */
    public SlidingRootNavBuilder withDragDistance(int dp) {
        this.dragDistanceDp = dp;
        return this;
    }

    public SlidingRootNavBuilder withRootViewScale(float scale) {
        this.rootViewScale = scale;
        return this;
    }

    /** In dp. */
    public SlidingRootNavBuilder withRootViewElevation(int dp) {
        this.rootViewElevationDp = dp;
        return this;
    }

    /** In dp. */
    public SlidingRootNavBuilder withRootViewYTranslation(int dp) {
        this.rootViewYTranslationDp = dp;
        return this;
    }

    public SlidingRootNavBuilder withGravity(SlideGravity gravity) {
        this.gravity = gravity;
        return this;
    }

    public SlidingRootNavBuilder withMenuOpened(boolean opened) {
        this.menuOpened = opened;
        return this;
    }

    public SlidingRootNavBuilder withContentClickableWhenMenuOpened(boolean clickable) {
        this.contentClickableWhenMenuOpened = clickable;
        return this;
    }

    public SlidingRootNavBuilder withSavedState(Bundle state) {
        this.savedState = state;
        return this;
    }

    public SlidingRootNavBuilder withMenuLayout(int layoutRes) {
        this.menuLayoutRes = layoutRes;
        return this;
    }

    public SlidingRootNavBuilder addDragStateListener(DragStateListener listener) {
        this.dragStateListeners.add(listener);
        return this;
    }

    public SlidingRootNav inject() {
        ViewGroup contentParent = activity.findViewById(android.R.id.content);
        if (contentParent == null || contentParent.getChildCount() == 0) {
            throw new IllegalStateException("Call inject() after the activity's content view is set");
        }
        View oldRoot = contentParent.getChildAt(0);
        contentParent.removeView(oldRoot);

        float density = activity.getResources().getDisplayMetrics().density;
        SlidingRootNavLayout layout = new SlidingRootNavLayout(activity,
                dragDistanceDp * density, rootViewScale, rootViewElevationDp * density,
                rootViewYTranslationDp * density, gravity, contentClickableWhenMenuOpened,
                dragStateListeners);

        if (menuLayoutRes != 0) {
            View menu = LayoutInflater.from(activity).inflate(menuLayoutRes, layout.getMenuHolder(), false);
            layout.getMenuHolder().addView(menu);
        }
        layout.setContent(oldRoot);
        contentParent.addView(layout, 0, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        layout.setOpenedNow(menuOpened);
        return layout;
    }
}
