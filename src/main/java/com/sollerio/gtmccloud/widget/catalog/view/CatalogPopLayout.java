/*
 * A draggable overlay shows a video, PDF or image inside a rounded card sized from the screen. The
 * constructor stores the path and background color and runs init, which builds the card in
 * initView and then picks a content view by file extension. addVideo, addPDF and addImage each
 * place their view below the top bar at the card size. The back button removes the overlay from
 * its parent and releases all videos. The full button opens the same content full screen by a
 * route that depends on the extension. Dragging moves the card in onTouch by rewriting its
 * margins, and lastX and lastY carry the previous touch point between events.
 */
package com.sollerio.gtmccloud.widget.catalog.view;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.drawable.GradientDrawable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.databinding.DataBindingUtil;

import com.sollerio.gtmccloud.R;
import com.sollerio.gtmccloud.activity.BaseActivity;
import com.sollerio.gtmccloud.activity.CatalogReaderActivity;
import com.sollerio.gtmccloud.databinding.CatalogPopLayoutBinding;
import com.sollerio.gtmccloud.widget.ActivityTag;
import com.sollerio.gtmccloud.widget.DataBinding;
import com.sollerio.gtmccloud.widget.StaticMethodPack;
import com.sollerio.gtmccloud.widget.pdf_handler.PDFLayout;
import com.sollerio.gtmccloud.widget.preview_picture.Module.previewlibrary.GPreviewBuilder;
import com.sollerio.gtmccloud.widget.preview_picture.bean.UserViewInfo;
import com.sollerio.gtmccloud.widget.view_tool.UtilTool;
import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.shuyu.gsyvideoplayer.utils.OrientationUtils;
import com.shuyu.gsyvideoplayer.video.NormalGSYVideoPlayer;
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;

import java.util.ArrayList;

public class CatalogPopLayout extends RelativeLayout implements View.OnTouchListener {
    CatalogPopLayoutBinding binding;
    /**
     * Card content size in pixels, set in initView before any content view is added and reused by
     * onTouch to keep the width fixed while dragging.
     */
    int layoutWidth, layoutHeight;
    /**
     * Raw screen coordinates of the previous touch event, seeded on down and refreshed after each
     * move.
     */
    private int lastX;
    private int lastY;

    StandardGSYVideoPlayer videoPlayer;
    OrientationUtils orientationUtils;
    String filePath, backgroundHex;
    ImageView imageView;
    /**
     * Lower-cased text after the last dot of filePath; the full-screen handler branches on it.
     */
    String fileExtension;

    public CatalogPopLayout(Context context, String filePath, String backgroundHex) {
        super(context);
        this.filePath = filePath;
        this.backgroundHex = backgroundHex;
        init();
    }

    private void addImage(String path) {

        imageView = new ImageView(getContext());
        imageView.setBackgroundColor(Color.BLACK);

        LayoutParams layoutParams = new LayoutParams(layoutWidth, layoutHeight);
        layoutParams.addRule(RelativeLayout.BELOW, findViewById(R.id.top_layout).getId());
        binding.contentLayout.addView(imageView, layoutParams);
        DataBinding.loadImage(imageView, path);
    }

    private void addPDF(String path) {
        PDFLayout pdfLayout = new PDFLayout(getContext(), null);
        LayoutParams layoutParams = new LayoutParams(layoutWidth, layoutHeight);
        layoutParams.addRule(RelativeLayout.BELOW, findViewById(R.id.top_layout).getId());
        binding.contentLayout.addView(pdfLayout, layoutParams);
        pdfLayout.setPdfScrollHandle(null);
        pdfLayout.into(path);
    }

    private void addVideo(String path) {
        Log.e("url", path);
        videoPlayer = new NormalGSYVideoPlayer(getContext());

        LayoutParams layoutParams = new LayoutParams(layoutWidth, layoutHeight);
        layoutParams.addRule(RelativeLayout.BELOW, findViewById(R.id.top_layout).getId());
        binding.contentLayout.addView(videoPlayer, layoutParams);

        // The context must be a CatalogReaderActivity or this cast throws.
        orientationUtils = new OrientationUtils((CatalogReaderActivity) getContext(), videoPlayer);

        videoPlayer.setUp(path, true, "");

        videoPlayer.getFullscreenButton().setVisibility(GONE);
        videoPlayer.getBackButton().setVisibility(INVISIBLE);
        videoPlayer.getTitleTextView().setVisibility(INVISIBLE);
        videoPlayer.setShowFullAnimation(true);


        videoPlayer.setRotateWithSystem(true);
        videoPlayer.setNeedShowWifiTip(false);
        videoPlayer.setIsTouchWiget(false);
        videoPlayer.setHideKey(false);
        videoPlayer.setDialogProgressColor(Color.LTGRAY, Color.LTGRAY);


        // Playback starts as soon as the overlay is built, with no user tap needed.
        videoPlayer.startPlayLogic();
    }

    private void init() {
        initView();
        // Any exception while adding content is swallowed, so the card can still appear with only
        // its top bar.
        try {
            // A path with no dot gives index -1, so the whole path becomes the extension and
            // matches no type; "a/b.MP4" gives "mp4".
            int index = filePath.lastIndexOf(".");
            fileExtension = filePath.substring(index + 1).toLowerCase();

            if (fileExtension.equals("mp4") || fileExtension.equals("mov")) {
                addVideo(filePath);
            } else if (fileExtension.equals("pdf")) {
                addPDF(filePath);
            } else if (fileExtension.equals("jpg") || fileExtension.equals("png") || fileExtension.equals("jpeg") || fileExtension.equals("gif")) {
                addImage(filePath);
            }
        }
        catch (Exception e)
        {

        }
    }

