/*
 * Stand-in for Fragmentation (me.yokeyword.fragmentation), which this build's registry does not
 * serve: the horizontal transition. The stand-in has no slide animation resources, so it
 * switches fragments without animation.
 */
package me.yokeyword.fragmentation.anim;

public class DefaultHorizontalAnimator extends FragmentAnimator {

    public DefaultHorizontalAnimator() {
        super(0, 0, 0, 0);
    }
}
