/*
 * Base dialog fragment. When it starts, it draws the activity's window at reduced scale into a
 * small bitmap, box-blurs that bitmap and tints it with the overlay colour. The result becomes the
 * background of its own full-screen window. Subclasses override createBlurConfig to change the
 * settings. The async policy decides whether the blur runs on a new thread; either way, the
 * background is set through a post to the main looper.
 */
package com.sollerio.gtmccloud.widget.blur.etsyblur;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.Window;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

/**
 * A dialog over a blurred picture of the screen behind it. Subclasses give the blur's settings;
 * a tap outside the dialog's panel (on the root view) closes it.
 */
public abstract class BlurDialogFragment extends DialogFragment {

    protected BlurConfig createBlurConfig() {
        return new BlurConfig.Builder().build();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable android.os.Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Only clicks that reach the root view dismiss. A child panel that handles its own clicks
        // keeps the dialog open.
        view.setOnClickListener(v -> dismiss());
    }

    @Override
    public void onStart() {
        super.onStart();
        Window window = getDialog() == null ? null : getDialog().getWindow();
        if (window == null || getActivity() == null) return;
        window.setLayout(android.view.ViewGroup.LayoutParams.MATCH_PARENT, android.view.ViewGroup.LayoutParams.MATCH_PARENT);
        View behind = getActivity().getWindow().getDecorView();
        // An activity that is not yet laid out has nothing to capture, so the background stays as
        // it is.
        if (behind.getWidth() == 0 || behind.getHeight() == 0) return;
        BlurConfig config = createBlurConfig();
        // Math.max(1, ...) keeps each side at least one pixel: a width of 3 with factor 4 gives 1,
        // not 0.
        Bitmap small = Bitmap.createBitmap(Math.max(1, behind.getWidth() / config.downScaleFactor),
                Math.max(1, behind.getHeight() / config.downScaleFactor), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(small);
        // Scaling by 1/factor makes the full-size decor view fit the small bitmap when it is
        // drawn.
        canvas.scale(1f / config.downScaleFactor, 1f / config.downScaleFactor);
        behind.draw(canvas);
        Runnable blur = () -> {
            Bitmap blurred = new BoxBlur().execute(small, config.radius);
            new Canvas(blurred).drawColor(config.overlayColor);
            // The window is only changed on the main thread, even when the blur ran on a
            // background thread.
            new Handler(Looper.getMainLooper()).post(() ->
                    window.setBackgroundDrawable(new BitmapDrawable(getResources(), blurred)));
        };
        if (config.asyncPolicy.shouldAsync(small.getWidth(), small.getHeight()))
            new Thread(blur).start();
        else
            blur.run();
    }
}
