/*
 * Builds the whole settings panel in code: a vertical column inside a ScrollView fills the
 * container, and each helper call appends its row to that column. The order of statements in the
 * constructor is therefore the order on screen. The public fields expose the built views so other
 * code can attach listeners and read or set their state. Tab and mode rows have no end view, while
 * switchRow adds a Switch at the right end of its row.
 */
package com.sollerio.gtmccloud.archive.module;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.Switch;
import android.widget.TextView;

import com.sollerio.gtmccloud.R;
import com.sollerio.gtmccloud.widget.view_tool.UtilTool;

/**
 * The archive's settings drawer, built into the given container: the favourites and downloaded
 * tabs, grid or list, and the switches (folder count, marquee and one per file type). Each switch
 * gets its own id, because SettingController tells them apart by id.
 */
public class SettingView {
    /**
     * These fields are filled once by the constructor and are never reassigned.
     */
    public TextView titleBarTextView, text_starView, text_downloadView, text_mode_grid, text_mode_list;
    public View layout_star, layout_download, image_starView, image_downloadView, image_mode_grid, image_mode_list;
    public CompoundButton switch_folderView, switch_marqueeView, switch_imageView, switch_videoView,
            switch_pdfView, switch_fileView, switch_bookView, switch_folder2View;
    /**
     * Every helper uses this context to create its views.
     */
    private final Context context;
    /**
     * This is the single column that every row, and the title bar, is appended to.
     */
    private final LinearLayout list;

    public SettingView(Context context, ViewGroup container) {
        this.context = context;
        ScrollView scrollView = new ScrollView(context);
        list = new LinearLayout(context);
        list.setOrientation(LinearLayout.VERTICAL);
        scrollView.addView(list);
        // The scroll view fills the container, so the column scrolls once its rows outgrow the
        // container.
        container.addView(scrollView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        titleBarTextView = text(R.string.Text_Setting_setting);
        titleBarTextView.setTextColor(Color.WHITE);
        titleBarTextView.setBackgroundResource(R.color.archive_colorPrimary);
        // The title is added straight to the column at a fixed 48dp height instead of through
        // row(), so it has no icon and no row padding.
        list.addView(titleBarTextView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, UtilTool.getDP(context, 48)));
        image_starView = new ImageViewScale(context, R.drawable.archive_star, "star");
        text_starView = text(R.string.Text_Setting_star);
        layout_star = row(image_starView, text_starView, null);
        image_downloadView = new ImageViewScale(context, R.drawable.archive_download_setting, "download");
        text_downloadView = text(R.string.Text_Setting_downloag);
        layout_download = row(image_downloadView, text_downloadView, null);
        image_mode_grid = new ImageViewScale(context, R.drawable.archive_grid, "grid");
        text_mode_grid = text(R.string.Text_Setting_grid);
        // The return value of row() is dropped for the grid and list rows, so only their icon and
        // text views can be reached from outside.
        row(image_mode_grid, text_mode_grid, null);
        image_mode_list = new ImageViewScale(context, R.drawable.archive_list, "list");
        text_mode_list = text(R.string.Text_Setting_list);
        row(image_mode_list, text_mode_list, null);
        // The switches appear in this order; folder_count and folder use the same icon drawable.
        switch_folderView = switchRow(R.drawable.archive_folder2, "folder_count", R.string.Text_Setting_folder_count);
        switch_marqueeView = switchRow(R.drawable.archive_row, "marquee", R.string.Text_Setting_marquee);
        switch_bookView = switchRow(R.drawable.archive_book, "book", R.string.Text_Setting_book);
        switch_imageView = switchRow(R.drawable.archive_image, "image", R.string.Text_Setting_image);
        switch_videoView = switchRow(R.drawable.archive_video, "video", R.string.Text_Setting_video);
        switch_fileView = switchRow(R.drawable.archive_word, "office", R.string.Text_Setting_word);
        switch_pdfView = switchRow(R.drawable.archive_pdf, "pdf", R.string.Text_Setting_pdf);
        switch_folder2View = switchRow(R.drawable.archive_folder2, "folder", R.string.Text_Setting_folder);
    }

    /**
     * This is the shared label style: 16sp text, centred vertically, with 12dp of left padding and
     * none elsewhere.
     */
    private TextView text(int res) {
        TextView textView = new TextView(context);
        textView.setText(res);
        textView.setTextSize(16);
        textView.setGravity(Gravity.CENTER_VERTICAL);
        textView.setPadding(UtilTool.getDP(context, 12), 0, 0, 0);
        return textView;
    }

    /**
     * generateViewId gives each switch a distinct runtime id that no resource defines, so other
     * code must take it from the returned view or the public field.
     */
    private CompoundButton switchRow(int icon, String style, int text) {
        Switch s = new Switch(context);
        s.setId(View.generateViewId());
        row(new ImageViewScale(context, icon, style), text(text), s);
        return s;
    }

    /**
     * Each row has 6dp of padding on every side and a 40dp content height. The icon is a fixed
     * 40dp square, the label takes the leftover width through weight 1, and the optional end view
     * is as wide as it needs to be.
     */
    private View row(View icon, TextView text, View end) {
        LinearLayout row = new LinearLayout(context);
        int size = UtilTool.getDP(context, 40), padding = UtilTool.getDP(context, 6);
        row.setPadding(padding, padding, padding, padding);
        row.addView(icon, new LinearLayout.LayoutParams(size, size));
        row.addView(text, new LinearLayout.LayoutParams(0, size, 1));
        if (end != null) row.addView(end, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, size));
        // The row is appended to the column, so its place is fixed by when it is built.
        list.addView(row, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        return row;
    }
}
