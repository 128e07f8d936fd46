/*
 * Binds text-only comment rows and holds the two static helpers that the file and video comment
 * rows reuse. bind fills the picture, name, time and body, and showMenu opens the copy-or-delete
 * dialog. A delete runs DeleteCommentMessageApiParser. On success the comment is looked up in the
 * adapter's data and removed, and a toast reports success or failure.
 */
package com.sollerio.gtmccloud.widget.message.BaseRecyclerviewAdapterHelper;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.widget.ImageView;

import androidx.appcompat.app.AlertDialog;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.provider.BaseItemProvider;
import com.sollerio.gtmccloud.R;
import com.sollerio.gtmccloud.message.MessageTools;
import com.sollerio.gtmccloud.message.adapter.CommentMultipleAdapter;
import com.sollerio.gtmccloud.message.api.Bean.GetComment.LatestItem;
import com.sollerio.gtmccloud.message.api.Parser.DeleteCommentMessageApiParser;
import com.sollerio.gtmccloud.widget.T;

/**
 * A comment row with text only: the writer's picture and name, the text and the time. A long
 * press offers to copy the text or delete the comment.
 */
public class MessageCommentTextItemProvider extends BaseItemProvider<LatestItem, BaseViewHolder> {
    private final Activity activity;
    private final CommentMultipleAdapter adapter;

    public MessageCommentTextItemProvider(Activity activity, CommentMultipleAdapter adapter) {
        this.activity = activity;
        this.adapter = adapter;
    }

    @Override
    public int viewType() {
        return CommentMultipleAdapter.TYPE_TEXT;
    }

    @Override
    public int layout() {
        return R.layout.item_message_comment_text;
    }

    @Override
    public void convert(BaseViewHolder helper, LatestItem data, int position) {
        bind(activity, helper, data);
    }

    @Override
    public boolean onLongClick(BaseViewHolder helper, LatestItem data, int position) {
        return showMenu(activity, adapter, data);
    }

    /** The parts every comment row has: picture, name, time and text. */
    static void bind(Activity activity, BaseViewHolder helper, LatestItem data) {
        // A comment without an author gets an empty name instead of dereferencing null.
        helper.setText(R.id.tv_name, data.getAuthor() == null ? "" : data.getAuthor().getName());
        helper.setText(R.id.tv_time, MessageTools.formatDate(activity, data.getCreatedAt()));
        helper.setText(R.id.tv_content, data.getBody());
        ImageView avatar = helper.itemView.findViewById(R.id.avatar);
        // The avatar is requested only when both the author and its file are present. Glide is
        // given the application context, so the request is not bound to the activity's lifecycle.
        if (data.getAuthor() != null && data.getAuthor().getFile() != null)
            Glide.with(activity.getApplicationContext()).load(data.getAuthor().getFile().getPublicUrl())
                    .apply(new RequestOptions().diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)).into(avatar);
    }

    /** Copy or delete a comment; a deleted comment leaves the list. */
    static boolean showMenu(Activity activity, CommentMultipleAdapter adapter, LatestItem data) {
        // The order matters: index 0 is copy and index 1 is delete, which is what the which check
        // below relies on.
        String[] items = {activity.getString(R.string.message_comment_copy), activity.getString(R.string.message_comment_delete)};
        new AlertDialog.Builder(activity).setItems(items, (dialog, which) -> {
            // Copy puts the body on the clipboard as plain text labelled "comment" and returns
            // without contacting the server.
            if (which == 0) {
                ((ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE))
                        .setPrimaryClip(ClipData.newPlainText("comment", data.getBody()));
                return;
            }
            new DeleteCommentMessageApiParser(activity, data.getId(), new DeleteCommentMessageApiParser.RequestCallBack() {
                @Override
                public void success() {
                    // The index is found when the callback runs, not taken from the bound
                    // position, because rows may have shifted while the request ran. A result of
                    // -1, meaning the comment is already gone, removes nothing.
                    int index = adapter.getData().indexOf(data);
                    if (index >= 0) adapter.remove(index);
                    T.showShort(activity, activity.getString(R.string.message_delete_success));
                }

                @Override
                public void fail() {
                    T.showShort(activity, activity.getString(R.string.message_delete_fail));
                }
            }).run();
        }).show();
        // Returning true marks the long press as handled.
        return true;
    }
}
