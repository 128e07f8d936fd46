/*
 * Stand-in for XPopup (com.lxj.xpopup), which this build's registry does not serve:
 * a popup that is a FrameLayout shown in an overlay over the activity's content.
 *
 * show() puts a full-size overlay (dimmed unless hasShadowBg(false)) on top of the activity's
 * android.R.id.content and places this view in it. The first time, getImplLayoutId() is inflated
 * into this view and onCreate() is called; on every show onShow() is called afterwards.
 * dismiss() removes the overlay and then calls onDismiss(). A tap on the overlay outside the popup
 * dismisses it when dismissOnTouchOutside is true; a back key while the popup has the focus is
 * taken by the popup and dismisses it when dismissOnBackPressed is true.
 */
package com.lxj.xpopup.core;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;

public class BasePopupView extends FrameLayout {

    /** The options from XPopup.Builder; set by the builder before show(). */
    public PopupConfig popupConfig = new PopupConfig();

    private Overlay overlay;
    private boolean created;
    private boolean showing;

    public BasePopupView(Context context) {
        super(context);
        // Taps on the popup itself must not reach the dim area behind it.
        setClickable(true);
    }

    /** The layout inflated into this view on the first show; 0 for none. */
    protected int getImplLayoutId() {
        return 0;
    }

    /** Called once, after the layout is inflated on the first show. */
    protected void onCreate() {
    }

    /** Called when the popup has been dismissed. */
    protected void onDismiss() {
    }

    /** Called after every show. */
    protected void onShow() {
    }

    /** Where the popup sits in the overlay. */
    int getPopupGravity() {
        return Gravity.CENTER;
    }

    /** Width of the popup's row in the overlay: WRAP_CONTENT or MATCH_PARENT. */
    int getPopupWidthMode() {
        return ViewGroup.LayoutParams.WRAP_CONTENT;
    }

    /** The width limit used when the caller did not set maxWidth. */
    int getDefaultMaxWidth(int availableWidth) {
        return 0;
    }

    public BasePopupView show() {
        if (showing) {
            return this;
        }
        Activity activity = findActivity(getContext());
        if (activity == null) {
            throw new IllegalStateException("A popup needs an Activity context to show");
        }
        ViewGroup content = activity.findViewById(android.R.id.content);
        if (content == null) {
            throw new IllegalStateException("The activity has no content view to show a popup over");
        }
        if (overlay == null) {
            overlay = new Overlay(activity);
        }
        overlay.setBackgroundColor(popupConfig.hasShadowBg ? 0x7F000000 : Color.TRANSPARENT);
        if (getParent() instanceof ViewGroup) {
            ((ViewGroup) getParent()).removeView(this);
        }
        overlay.addView(this, new FrameLayout.LayoutParams(getPopupWidthMode(),
                ViewGroup.LayoutParams.WRAP_CONTENT, getPopupGravity()));
        if (overlay.getParent() instanceof ViewGroup) {
            ((ViewGroup) overlay.getParent()).removeView(overlay);
        }
        content.addView(overlay, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        showing = true;
        overlay.requestFocus();

        if (!created) {
            created = true;
            int layoutId = getImplLayoutId();
            if (layoutId != 0) {
                LayoutInflater.from(getContext()).inflate(layoutId, this, true);
            }
            onCreate();
        }
        // The library calls onShow after its show animation ends; here it follows at once.
        onShow();
        if (popupConfig.autoOpenSoftInput) {
            openSoftInput();
        }
        return this;
    }

    public void dismiss() {
        if (!showing) {
            return;
        }
        showing = false;
        View focused = findFocus();
        if (focused != null) {
            InputMethodManager imm = (InputMethodManager)
                    getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm != null) {
                imm.hideSoftInputFromWindow(focused.getWindowToken(), 0);
            }
            focused.clearFocus();
        }
        if (overlay != null) {
            overlay.removeView(this);
            if (overlay.getParent() instanceof ViewGroup) {
                ((ViewGroup) overlay.getParent()).removeView(overlay);
            }
        }
        // The library calls onDismiss after its dismiss animation ends; here it runs at once.
        onDismiss();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int maxWidth = popupConfig.maxWidth;
        if (maxWidth <= 0) {
            maxWidth = getDefaultMaxWidth(MeasureSpec.getSize(widthMeasureSpec));
        }
        int width = limit(widthMeasureSpec, maxWidth);
        // A layout that fills its parent fills the popup's whole width.
        if (maxWidth > 0 && getChildCount() > 0 && getChildAt(0).getLayoutParams().width == ViewGroup.LayoutParams.MATCH_PARENT)
            width = MeasureSpec.makeMeasureSpec(Math.min(MeasureSpec.getSize(width), maxWidth), MeasureSpec.EXACTLY);
        super.onMeasure(width, limit(heightMeasureSpec, popupConfig.maxHeight));
    }

    private static int limit(int measureSpec, int max) {
        if (max <= 0) {
            return measureSpec;
        }
        int mode = MeasureSpec.getMode(measureSpec);
        int size = MeasureSpec.getSize(measureSpec);
        if (mode == MeasureSpec.UNSPECIFIED) {
            return MeasureSpec.makeMeasureSpec(max, MeasureSpec.AT_MOST);
        }
        if (size > max) {
            return MeasureSpec.makeMeasureSpec(max, mode);
        }
        return measureSpec;
    }

    private void openSoftInput() {
        final EditText editText = findFirstEditText(this);
        if (editText == null) {
            return;
        }
        editText.requestFocus();
        editText.post(new Runnable() {
            @Override
            public void run() {
                InputMethodManager imm = (InputMethodManager)
                        getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm != null && showing) {
                    imm.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
                }
            }
        });
    }

    private static EditText findFirstEditText(View view) {
        if (view instanceof EditText && view.isShown()) {
            return (EditText) view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                EditText found = findFirstEditText(group.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    static Activity findActivity(Context context) {
        while (context != null) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            if (!(context instanceof ContextWrapper)) {
                return null;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }

    /** The full-size layer between the activity's content and the popup. */
    private final class Overlay extends FrameLayout {

        Overlay(Context context) {
            super(context);
            setClickable(true);
            setFocusable(true);
            setFocusableInTouchMode(true);
            // Above views of the content that have an elevation, without casting a shadow.
            setElevation(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 24,
                    getResources().getDisplayMetrics()));
            setOutlineProvider(null);
            setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (popupConfig.dismissOnTouchOutside) {
                        dismiss();
                    }
                }
            });
        }

        @Override
        public boolean dispatchKeyEvent(KeyEvent event) {
            if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
                if (event.getAction() == KeyEvent.ACTION_UP && !event.isCanceled()
                        && popupConfig.dismissOnBackPressed) {
                    dismiss();
                }
                return true;
            }
            return super.dispatchKeyEvent(event);
        }
    }
}
