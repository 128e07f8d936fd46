/*
 * Builds an image-viewer overlay with a top bar and a bottom sheet. The top bar holds back, share
 * and info buttons plus title and page text, and the bottom sheet holds a description. Callers set
 * the flags and texts through the setters and then call setView. setView lays out the bar from
 * isShowShare and isShowDescription and wires the info button, the sheet's touch listener and the
 * sheet callback. Those three handlers share newState: the callback copies every sheet state into
 * it, the info button toggles on it, and the touch listener acts only while it is 0.
 */
package com.sollerio.gtmccloud.widget.message;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.sollerio.gtmccloud.R;
import com.sollerio.gtmccloud.widget.ExpandIconView;
import com.sollerio.gtmccloud.widget.view_tool.UtilTool;

public class ImageOverlayView extends RelativeLayout {

    /**
     * Assigned only by the one-argument constructor; the other code uses getContext() instead.
     */
    private Context context;
    public ImageView btnShare;
    public ImageView btnInfo;
    public ImageView backView;
    public View bottomSheet;
    private TextView tvTitle;
    private TextView tvPage;
    private TextView tvDescription;
    private ExpandIconView arrowIV;
    private String sharingText;
    private boolean isShowShare = false;
    private boolean isShowDescription = false;
    public BottomSheetBehavior mBottomSheetBehavior;
    /**
     * Starts at 0 and is set back to 0 after the info button expands the sheet. While it is 0, the
     * sheet's touch listener consumes touches.
     */
    private int newState = 0;


    public ImageOverlayView(Context context) {
        super(context);
        this.context = context;
        init();
    }

    public ImageOverlayView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ImageOverlayView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        // Inflates with this view as the parent, so the lookups below find its children.
        // BottomSheetBehavior.from throws unless bottom_sheet has a BottomSheetBehavior inside a
        // CoordinatorLayout.
        View root = inflate(getContext(), R.layout.view_image_overlay, this);

