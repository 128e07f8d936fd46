/*
 * Shows a horizontal strip of images, each width / division_num pixels wide, which scrolls forward
 * one image every two seconds and wraps back to the start. setSize, setImagePaths and
 * setDivision_num must be called before the view is attached, because the children are built once
 * on the first attach. Touching the strip pauses the auto-scroll until release. The window losing
 * focus or the view detaching stops it. Tapping an image opens a full-screen preview of that
 * single image.
 */
package com.sollerio.gtmccloud.widget.catalog.view;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.graphics.Point;
import android.graphics.Rect;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bumptech.glide.Glide;
import com.sollerio.gtmccloud.widget.overscroll.OverScrollDecoratorHelper;
import com.sollerio.gtmccloud.widget.preview_picture.Module.previewlibrary.GPreviewBuilder;
import com.sollerio.gtmccloud.widget.preview_picture.bean.UserViewInfo;
import com.sollerio.gtmccloud.widget.view_tool.UtilTool;

import java.util.ArrayList;
import java.util.List;

public class HorizontalAutoScrollView extends HorizontalScrollView {
    /**
     * Defaults to one null entry and three visible images until the setters are called.
     */
    private Object[] res;
    private int division_num;
    private LinearLayout layout;
    private int width,height;

    public HorizontalAutoScrollView(Context context) {
        super(context, null);
        res = new Object[1];
        division_num = 3;
    }

    public HorizontalAutoScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        res = new Object[1];
        division_num = 3;
    }

    /**
     * One ImageView per path, e.g. width 900 and division_num 3 give 300 px wide images.
     */
    private void addImageView() {
        for (Object image : res) {
            ImageView imageView = new ImageView(getContext());
            imageView.setId(View.generateViewId());
            imageView.setLayoutParams(new LinearLayout.LayoutParams(width / division_num,height));
            layout.addView(imageView);
            showImage(imageView, image);
            imageView.setOnClickListener(v -> {
                List<UserViewInfo> listViewInfo = new ArrayList<>();
                Rect rect = new Rect();
                // The image's visible on-screen bounds, moved up by 52dp, are passed with the
                // image's string form as the single preview entry.
                v.getGlobalVisibleRect(rect, new Point(0, -UtilTool.dp2px(getContext(), 52)));
                rect.offset(0, -UtilTool.dp2px(getContext(), 52));

                UserViewInfo info = new UserViewInfo(rect, image.toString(), "", false, false, "");

                listViewInfo.add(info);


                // Casts the context, so the view must be created with an Activity context for a
                // tap to work.
                GPreviewBuilder.from(((Activity)getContext()))
                        .setData(listViewInfo)
                        .setCurrentIndex(0)
                        .setSingleFling(true)
                        .setType(GPreviewBuilder.IndicatorType.Number)
                        .start();
            });
        }
    }

    /**
     * Builds the children on the first attach, so sizes and images set after attaching are not
     * applied.
     */
    private void init() {
        OverScrollDecoratorHelper.setUpOverScroll(this);
        layout = new LinearLayout(getContext());
        layout.setId(View.generateViewId());
        // The row gets the full width and height, and its image children can add up to more than
        // that width, which is what the scroll view scrolls through.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width ,height);
        layout.setLayoutParams(params);
        layout.setOrientation(LinearLayout.HORIZONTAL);
        addView(layout);
        addImageView();
    }

    private void showImage(ImageView view, Object image) {
        Glide.with(this).load(image).into(view);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The null check keeps a detach and re-attach from building the row a second time.
        if (layout == null) init();
        setHorizontalScrollBarEnabled(false);
        setFocusable(false);

        // Keeps the auto-scroll index in step with manual scrolling, e.g. scrollX 650 with 300 px
        // items gives index 2.
        getViewTreeObserver().addOnScrollChangedListener(() -> {
            currentIndex = getScrollX() / (width / division_num);
        });

        // Starts the loop half a second after attach.
        handler.postDelayed(runnable, 500);
    }

    private Handler handler = new Handler();
    int currentIndex = 0;
    /**
     * Milliseconds between automatic steps; a touch release resumes after half of this.
     */
    int scrollDelay = 2000;
    private Runnable runnable = new Runnable() {
        @Override
        public void run() {
            int itemWidth = width / division_num;
            // The last starting index is res.length - division_num, so with 5 images and 3 visible
            // the index runs 0, 1, 2, 0; with fewer images than visible slots it stays at 0.
            if (currentIndex >= res.length - division_num) {
                currentIndex = 0;
            } else {
                currentIndex++;
            }
            // Animates the scrollX property to the target item's left edge over 500 ms.
            ObjectAnimator objectAnimator = ObjectAnimator.ofInt(HorizontalAutoScrollView.this, "scrollX", currentIndex * itemWidth);

            objectAnimator.setDuration(500);
            objectAnimator.start();
            // Reschedules itself, so the loop keeps running until its callbacks are removed.
            handler.postDelayed(runnable, scrollDelay);
        }
    };

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Stops the loop so no scroll is posted for a detached view.
        handler.removeCallbacks(runnable);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_MOVE:
                break;
            // A press pauses the loop and a release restarts it after scrollDelay / 2 (1000 ms).
            case MotionEvent.ACTION_DOWN:
                setHorizontalScrollBarEnabled(true);
                handler.removeCallbacks(runnable);
                break;
            case MotionEvent.ACTION_UP:
                setHorizontalScrollBarEnabled(false);
                handler.postDelayed(runnable, scrollDelay / 2);
                break;
        }
        Log.e("getPointerCount", ev.getPointerCount() + "");
        // Returns the superclass result so normal dragging and flinging still work.
        return super.onTouchEvent(ev);
    }

    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        super.onWindowFocusChanged(hasWindowFocus);
        if (hasWindowFocus) {
            // Removes first, so a pending post (the attach's or an earlier one) runs no second loop.
            handler.removeCallbacks(runnable);
            handler.postDelayed(runnable, 300);
        } else {
            // Losing focus stops the loop until focus returns.
            handler.removeCallbacks(runnable);
        }
    }

    /**
     * The images are only read when the row is built, but the array length also bounds the
     * auto-scroll index at every step.
     */
    public void setImagePaths(Object[] res) {
        this.res = res;
    }

    public void setDivision_num(int division_num) {
        this.division_num = division_num;
    }

    public void setSize(int width, int height) {
        this.width = width;
        this.height = height;
    }
}
