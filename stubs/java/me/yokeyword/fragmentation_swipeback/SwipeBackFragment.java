/*
 * Stand-in for Fragmentation's swipe-back module (me.yokeyword.fragmentation_swipeback), which
 * this build's registry does not serve: a SupportFragment whose view can be swiped away from
 * the left edge. A swipe over a third of the width pops the fragment (or finishes the activity
 * when it is the only back stack entry).
 */
package me.yokeyword.fragmentation_swipeback;

import android.view.View;

import androidx.fragment.app.FragmentManager;

import me.yokeyword.fragmentation.SupportFragment;

/**
 * Lacks the library's setSwipeBackEnable and edge settings.
 */
public class SwipeBackFragment extends SupportFragment {

    /** Wraps the fragment's view in a layout that follows a swipe from the left edge. */
    public View attachToSwipeBack(View view) {
        SwipeBackLayout layout = new SwipeBackLayout(view.getContext(), this);
        layout.setContentView(view);
        return layout;
    }

    void onSwipedBack() {
        if (!isAdded()) {
            return;
        }
        FragmentManager fm = getParentFragmentManager();
        if (fm.getBackStackEntryCount() > 1) {
            pop();
        } else if (_mActivity != null) {
            _mActivity.finish();
        }
    }
}
