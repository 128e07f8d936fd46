/*
 * Dialog with a message and two buttons, built on FitDialog with the dialog_confirm layout.
 */
package com.sollerio.gtmccloud.widget.catalog;

import android.content.Context;
import android.widget.TextView;

import androidx.annotation.StringRes;

import com.sollerio.gtmccloud.R;

/** Asks to confirm a message; OK runs the listener, cancel only closes. */
public class ConfirmDialog extends FitDialog {
    private Listener listener;

    public interface Listener {
        void onConfirm();
    }

    /**
     * message is a string resource id, not the text itself.
     */
    public ConfirmDialog(Context context, @StringRes int message) {
        super(context, R.layout.dialog_confirm);
        ((TextView) findViewById(R.id.message)).setText(message);
        findViewById(R.id.cancel).setOnClickListener(v -> dismiss());
        findViewById(R.id.ok).setOnClickListener(v -> {
            // The listener runs before the dialog closes. Without one, OK only dismisses, just
            // like cancel.
            if (listener != null) listener.onConfirm();
            dismiss();
        });
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }
}
