/*
 * Builds a white, centred TextView with the icon above the text on a rounded, translucent black
 * background, adds it to the activity's content frame and keeps it as the current prompt. Each
 * show first removes the previous prompt, so at most one prompt from this object is on screen. A
 * success or error prompt removes itself after the delay, but only while it is still the current
 * one. Every show reads the shared Builder afresh.
 */
package com.sollerio.gtmccloud.message.module.PromptDialog;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.sollerio.gtmccloud.R;

/**
 * A prompt over the activity's content: loading (until dismissed), success or error (gone after
 * the builder's duration). Unless touchAble, it keeps touches from the screen below.
 */
public class PromptDialog {
    private final Activity activity;
    /**
     * One shared settings object, read at each show, so changes made through getDefaultBuilder
     * apply to every later prompt.
     */
    private final Builder builder = new Builder();
    /**
     * The prompt now on screen, or null; each show replaces it and each dismissal clears it.
     */
    private TextView promptView;

    public PromptDialog(Activity activity) {
        this.activity = activity;
    }

    public Builder getDefaultBuilder() {
        return builder;
    }

    public void showLoading(String text) {
        show(R.drawable.ic_prompt_loading, text, false);
    }

    public void showSuccess(String text) {
        show(R.drawable.ic_prompt_success, text, true);
    }

    public void showError(String text) {
        show(R.drawable.ic_prompt_error, text, true);
    }

    public void dismissImmediately() {
        // The view is removed only while it is still attached; the field is cleared in any case,
        // so a repeated call does nothing.
        if (promptView != null && promptView.getParent() != null)
            ((ViewGroup) promptView.getParent()).removeView(promptView);
        promptView = null;
    }

    private void show(int icon, String text, boolean autoDismiss) {
        dismissImmediately();
        // Padding and corner radius are given in dp and scaled by density; for example, 24 dp at
        // density 2 gives 48 px.
        float density = activity.getResources().getDisplayMetrics().density;
        TextView view = new TextView(activity);
        view.setText(text);
        view.setTextColor(Color.WHITE);
        view.setGravity(Gravity.CENTER);
        view.setCompoundDrawablesWithIntrinsicBounds(0, icon, 0, 0);
        view.setPadding((int) (24 * density), (int) (16 * density), (int) (24 * density), (int) (16 * density));
        GradientDrawable background = new GradientDrawable();
        background.setColor(0xCC000000);
        background.setCornerRadius(builder.round * density);
        view.setBackground(background);
        // A clickable view consumes the touches that land on it, so those touches don't reach the
        // views below unless touchAble is set.
        view.setClickable(!builder.touchAble);
        ((ViewGroup) activity.findViewById(android.R.id.content)).addView(view, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        promptView = view;
        // Checking promptView keeps a delayed removal from dismissing a newer prompt shown in the
        // meantime; a loading prompt never schedules one.
        if (autoDismiss) view.postDelayed(() -> {
            if (promptView == view) dismissImmediately();
        }, builder.loadingDuration);
    }

    public static class Builder {
        boolean touchAble;
        /**
         * Corner radius in dp.
         */
        float round = 3;
        /**
         * Delay in milliseconds before a success or error prompt removes itself.
         */
        long loadingDuration = 1000;

        public Builder touchAble(boolean touchAble) {
            this.touchAble = touchAble;
            return this;
        }

        public Builder round(float round) {
            this.round = round;
            return this;
        }

        public Builder loadingDuration(long loadingDuration) {
            this.loadingDuration = loadingDuration;
            return this;
        }
    }
}
