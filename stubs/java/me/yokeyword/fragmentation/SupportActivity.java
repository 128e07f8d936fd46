/*
 * Stand-in for Fragmentation (me.yokeyword.fragmentation), which this build's registry does not
 * serve: an activity whose back press goes through onBackPressedSupport().
 *
 * onBackPressedSupport() first offers the back press to the top visible SupportFragment of the
 * support fragment manager; if that does not take it and the back stack has more than one
 * entry, the top entry is popped; otherwise the activity finishes. loadRootFragment() adds the
 * root fragment as the first back stack entry, and SupportFragment.start() adds one entry per
 * started fragment, so back pops started fragments and finishes the activity at the root.
 */
package me.yokeyword.fragmentation;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import java.util.List;

import me.yokeyword.fragmentation.anim.FragmentAnimator;

public class SupportActivity extends AppCompatActivity {

    private FragmentAnimator fragmentAnimator;

    @Override
    public void onBackPressed() {
        onBackPressedSupport();
    }

    public void onBackPressedSupport() {
        FragmentManager fm = getSupportFragmentManager();
        SupportFragment top = findTopVisibleFragment(fm);
        if (top != null && top.onBackPressedSupport()) {
            return;
        }
        if (fm.getBackStackEntryCount() > 1 && !fm.isStateSaved()) {
            fm.popBackStack();
            return;
        }
        finish();
    }

    public void setFragmentAnimator(FragmentAnimator fragmentAnimator) {
        this.fragmentAnimator = fragmentAnimator;
    }

    FragmentAnimator getFragmentAnimatorForTransactions() {
        return fragmentAnimator;
    }

    public void loadRootFragment(int containerId, SupportFragment toFragment) {
        String tag = SupportFragment.newTag(toFragment);
        getSupportFragmentManager().beginTransaction()
                .add(containerId, toFragment, tag)
                .addToBackStack(tag)
                .commit();
    }

    /**
     * Only fragments of this manager are looked at, not their child fragments. Fragmentation
     * offers the back press to a nested top fragment first.
     */
    static SupportFragment findTopVisibleFragment(FragmentManager fm) {
        List<Fragment> fragments = fm.getFragments();
        for (int i = fragments.size() - 1; i >= 0; i--) {
            Fragment fragment = fragments.get(i);
            if (fragment instanceof SupportFragment && fragment.isAdded()
                    && !fragment.isHidden() && !fragment.isRemoving()) {
                return (SupportFragment) fragment;
            }
        }
        return null;
    }
}