        tvPage           = root.findViewById(R.id.tvPage);
        // Nothing in this class makes the page text visible again.
        tvPage.setVisibility(View.INVISIBLE);
        tvTitle          = root.findViewById(R.id.tvTitle);
        backView         = root.findViewById(R.id.btnBack);
        btnShare         = root.findViewById(R.id.btnShare);
        btnInfo          = root.findViewById(R.id.btnInfo);
        bottomSheet      = findViewById(R.id.bottom_sheet);
        tvDescription    = root.findViewById(R.id.tvDescription);
        mBottomSheetBehavior = BottomSheetBehavior.from(bottomSheet);
        arrowIV = root.findViewById(R.id.expand_icon);
    }

    /**
     * Shrinks the peek height to 40 dp without changing the sheet's state.
     */
    public void closeSheetBehavior() {
        mBottomSheetBehavior.setPeekHeight(UtilTool.dp2px(getContext(), 40));
    }
    /**
     * Raises the peek height to 500 dp and requests the collapsed state, so a collapsed sheet
     * still shows 500 dp of the description.
     */
    public void openSheetBehavior() {
        mBottomSheetBehavior.setPeekHeight(UtilTool.dp2px(getContext(), 500));
        mBottomSheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);

    }

    /**
     * imgPath is parsed as a URI string, not as a file path. The chooser opens from this view's
     * context with the text stored by setShareText.
     */
    public void sendShareIntent(String imgPath, String nameWithoutExt) {
        Uri bmpUri = Uri.parse(imgPath);
        Intent shareIntent = new Intent();
        shareIntent.setAction(Intent.ACTION_SEND);
        shareIntent.putExtra(Intent.EXTRA_TEXT, sharingText);
        shareIntent.putExtra(Intent.EXTRA_SUBJECT, nameWithoutExt);
        shareIntent.putExtra(Intent.EXTRA_STREAM, bmpUri);
        // 增加临时权限许可
        shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

        shareIntent.setType("image/*");
        getContext().startActivity(Intent.createChooser(shareIntent, "Share"));
    }

    /**
     * Shares only the given text and ignores sharingText.
     */
    public void sendShareIntent(String content) {
        Intent shareIntent = new Intent();
        shareIntent.setAction(Intent.ACTION_SEND);
        shareIntent.setType("text/plain");
        shareIntent.putExtra(Intent.EXTRA_TEXT, content);
        getContext().startActivity(Intent.createChooser(shareIntent, "Share"));
    }

    /**
     * Read only in setView, so it must be set before that call.
     */
    public void setAllowDescription(boolean isShowDescription) {
        this.isShowDescription = isShowDescription;
    }

    /**
     * Read only in setView, so it must be set before that call.
     */
    public void setAllowShare(boolean isShowShare) {
        this.isShowShare = isShowShare;
    }

    public void setPage(String page) {
        tvPage.setText(page);
    }

    public void setShareText(String text) {
        this.sharingText = text;
    }

    public void setTitle(String title) {
        tvTitle.setText(title);
    }

    public void setTvDescription(String description) {
        tvDescription.setText(description);
    }

    public void setView() {

        // The back, share and info buttons each get a 40-by-40 box with this padding on every
        // side.
        int COMMON_PADDING = UtilTool.getDP(getContext(), 10);
        LayoutParams backViewParams = new LayoutParams(UtilTool.getDP(getContext(), 40), UtilTool.getDP(getContext(), 40));
        backViewParams.addRule(RelativeLayout.CENTER_VERTICAL);
        backViewParams.rightMargin = UtilTool.getDP(getContext(), 6);
        backView.setLayoutParams(backViewParams);
        backView.setPadding(COMMON_PADDING, COMMON_PADDING, COMMON_PADDING, COMMON_PADDING);



        LayoutParams btnShareParams = new LayoutParams(UtilTool.getDP(getContext(), 40), UtilTool.getDP(getContext(), 40));
        btnShareParams.addRule(RelativeLayout.CENTER_VERTICAL);
        btnShareParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        btnShareParams.rightMargin = UtilTool.getDP(getContext(), 6);
        btnShare.setLayoutParams(btnShareParams);
        btnShare.setPadding(COMMON_PADDING, COMMON_PADDING, COMMON_PADDING, COMMON_PADDING);

        if (isShowShare) {
            btnShare.setVisibility(VISIBLE);
        } else {
            // INVISIBLE keeps the button's space in the layout, so views placed relative to it
            // stay where they are.
            btnShare.setVisibility(View.INVISIBLE);
        }

        LayoutParams btnInfoParams = new LayoutParams(UtilTool.getDP(getContext(), 40), UtilTool.getDP(getContext(), 40));
        btnInfoParams.addRule(RelativeLayout.CENTER_VERTICAL);
        // When share is shown, info sits to its left; otherwise info takes the right edge itself.
        if (isShowShare) {
            btnInfoParams.addRule(RelativeLayout.LEFT_OF, btnShare.getId());
        } else {
            btnInfoParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        }
        btnInfoParams.rightMargin = UtilTool.getDP(getContext(), 6);
        btnInfo.setLayoutParams(btnInfoParams);
        btnInfo.setPadding(COMMON_PADDING, COMMON_PADDING, COMMON_PADDING, COMMON_PADDING);

        if (isShowDescription) {
            btnInfo.setVisibility(VISIBLE);
        } else {
            btnInfo.setVisibility(View.INVISIBLE);
        }
        // If newState is collapsed, a click expands the sheet and sets newState to 0 until the
        // callback reports a state. From expanded or any other value, a click shrinks the peek
        // height to 40 dp and records collapsed.
        btnInfo.setOnClickListener(v -> {
            if (newState == BottomSheetBehavior.STATE_COLLAPSED) {
                mBottomSheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
                newState = 0;
            } else if (newState == BottomSheetBehavior.STATE_EXPANDED) {
                closeSheetBehavior();
                newState = BottomSheetBehavior.STATE_COLLAPSED;
            } else {
                closeSheetBehavior();
                newState = BottomSheetBehavior.STATE_COLLAPSED;
            }


        });

        LayoutParams tvTitleParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        tvTitleParams.addRule(RelativeLayout.RIGHT_OF, backView.getId());
        // The title stretches from the back button to whichever right-hand button is the innermost
        // one.
        if (isShowDescription) {
            tvTitleParams.addRule(RelativeLayout.LEFT_OF, btnInfo.getId());
        } else {
            tvTitleParams.addRule(RelativeLayout.LEFT_OF, btnShare.getId());
        }

        tvTitleParams.addRule(RelativeLayout.CENTER_VERTICAL);
        tvTitle.setLayoutParams(tvTitleParams);
        tvTitle.setMaxLines(1);
        tvTitle.setTextSize(18f);
        // Middle ellipsis keeps both the start and the end of a long title visible.
        tvTitle.setEllipsize(TextUtils.TruncateAt.MIDDLE);
        tvTitle.setGravity(Gravity.CENTER);
        tvTitle.setTextColor(Color.WHITE);

        tvPage.setMaxLines(1);
        tvPage.setTextSize(18f);
        tvPage.setTextColor(Color.WHITE);

        // While newState is 0, this listener consumes the sheet's touches. For other values it
        // returns false and lets the touches pass on.
        bottomSheet.setOnTouchListener(new OnTouchListener() {
            float touchStartY = 0;

            @SuppressLint("ClickableViewAccessibility")
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (newState != 0) {
                    return false;
                }
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    touchStartY = event.getY();
                } else if (event.getAction() == MotionEvent.ACTION_UP) {
                    // A release more than 40 pixels below the press hides the sheet with peek
                    // height 0. For example, a press at y=100 and a release at y=150 gives 50 >
                    // 40.
                    if (event.getY() - touchStartY > 40) {
                        mBottomSheetBehavior.setPeekHeight(0);
                        newState = BottomSheetBehavior.STATE_COLLAPSED;
                    }
                }
                return true;
            }
        });

        mBottomSheetBehavior.setBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
            @Override
            public void onSlide(@NonNull View bottomSheet, float slideOffset) {

                Log.e("slideOffset", slideOffset + "");
                // slideOffset runs from -1 when hidden through 0 when collapsed to 1 when
                // expanded, so the fraction passed goes from 2 through 1 to 0.
                arrowIV.setFraction(Math.abs(slideOffset - 1.0f), true);
            }

            @Override
            public void onStateChanged(@NonNull View bottomSheet, int newStatus) {
                // Every state the sheet reaches overwrites newState, including the info button's
                // 0. Reaching collapsed resets the peek height to 40 dp.
                newState = newStatus;
                if (newStatus == BottomSheetBehavior.STATE_COLLAPSED) {
                    closeSheetBehavior();
                }
            }
        });

        // With a description, the sheet starts with a 500 dp peek; without one, a peek height of 0
        // keeps it out of view.
        if (isShowDescription) {
            openSheetBehavior();
        } else {
            mBottomSheetBehavior.setPeekHeight(0);
        }
        // Fraction 1 is the value onSlide produces at offset 0, the collapsed position; it is set
        // here without animation.
        arrowIV.setFraction(1, false);
    }
}
