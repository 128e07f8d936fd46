/*
 * Stand-in for Fragmentation (me.yokeyword.fragmentation), which this build's registry does not
 * serve: the four transition animations (anim resource ids, 0 for none) used when a
 * SupportFragment starts another one and when it is popped.
 */
package me.yokeyword.fragmentation.anim;

/**
 * Has no setters and is not Parcelable, unlike the library's.
 */
public class FragmentAnimator {

    private final int enter;
    private final int exit;
    private final int popEnter;
    private final int popExit;

    public FragmentAnimator(int enter, int exit, int popEnter, int popExit) {
        this.enter = enter;
        this.exit = exit;
        this.popEnter = popEnter;
        this.popExit = popExit;
    }

    public int getEnter() {
        return enter;
    }

    public int getExit() {
        return exit;
    }

    public int getPopEnter() {
        return popEnter;
    }

    public int getPopExit() {
        return popExit;
    }
}