    private void initView() {

        // Tablet: width is 60% of screen width and height is half the width plus 42dp, so a 2000
        // px wide screen gives 1200 by 600 px plus 42dp.
        if (StaticMethodPack.isPad(getContext())) {
            layoutWidth = (int) (DataBinding.getScreenWidth() * 0.6);
            layoutHeight = (int) (layoutWidth * 2.0F / 4.0F) + UtilTool.getDP(getContext(), 42);
        } else {

            int screenOrient = getResources().getConfiguration().orientation;
            // Phone in landscape: height is 60% of screen height and width is twice that minus
            // 42dp.
            if (screenOrient == Configuration.ORIENTATION_LANDSCAPE) {
                layoutHeight = (int) (DataBinding.getScreenHeight() * 0.6);
                layoutWidth = layoutHeight * 2 - UtilTool.getDP(getContext(), 42);
            } else {
                // Phone in portrait: a 1080 px wide screen gives width 864 and height 432 plus
                // 42dp.
                layoutWidth = (int) (DataBinding.getScreenWidth() * 0.8);
                layoutHeight = (int) (layoutWidth * 2.0F / 4.0F) + UtilTool.getDP(getContext(), 42);
            }
        }

        // Runs from the constructor, when getParent() is still null, so the inflated root is
        // attached by the addView call below.
        binding = DataBindingUtil.inflate(LayoutInflater.from(getContext()), R.layout.catalog_pop_layout, (ViewGroup) this.getParent(), true);
        LayoutParams layoutParams = new LayoutParams(layoutWidth, LayoutParams.WRAP_CONTENT);
        // Centers the card with margins of half the screen minus half the card in each axis. The
        // card's own height is wrap_content, so centering uses layoutHeight.
        layoutParams.leftMargin = DataBinding.getScreenWidth() / 2 - layoutWidth / 2;
        layoutParams.topMargin = DataBinding.getScreenHeight() / 2 - layoutHeight / 2;

        binding.contentLayout.setLayoutParams(layoutParams);
        this.addView(binding.getRoot());

        int padding = UtilTool.getDP(getContext(), 6);
        // The same 6dp serves as bottom padding and corner radius.
        binding.contentLayout.setPadding(0, 0, 0, padding);
        GradientDrawable gd = new GradientDrawable();
        // initView runs outside init's try block, so a backgroundHex that Color.parseColor rejects
        // makes the constructor throw.
        gd.setColor(Color.parseColor("#" + backgroundHex));
        gd.setCornerRadius(padding);
        binding.contentLayout.setBackground(gd);
        binding.contentLayout.setOnTouchListener(this);


        // Releases every GSY video, not just this overlay's player.
        binding.back.setOnClickListener(v -> {
            ((ViewGroup) CatalogPopLayout.this.getParent()).removeView(CatalogPopLayout.this);
            GSYVideoManager.releaseAllVideos();
        });

        binding.full.setOnClickListener(v -> {
            if (fileExtension.equals("mp4") || fileExtension.equals("mov")) {
                // videoPlayer is assigned only in addVideo, which this branch's extension
                // guarantees was attempted.
                videoPlayer.startWindowFullscreen(getContext(), false, true);
            } else if (fileExtension.equals("pdf")) {
                Intent intent = new Intent();
                try {
                    // The PDF screen is resolved by class name at run time; if the class is not
                    // found, only a stack trace is printed.
                    intent.setClass(getContext(), Class.forName(ActivityTag.PdfActivityName));
                    intent.putExtra("pdfpath", filePath);
                    getContext().startActivity(intent);
                } catch (ClassNotFoundException e) {
                    e.printStackTrace();
                }
            } else if (fileExtension.equals("png") || fileExtension.equals("jpg") || fileExtension.equals("jpeg") || fileExtension.equals("gif")) {


                ArrayList<UserViewInfo> list = new ArrayList<>();
                Rect rect = new Rect();
                // The image's on-screen bounds, moved up by 52dp, go to the preview as the single
                // item's rectangle.
                imageView.getGlobalVisibleRect(rect, new Point(0, -UtilTool.dp2px(getContext(), 52f)));
                rect.offset(0, -UtilTool.dp2px(getContext(),52f));
                list.add(new UserViewInfo(rect,filePath,"",false,false,""));


                // The context must be a BaseActivity for this cast.
                GPreviewBuilder.from((BaseActivity) getContext())
                        .setData(list)
                        .setCurrentIndex(0)
                        .setSingleFling(true)
                        .setType(GPreviewBuilder.IndicatorType.Number)
                        .start();
            }
        });

    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        final int action = event.getAction();
        // Masking strips the pointer-index bits, so down and move match even during multi-touch.
        switch (action & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                lastX = (int) event.getRawX();
                lastY = (int) event.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                int dx = (int) event.getRawX() - lastX;
                int dy = (int) event.getRawY() - lastY;

                // The new position is the view's current edge plus the finger delta; left 100 and
                // a 15 px drag right give leftMargin 115.
                int left = v.getLeft() + dx;
                int top = v.getTop() + dy;
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) v.getLayoutParams();
                params.width = layoutWidth;
                params.leftMargin = left;
                params.topMargin = top;
                v.setLayoutParams(params);

                lastX = (int) event.getRawX();
                lastY = (int) event.getRawY();
                break;
        }
        binding.contentLayout.invalidate();
        // Returns true for every event, so the card consumes all touches, including taps on its
        // content.
        return true;
    }
}
