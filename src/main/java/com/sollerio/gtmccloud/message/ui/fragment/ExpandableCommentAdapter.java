/*
 * Shows the comments of a thread with each comment's text capped at a few lines, and opens the
 * attachments of a message. A row's open or closed state is kept in a boolean array indexed by
 * data position. convert grows the array as the list grows, and setNewData empties it. openFile is
 * static and serves both thread pages. It sends a picture to the preview along with the message's
 * other pictures. It opens a document from a stored copy when the file is still on disk, or
 * downloads it first and then opens it.
 */
package com.sollerio.gtmccloud.message.ui.fragment;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.FileProvider;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.chad.library.adapter.base.BaseViewHolder;
import com.sollerio.gtmccloud.Database.DBManager;
import com.sollerio.gtmccloud.Database.Table_Message_FileDao;
import com.sollerio.gtmccloud.R;
import com.sollerio.gtmccloud.message.adapter.CommentMultipleAdapter;
import com.sollerio.gtmccloud.message.api.Bean.GetComment.LatestItem;
import com.sollerio.gtmccloud.message.api.Bean.GetComment.Messages;
import com.sollerio.gtmccloud.message.api.Bean.GetListing.FilesItem;
import com.sollerio.gtmccloud.message.database.Table_Message_File;
import com.sollerio.gtmccloud.message.ui.dialog.ProgressDialogFragment;
import com.sollerio.gtmccloud.widget.ActivityTag;
import com.sollerio.gtmccloud.widget.preview_picture.Module.previewlibrary.GPreviewBuilder;
import com.sollerio.gtmccloud.widget.preview_picture.bean.UserViewInfo;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * The comment list of a thread's page (CommentArticleFragment and CommentArticleDialogFragment):
 * the comment rows, whose text opens to its full length and closes again on a tap, and the
 * opening of an attachment.
 */
public class ExpandableCommentAdapter extends CommentMultipleAdapter {
    /**
     * Line cap for a closed row. convert and toggleExpand both use it, so a row looks the same
     * whether it was just bound or just toggled shut.
     */
    static final int COLLAPSED_LINES = 3;
    /** Per row: its text is shown in full. */
    private boolean[] expanded = new boolean[0];

    public ExpandableCommentAdapter(List<LatestItem> data, Activity activity, LinearLayoutManager layoutManager) {
        super(data, activity, layoutManager);
    }

    /**
     * The flags belong to positions in the old list, so they are dropped before the new list goes
     * in. Without this, a new comment at an old open position would show as open. convert then
     * regrows the array to the new size.
     */
    @Override
    public void setNewData(List<LatestItem> data) {
        expanded = new boolean[0];
        super.setNewData(data);
    }

    @Override
    protected void convert(BaseViewHolder holder, LatestItem item) {
        // The parent binds the row first, so the line cap set below is the last one applied to the
        // text.
        super.convert(holder, item);
        // Turns a layout position into a data index. For example, with one header, the row at
        // layout position 3 is comment 2.
        int position = holder.getLayoutPosition() - getHeaderLayoutCount();
        // The array grows only when needed. Old flags are copied over and new rows start closed.
        // For example, 5 flags and 8 comments give 8 flags, with the first 5 kept.
        if (expanded.length < getData().size()) {
            boolean[] grown = new boolean[getData().size()];
            System.arraycopy(expanded, 0, grown, 0, expanded.length);
            expanded = grown;
        }
        AppCompatTextView text = holder.itemView.findViewById(R.id.tv_content);
        text.setMaxLines(expanded[position] ? Integer.MAX_VALUE : COLLAPSED_LINES);
        // The rows show single comments, not a Messages, so none is passed on.
        text.setOnClickListener(new CommentClickListener(this, position, expanded, text, null));
    }

    /**
     * Flips the shared flag and sets the cap on the view directly, so the row changes without
     * being bound again.
     */
    static void toggleExpand(ExpandableCommentAdapter owner, int position, boolean[] flags, AppCompatTextView textView, Messages message, View clicked) {
        flags[position] = !flags[position];
        textView.setMaxLines(flags[position] ? Integer.MAX_VALUE : COLLAPSED_LINES);
    }

    /**
     * Opens an attachment: a picture in the preview with the other pictures of the message; a
     * document from its saved copy, or after downloading it (stored in Table_Message_File).
     */
    public static void openFile(FragmentActivity activity, int position, FilesItem item, List<FilesItem> files) {
        // The index is found by object identity, so item must be one of the objects in files.
        // Otherwise the preview starts at the first picture. For example, with files [pdf, picture
        // A, picture B] and item B, only the pictures are listed and the index is 1.
        if (item.getMimeType().contains("image")) {
            List<UserViewInfo> images = new ArrayList<>();
            int index = 0;
            for (FilesItem file : files) {
                if (!file.getMimeType().contains("image")) continue;
                if (file == item) index = images.size();
                images.add(new UserViewInfo(null, file.getId(), file.getPublicUrl(), file.getPublicUrl(), null,
                        file.getOriginalName(), true, false, ""));
            }
            GPreviewBuilder.from(activity).setData(images).setCurrentIndex(index).setSingleFling(true)
                    .setType(GPreviewBuilder.IndicatorType.Number).start();
            return;
        }
        List<Table_Message_File> saved = DBManager.getInstance(activity.getApplicationContext()).getMessageFileDao()
                .queryBuilder().where(Table_Message_FileDao.Properties.FileId.eq(item.getId())).limit(1).list();
        // A stored row counts only if its path still points to an existing file. If the copy was
        // deleted, the file is downloaded again.
        if (!saved.isEmpty() && new File(saved.get(0).getPath()).isFile()) {
            openDocument(activity, item, saved.get(0).getPath());
            return;
        }
        ProgressDialogFragment download = new ProgressDialogFragment(item.getPublicUrl(), item.getId(), item.getMimeType(), true);
        // The download dialog hands back the path of the downloaded file, and the document is
        // opened from there.
        download.setCallBackListener(path -> openDocument(activity, item, path));
        download.show(activity.getSupportFragmentManager(), "progress_dialog");
    }

    private static void openDocument(Activity activity, FilesItem item, String path) {
        Intent intent = new Intent();
        if (item.getMimeType().contains("pdf")) {
            intent.putExtra("pdfname", item.getOriginalName());
            intent.putExtra("pdfpath", path);
            intent.putExtra("url", item.getPublicUrl());
            intent.putExtra("download_file_id", item.getId());
            intent.putExtra("isShare", true);
            intent.putExtra("isDescription", false);
            intent.putExtra("isMessageMode", true);
            try {
                // The PDF screen is looked up by class name at run time. If that class cannot be
                // found, the trace is printed and nothing opens.
                activity.startActivity(intent.setClass(activity, Class.forName(ActivityTag.PdfActivityName)));
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            }
            return;
        }
        // The content Uri uses the package name as the provider authority, so path must lie in a
        // directory the provider exposes. The read grant lets the chosen app open it.
        intent.setAction(Intent.ACTION_VIEW)
                .setDataAndType(FileProvider.getUriForFile(activity, activity.getPackageName(), new File(path)), item.getMimeType())
                .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        activity.startActivity(Intent.createChooser(intent, item.getOriginalName()));
    }
}
