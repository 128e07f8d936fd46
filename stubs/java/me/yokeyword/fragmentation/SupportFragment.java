/*
 * Stand-in for Fragmentation (me.yokeyword.fragmentation), which this build's registry does not
 * serve: a fragment that can start other fragments in its own container.
 *
 * start() adds the new fragment to the container this fragment is in, hides this one and puts
 * the change on the back stack, so popping it shows this fragment again. A fragment started
 * with startForResult() reports what it set with setFragmentResult() (RESULT_CANCELED and null
 * data if nothing) to the starter's onFragmentResult() when it is popped. onEnterAnimationEnd()
 * is called once after each creation of the fragment's view (posted on the view).
 */
package me.yokeyword.fragmentation;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import java.util.List;
import java.util.UUID;

import me.yokeyword.fragmentation.anim.FragmentAnimator;

public class SupportFragment extends Fragment {

    private static final String ARG_REQUEST_CODE = "fragmentation_stand_in:request_code";
    private static final String ARG_STARTER_TAG = "fragmentation_stand_in:starter_tag";

    protected FragmentActivity _mActivity;

    private int resultCode = Activity.RESULT_CANCELED;
    private Bundle resultData;
    private SupportFragment resultStarter;
    private boolean resultDelivered;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        _mActivity = getActivity();
    }

    @Override
    public void onViewCreated(final View view, final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        view.post(new Runnable() {
            @Override
            public void run() {
                if (getView() == view && isAdded()) {
                    onEnterAnimationEnd(savedInstanceState);
                }
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        deliverResultIfPopped();
    }

    /** Return true to take the back press; the default leaves it to the activity. */
    public boolean onBackPressedSupport() {
        return false;
    }

    /** Called once after the fragment's view is created. */
    public void onEnterAnimationEnd(Bundle savedInstanceState) {
    }

    /** Called on the starter when a fragment it started with startForResult() is popped. */
    public void onFragmentResult(int requestCode, int resultCode, Bundle data) {
    }

    public void start(SupportFragment toFragment) {
        startFragment(toFragment);
    }

    public void startForResult(SupportFragment toFragment, int requestCode) {
        Bundle args = toFragment.getArguments();
        if (args == null) {
            args = new Bundle();
            toFragment.setArguments(args);
        }
        args.putInt(ARG_REQUEST_CODE, requestCode);
        args.putString(ARG_STARTER_TAG, getTag());
        toFragment.resultStarter = this;
        startFragment(toFragment);
    }

    public void setFragmentResult(int resultCode, Bundle bundle) {
        this.resultCode = resultCode;
        this.resultData = bundle;
    }

    /** Pops the top entry of the back stack this fragment is on. */
    public void pop() {
        FragmentManager fm = getParentFragmentManager();
        if (!fm.isStateSaved()) {
            fm.popBackStack();
        }
    }

    /**
     * Pops every fragment above the topmost fragment of the given class, and that fragment too
     * when includeTargetFragment is true. Nothing happens when no such fragment was added by
     * start(), startForResult() or loadRootFragment().
     */
    public void popTo(Class<?> targetFragmentClass, boolean includeTargetFragment) {
        FragmentManager fm = getParentFragmentManager();
        List<Fragment> fragments = fm.getFragments();
        for (int i = fragments.size() - 1; i >= 0; i--) {
            Fragment fragment = fragments.get(i);
            if (fragment.getClass().getName().equals(targetFragmentClass.getName())
                    && fragment.getTag() != null && !fragment.isRemoving()) {
                if (!fm.isStateSaved()) {
                    fm.popBackStack(fragment.getTag(),
                            includeTargetFragment ? FragmentManager.POP_BACK_STACK_INCLUSIVE : 0);
                }
                return;
            }
        }
    }

    private void startFragment(SupportFragment toFragment) {
        FragmentManager fm = getParentFragmentManager();
        String tag = newTag(toFragment);
        FragmentTransaction ft = fm.beginTransaction();
        Activity activity = getActivity();
        if (activity instanceof SupportActivity) {
            FragmentAnimator animator = ((SupportActivity) activity).getFragmentAnimatorForTransactions();
            if (animator != null) {
                ft.setCustomAnimations(animator.getEnter(), animator.getExit(),
                        animator.getPopEnter(), animator.getPopExit());
            }
        }
        ft.add(getId(), toFragment, tag)
                .hide(this)
                .addToBackStack(tag)
                .commit();
    }

    private void deliverResultIfPopped() {
        if (resultDelivered || !isRemoving()) {
            return;
        }
        Bundle args = getArguments();
        if (args == null || !args.containsKey(ARG_REQUEST_CODE)) {
            return;
        }
        resultDelivered = true;
        SupportFragment starter = null;
        String starterTag = args.getString(ARG_STARTER_TAG);
        if (starterTag != null) {
            Fragment found = getParentFragmentManager().findFragmentByTag(starterTag);
            if (found instanceof SupportFragment) {
                starter = (SupportFragment) found;
            }
        }
        if (starter == null) {
            starter = resultStarter;
        }
        if (starter == null || !starter.isAdded() || starter.isRemoving()) {
            return;
        }
        starter.onFragmentResult(args.getInt(ARG_REQUEST_CODE), resultCode, resultData);
    }

    /** A back stack name and tag that is unique to one added fragment. */
    static String newTag(Fragment fragment) {
        return fragment.getClass().getName() + "#" + UUID.randomUUID();
    }
}
