/*
 * Builds error and success toasts from one custom layout. The frame gets a background tinted red
 * or green, the icon shows a white error or check drawable or is hidden, and the message is set in
 * white. The public methods only pick the icon and colour and pass them to custom, which returns
 * the toast without showing it, so callers must call show themselves.
 */
package com.sollerio.gtmccloud.widget.toast;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.sollerio.gtmccloud.R;

/**
 * Toasts with an icon on a tinted frame.
 */
public class Toasty {
    private static final int ERROR_COLOR = Color.parseColor("#D50000");
    private static final int SUCCESS_COLOR = Color.parseColor("#388E3C");

    public static Toast error(Context context, CharSequence message, int duration) {
        return error(context, message, duration, true);
    }

    public static Toast error(Context context, CharSequence message, int duration, boolean withIcon) {
        return custom(context, message, R.drawable.ic_error_outline_white_48dp, ERROR_COLOR, duration, withIcon);
    }

    public static Toast success(Context context, CharSequence message, int duration, boolean withIcon) {
        return custom(context, message, R.drawable.ic_check_white_48dp, SUCCESS_COLOR, duration, withIcon);
    }

    private static Toast custom(Context context, CharSequence message, int iconRes, int tintColor,
                                int duration, boolean withIcon) {
        // Any duration other than LENGTH_LONG becomes LENGTH_SHORT; for example, a raw 3000 gives
        // the short toast.
        Toast toast = Toast.makeText(context, message, duration == Toast.LENGTH_LONG ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT);
        // Inflated with no parent, so the root's layout params from the XML are not applied; the
        // toast's own view frame holds it.
        View layout = LayoutInflater.from(context).inflate(R.layout.toast_layout, null);
        ImageView icon = layout.findViewById(R.id.toast_icon);
        TextView text = layout.findViewById(R.id.toast_text);
        ToastyUtils.setViewBackground(layout, ToastyUtils.createToastFrame(context, tintColor));
        // The icon drawable is set as the ImageView's background, not its image source.
        if (withIcon)
            ToastyUtils.setViewBackground(icon, ToastyUtils.loadDrawable(context, iconRes));
        else
            icon.setVisibility(View.GONE);
        text.setText(message);
        text.setTextColor(Color.WHITE);
        toast.setView(layout);
        return toast;
    }
}
