/*
 * Builds a fixed share-choice dialog and reports the tapped button to the caller's listener as a
 * plain string, so callers must compare against the two literals used here.
 */
package com.sollerio.gtmccloud.archive;

import android.app.Dialog;
import android.content.Context;

import com.sollerio.gtmccloud.R;

/**
 * Asks whether to share a downloaded file's link ("link") or the file itself ("file").
 */
public class ArchiveSelectShareDialog extends Dialog {

    /**
     * The listener is captured by the click lambdas only, so it must be non-null before either
     * button is tapped.
     */
    public ArchiveSelectShareDialog(Context context, OnSelectListener listener) {
        super(context, R.style.dialog_style);
        setContentView(R.layout.archive_dialog_share_select);
        // The dialog is dismissed before the listener runs, and the listener receives exactly
        // "link".
        findViewById(R.id.link).setOnClickListener(v -> {
            dismiss();
            listener.onSelect("link");
        });
        findViewById(R.id.file).setOnClickListener(v -> {
            dismiss();
            listener.onSelect("file");
        });
        // Cancel only dismisses, so the listener gets no callback when the user backs out.
        findViewById(R.id.cancel).setOnClickListener(v -> dismiss());
    }

    /**
     * type is always one of the two literals above, never null.
     */
    public interface OnSelectListener {
        void onSelect(String type);
    }
}
