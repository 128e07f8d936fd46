/*
 * Animates a menu in which a menu button expands or collapses a set of item views. While
 * collapsed, each item sits over the menu button's centre. The constructor sets rotation pivots
 * and installs a click handler. On the first click, init measures on-screen positions and records
 * each item's collapsed offset. openAnimator then animates items to translation 0 (their laid-out
 * spot) while spinning them, and closeAnimator animates them back to the recorded offsets. Both
 * animations share mAniListener, which shows items at the start and, at the end, applies mIsOpen
 * and the hide-id list to item visibility and enabled state before re-enabling the menu button.
 */
package com.sollerio.gtmccloud.widget.catalog.Helper;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.view.View;
import android.widget.LinearLayout;

import java.util.ArrayList;

public class MenuAnimationHelper {

    private LinearLayout mParentLinearLayout;
    private View mMenuBtn;
    private View[] mItemBtns;

    /**
     * mIsOpen is flipped before an animation starts, so it holds the target state while the
     * animation runs.
     */
    private boolean mIsOpen      = false;
    private boolean mIsInit      = false;

    /**
     * Milliseconds, passed to AnimatorSet.setDuration for both directions.
     */
    private int mAnimationDuration    = 500;
    private int mMenuBtnOpenRotation  = 45;
    private int mMenuBtnCloseRotation = 0;
    /**
     * ObjectAnimator with one value animates from the current rotation. An item starting at 0 goes
     * 0 to 720 on open, then 720 to -720 on close, which is four turns back.
     */
    int itemOpenRotation  = 360 * 2;
    int itemCloseRotation = -360 * 2;
    /**
     * Ids of items kept invisible even while the menu is open; the list is matched against
     * View.getId().
     */
    private ArrayList<Integer>  mHideItems = new ArrayList<Integer>();
    /**
     * Shared by the open and close animations and added before any caller-supplied listener.
     */
    private Animator.AnimatorListener mAniListener = new Animator.AnimatorListener() {
        @Override
        public void onAnimationStart(Animator animation) {
            // Display if the id is not in the hideId list
            for (View btn : mItemBtns) {
                // Every item is shown during the animation unless its id is in mHideItems.
                int    visibility = View.VISIBLE;

                for (int id : mHideItems) {
                    if (btn.getId() == id) {
                        visibility = View.INVISIBLE;
                        break;
                    }
                }

                btn.setVisibility(visibility);
            }
        }

        @Override
        public void onAnimationEnd(Animator animation) {
            // mIsOpen already holds the new state here, so a finished close hides and disables
            // every item.
            setBtnVisibility();
            // Undoes the disable done in the click handler, so a click can't start a second
            // animation while one is running.
            mMenuBtn.setEnabled(true);
        }

        @Override
        public void onAnimationCancel(Animator animation) {

        }

        @Override
        public void onAnimationRepeat(Animator animation) {

        }
    };

    /**
     * Per-item offset from the laid-out position to the collapsed position over the menu button
     * centre; all zero until init runs.
     */
    int[]   itemClosedTranslationX;
    int[]   itemClosedTranslationY;

    public MenuAnimationHelper(LinearLayout menu,
                               View menuBtn,
                               View... itemBtns) {
        mParentLinearLayout = menu;
        mMenuBtn = menuBtn;
        mItemBtns = itemBtns;

        // Both the menu button and the items must have LinearLayout.LayoutParams, or these casts
        // throw. Pivots come from the declared layout width and height.
        LinearLayout.LayoutParams parentParams = (LinearLayout.LayoutParams) menuBtn.getLayoutParams();

        mMenuBtn.setPivotX(parentParams.width / 2);
        mMenuBtn.setPivotY(parentParams.height / 2);

        for (View view : mItemBtns) {
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) view.getLayoutParams();

            view.setPivotX(params.width / 2);
            view.setPivotY(params.height / 2);
        }

        // Only sized here; positions can't be measured until layout, so filling them waits for the
        // first click.
        itemClosedTranslationX = new int[itemBtns.length];
        itemClosedTranslationY = new int[itemBtns.length];


        mMenuBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mMenuBtn.setEnabled(false);
                // Measuring is deferred to the first click because getLocationOnScreen and
                // getWidth depend on a finished layout.
                if (!mIsInit) {
                    mIsInit = true;
                    init();
                }

                if (!mIsOpen) {
                    openAnimator(null);
                } else {
                    closeAnimator(null);
                }
            }
        });
    }

    private void init() {
        int[] positionBtn = new int[2];
        mMenuBtn.getLocationOnScreen(positionBtn);
        // Turns the button's top-left screen corner into its centre.
        positionBtn[0] += mMenuBtn.getWidth() / 2;
        positionBtn[1] += mMenuBtn.getHeight() / 2;

        for (int i = 0; i < mItemBtns.length; i++) {
            View btn = mItemBtns[i];
            int btnWidth = btn.getWidth();
            int btnHeight = btn.getHeight();
            int[] pointBtn = new int[2];
            btn.getLocationOnScreen(pointBtn);
            // Example: menu button at (100,200), 40x40, gives a centre of (120,220). An item at
            // (300,200), 20x20, gets translationX = 120-300-10 = -190 and translationY =
            // 220-200-10 = 10, which puts its centre on the menu centre.
            int translationX = positionBtn[0] - pointBtn[0] - btnWidth / 2;
            int translationY = positionBtn[1] - pointBtn[1] - btnHeight / 2;
            btn.setTranslationX(translationX);
            btn.setTranslationY(translationY);
            // Items are made visible at the collapsed spot; the end listener hides them again
            // while closed.
            btn.setVisibility(View.VISIBLE);

            itemClosedTranslationX[i] = translationX;
            itemClosedTranslationY[i] = translationY;
        }
    }

    private void openAnimator(Animator.AnimatorListener listener) {
        if (!mIsInit) {
            return;
        }

        if (mIsOpen) {
            return;
        }

        // Set before start so onAnimationEnd sees the open state.
        mIsOpen = true;

        //1. 初始化 AnimatorSet for BtnMenu
        AnimatorSet animatorSet = new AnimatorSet();
        //2. 初始化 Animator for mItemBtns
        Animator [] animators = new Animator[1 + mItemBtns.length];

        //2.1 Menu Button
        PropertyValuesHolder pvhRotation = PropertyValuesHolder.ofFloat(View.ROTATION, mMenuBtnOpenRotation);
        Animator menuBtnAnimator = ObjectAnimator.ofPropertyValuesHolder(mMenuBtn, pvhRotation);
        animators[0] =  menuBtnAnimator;
        //2.2 Items Button
        for (int i = 0; i < mItemBtns.length; i++) {
            View v = mItemBtns[i];
            //移动到坐标0
            PropertyValuesHolder pvhTranX = PropertyValuesHolder.ofFloat(View.TRANSLATION_X, 0);
            PropertyValuesHolder pvhTranY = PropertyValuesHolder.ofFloat(View.TRANSLATION_Y, 0);
            PropertyValuesHolder pvhItemRotation = PropertyValuesHolder.ofFloat(View.ROTATION, itemOpenRotation);
            Animator itemAnimator = ObjectAnimator.ofPropertyValuesHolder(v, pvhTranX, pvhTranY, pvhItemRotation);
            animators[1 + i] = itemAnimator;
        }

        //3.1 AnimatorSet add animators
        animatorSet.playTogether(animators);

        //3.2 default animation effect
        animatorSet.setDuration(mAnimationDuration);
        animatorSet.addListener(mAniListener);

        if (listener != null) {
            animatorSet.addListener(listener);
        }

        animatorSet.start();
    }

    /**
     * Enabled follows mIsOpen. When closed, every item is invisible whatever the hide list holds.
     */
    private void setBtnVisibility() {
        for (View view : mItemBtns) {
            view.setEnabled(mIsOpen);
            if (mIsOpen) {
                int    visibility = View.VISIBLE;

                for (int id : mHideItems) {
                    if (view.getId() == id) {
                        visibility = View.INVISIBLE;
                        break;
                    }
                }

                view.setVisibility(visibility);
            }
            else {
                view.setVisibility(View.INVISIBLE);
            }
        }
    }

    /**
     * Duplicates are skipped, and the change applies at once, not just at the next animation.
     */
    public void addHideId(Integer id) {
        if (mHideItems.indexOf(id) == -1) {
            mHideItems.add(id);
        }
        setBtnVisibility();
    }

    /**
     * Jumps to the closed state without animating; item rotation is left as it is. Before init the
     * offsets are 0, so items stay at their laid-out spot but become invisible.
     */
    public void close() {
        mIsOpen = false;
        mMenuBtn.setRotation(mMenuBtnCloseRotation);
        for (int i = 0; i < mItemBtns.length; i++) {
            View v = mItemBtns[i];
            v.setTranslationX(itemClosedTranslationX[i]);
            v.setTranslationY(itemClosedTranslationY[i]);
        }

        setBtnVisibility();
        mMenuBtn.setEnabled(true);
    }

    public void closeAnimator(Animator.AnimatorListener listener) {
        if (!mIsInit) {
            return;
        }

        if (!mIsOpen) {
            return;
        }

        // A 0, 0 last offset is taken to mean the positions were never measured, so they are
        // measured again; an item in a row level with the menu button keeps its X offset. An
        // empty item list throws here.
        if (itemClosedTranslationX[itemClosedTranslationX.length - 1] == 0 && itemClosedTranslationY[itemClosedTranslationY.length - 1] == 0) {
            init();
        }

        mIsOpen = false;

        //1. 初始化 AnimatorSet for BtnMenu
        AnimatorSet animatorSet = new AnimatorSet();
        //2. 初始化 Animator for mItemBtns
        Animator [] animators = new Animator[1 + mItemBtns.length];

        //2.1 Menu Button
        PropertyValuesHolder pvhRotation = PropertyValuesHolder.ofFloat(View.ROTATION, mMenuBtnCloseRotation);
        Animator menuBtnAnimator = ObjectAnimator.ofPropertyValuesHolder(mMenuBtn, pvhRotation);
        animators[0] =  menuBtnAnimator;
        //2.2 Items Button
        for (int i = 0; i < mItemBtns.length; i++) {
            View v = mItemBtns[i];

            // Animates back to the offsets recorded by init.
            PropertyValuesHolder pvhTranX = PropertyValuesHolder.ofFloat(View.TRANSLATION_X, itemClosedTranslationX[i]);
            PropertyValuesHolder pvhTranY = PropertyValuesHolder.ofFloat(View.TRANSLATION_Y, itemClosedTranslationY[i]);
            // Ends at -720 degrees, so reopening spins forward again to 720.
            PropertyValuesHolder pvhItemRotation = PropertyValuesHolder.ofFloat(View.ROTATION, itemCloseRotation);

            Animator itemAnimator = ObjectAnimator.ofPropertyValuesHolder(v, pvhTranX, pvhTranY, pvhItemRotation);
            animators[1 + i] = itemAnimator;
        }

        //3.1 AnimatorSet add animators
        animatorSet.playTogether(animators);

        //3.2 default animation effect
        animatorSet.setDuration(mAnimationDuration);
        animatorSet.addListener(mAniListener);
        if (listener != null) {
            animatorSet.addListener(listener);
        }
        animatorSet.start();
    }

    public boolean isInit() {
        return mIsInit;
    }

    public boolean isOpen() {
        return mIsOpen;
    }

    public void removeHideId(Integer id) {
        // Because id is an Integer, List.remove(Object) runs, removing by value rather than by
        // index; an absent id changes nothing.
        mHideItems.remove(id);
        setBtnVisibility();
    }

    public void setMenuBtnOpenRotation(int menuBtnOpenRotation) {
        // Read when the next openAnimator builds its animation.
        mMenuBtnOpenRotation = menuBtnOpenRotation;
    }
}
