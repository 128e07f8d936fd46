package com.sollerio.gtmccloud.archive;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sollerio.gtmccloud.R;

/**
 * Asks how to go on with a file: choice 0 opens it online (or shares its link), choice 1 downloads
 * it (or downloads it to share the file). isCatalog words it for a catalog, isShare for sharing,
 * shareFile offers the downloaded file as the second choice.
 */
public class ArchiveSelectDialog extends Dialog {

    public ArchiveSelectDialog(Context context, boolean isCatalog, boolean isShare, boolean shareFile, OnSelectListener listener) {
        super(context, R.style.dialog_style);
        setContentView(R.layout.archive_dialog_select);
        ((TextView) findViewById(R.id.title)).setText(isCatalog ? R.string.catalog_select_title : isShare ? R.string.file_select_share_title : R.string.file_select_title);
        ((TextView) findViewById(R.id.text)).setText(isCatalog ? R.string.catalog_select_title2 : isShare ? R.string.file_select_share_title2 : R.string.file_select_title2);
        // The position in this array is the selectId passed on: 0 is online or link, 1 is download
        // or the file. Reordering it changes what callers get.
        int[] items = {isShare ? R.string.file_link : R.string.catalog_online,
                shareFile ? R.string.file_share_file : isCatalog ? R.string.catalog_download : R.string.file_download};
        LinearLayout list = findViewById(R.id.list);
        for (int i = 0; i < items.length; i++) {
            final int selectId = i;
            // Inflated against the list so the item gets its layout params, but not attached yet;
            // addView below attaches it.
            TextView item = (TextView) LayoutInflater.from(context).inflate(R.layout.archive_dialog_select_item, list, false);
            item.setText(items[i]);
            item.setOnClickListener(v -> {
                // The dialog closes before the listener runs, so the listener may open another
                // dialog.
                dismiss();
                listener.onSelect(selectId);
            });
            list.addView(item);
        }
        // Cancel only closes the dialog; the listener is never called.
        findViewById(R.id.cancel).setOnClickListener(v -> dismiss());
    }

    public interface OnSelectListener {
        void onSelect(int selectId);
    }
}
