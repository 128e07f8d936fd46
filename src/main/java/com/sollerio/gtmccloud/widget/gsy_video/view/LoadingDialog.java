package com.sollerio.gtmccloud.widget.gsy_video.view;

import android.app.Dialog;
import android.content.Context;

import com.sollerio.gtmccloud.R;

/**
 * A spinner shown while the player switches its source; it cannot be cancelled.
 */
public class LoadingDialog extends Dialog {

    public LoadingDialog(Context context) {
        super(context, R.style.dialog_style);
        setContentView(R.layout.layout_loading_dialog);
        // Back and touches outside do not close it; whoever shows it must dismiss it.
        setCancelable(false);
    }
}
