/*
 * A centered popup shows progress for exporting a named file, then turns into a share prompt.
 * onCreate binds the views and shows the file name. Callers then feed values through setProgress
 * and call finish when done, which hides the bar, reveals the share button and replaces both
 * texts. Share and cancel taps go to the OnExportProgressListener, which must be registered before
 * either button is tapped because the click handlers call it without a null check.
 */
package com.sollerio.gtmccloud.widget.catalog.view;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.sollerio.gtmccloud.R;
import com.sollerio.gtmccloud.message.ui.view.StateButton;
import com.liulishuo.magicprogresswidget.MagicProgressBar;
import com.lxj.xpopup.core.CenterPopupView;

public class CatalogExportProgressDialog extends CenterPopupView {
    MagicProgressBar progressBar;
    TextView titleView;
    TextView progressTextView;
    StateButton shareButton, cancelButton;
    String fileName;

    public interface OnExportProgressListener {
        void onShare();
        void onCancel();
    }

    OnExportProgressListener exportListener;

    public CatalogExportProgressDialog(@NonNull Context context, String fileName) {
        super(context);
        this.fileName = fileName;

    }

    public void close() {
        this.dismiss();
    }

    /**
     * Only valid after onCreate() has bound progressBar; before that the field is null.
     */
    public void setProgress(float progress) {
        progressBar.setSmoothPercent(progress);
    }

    /**
     * Like setProgress, this needs the views bound in onCreate. It sets a success title and a
     * prompt to tap and share.
     */
    public void finish() {
        progressBar.setVisibility(View.GONE);
        shareButton.setVisibility(VISIBLE);
        // Opaque ARGB value, alpha FF, applied as the share button's normal text color.
        shareButton.setNormalTextColor(0xFF3580F6);

        titleView.setText("匯出成功");
        progressTextView.setText("點擊前往進行分享");
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.catalog_dialog_export_progress;
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        progressBar = findViewById(R.id.progressBar);
        shareButton = findViewById(R.id.share);
        cancelButton = findViewById(R.id.cancel);
        titleView = findViewById(R.id.title);
        progressTextView = findViewById(R.id.progress_tv);
        progressTextView.setText("檔名 : " + fileName);

        shareButton.setOnClickListener(v -> {
            // Calls the listener directly, so a tap with no listener set throws
            // NullPointerException.
            exportListener.onShare();
        });

        cancelButton.setOnClickListener(v -> {
            exportListener.onCancel();
        });


    }

    @Override
    protected void onShow() {
        super.onShow();


    }

    @Override
    protected void onDismiss() {
        super.onDismiss();


    }


    public void setOnExportProgressListener(OnExportProgressListener l) {
        exportListener = l;
    }



}
