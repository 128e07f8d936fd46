/*
 * Plays a list of images as frames, advancing one frame per second to suggest a rotating
 * 360-degree view. A horizontal drag steps through the frames in proportion to the distance moved.
 * A tap opens a full-screen preview of the current frame. Auto-rotation stops while a finger is
 * down, resumes when a drag ends, and is restarted on each window focus gain.
 */
package com.sollerio.gtmccloud.widget.catalog.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Point;
import android.graphics.Rect;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;

import com.bumptech.glide.Glide;
import com.sollerio.gtmccloud.widget.preview_picture.Module.previewlibrary.GPreviewBuilder;
import com.sollerio.gtmccloud.widget.preview_picture.bean.UserViewInfo;
import com.sollerio.gtmccloud.widget.view_tool.UtilTool;

import java.util.ArrayList;
import java.util.List;

public class Surround360View extends AppCompatImageView implements View.OnTouchListener {
    /**
     * Index of the frame on screen, kept within 0 to res.length - 1.
     */
    private int position = 0;
    private float datumX = 0;
    /**
     * Pixels of drag per frame step, derived from the frame count in setImagePaths.
     */
    private float distanceThreshold;
    private Object[] res;
    private int width,height;

    public Surround360View(Context context) {
        super(context, null);

        setOnTouchListener(this);
        // Only this constructor starts the loop; since post runs it later, setImagePaths must be
        // called right after construction, before the loop first runs.
        handler.post(runnable);
    }

    public Surround360View(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnTouchListener(this);
    }

    private Handler handler = new Handler();
    private Runnable runnable = new Runnable() {
        @Override
        public void run() {
            // Wraps around, e.g. with 4 frames position 3 becomes 0.
            position++;
            position = position % res.length;

            showImage();
            // One frame per second.
            handler.postDelayed(runnable, 1000);
        }
    };

    @SuppressLint("CheckResult")
    private void showImage() {
        Glide.with(this)
                .load(res[position])
                .into(this);
    }

    /**
     * Touch-down point, used to tell a tap from a drag on release.
     */
    float downX,downY;

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        return super.dispatchTouchEvent(event);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        handler.removeCallbacks(runnable);
    }


    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                downY = event.getY();
                datumX = event.getX();
                // Stops auto rotation while the finger is down.
                handler.removeCallbacks(runnable);
                break;
            case MotionEvent.ACTION_UP:
                // a tap (no real movement) opens the preview; a drag resumes auto rotation
                if (Math.abs((int) (event.getX() - downX)) < 10 && Math.abs((int) (event.getY() - downY)) < 10) {
                    List<UserViewInfo> listViewInfo = new ArrayList<>();
                    Rect rect = new Rect();
                    v.getGlobalVisibleRect(rect, new Point(0, -UtilTool.dp2px(getContext(), 52)));
                    rect.offset(0, -UtilTool.dp2px(getContext(), 52));

                    // The same preview flow as the auto-scroll strip, using the current frame's
                    // string form as its path.
                    UserViewInfo info = new UserViewInfo(rect, res[position].toString(), "", false, false, "");

                    listViewInfo.add(info);


                    GPreviewBuilder.from(((Activity)getContext()))
                            .setData(listViewInfo)
                            .setCurrentIndex(0)
                            .setSingleFling(true)
                            .setType(GPreviewBuilder.IndicatorType.Number)
                            .start();
                    // Returns without restarting the loop, so after a tap rotation resumes only on
                    // a later focus gain or the end of a drag.
                    return true;
                }
                // Restarts the loop at once after a drag.
                handler.post(runnable);
                break;
            case MotionEvent.ACTION_MOVE:
                float moveX = event.getX();
                float compareX = moveX - datumX;
                // datumX is not moved here, so small moves add up until they pass the threshold.
                if (Math.abs(compareX) <= distanceThreshold) {
                    break;
                }

                // Dragging left advances frames and dragging right goes back; e.g. threshold 20,
                // position 2 and compareX -50 give 2 + 2.5 = 4.5, truncated to 4.
                position = (int) (position - compareX / distanceThreshold);

                // Brings a negative result back into range before the modulo.
                while (position < 0) {
                    position += res.length;
                }
                position = position % res.length;

                showImage();
                // The next step is measured from this point, not from the touch-down point.
                datumX = event.getX();
                break;
        }
        return true;
    }

    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        super.onWindowFocusChanged(hasWindowFocus);
        if (hasWindowFocus) {
            // Removes first, so the constructor's loop or an earlier one runs no second loop.
            handler.removeCallbacks(runnable);
            handler.postDelayed(runnable, 300);
        } else {
            handler.removeCallbacks(runnable);
        }
    }

    public void setImagePaths(Object[] res) {
        this.res = res;
        // Integer division: 1024 / (n * 5), so 10 frames give a 20 px step.
        distanceThreshold = (1024 / (res.length * 5));
    }

    public void setSize(int width, int height) {
        this.width = width;
        this.height = height;
    }
}
