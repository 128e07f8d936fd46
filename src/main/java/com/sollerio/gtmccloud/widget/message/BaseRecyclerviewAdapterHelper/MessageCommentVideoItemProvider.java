package com.sollerio.gtmccloud.widget.message.BaseRecyclerviewAdapterHelper;

import android.app.Activity;

import com.sollerio.gtmccloud.R;
import com.sollerio.gtmccloud.message.adapter.CommentMultipleAdapter;

/**
 * A comment row with a video: as a row with files, in a pager where a video plays inline or
 * full screen.
 */
public class MessageCommentVideoItemProvider extends MessageCommentImageItemProvider {

    public MessageCommentVideoItemProvider(Activity activity, CommentMultipleAdapter adapter) {
        // No layout manager is passed. The binding and the long-press menu come from the parent,
        // and only the view type and layout differ.
        super(activity, null, adapter);
    }

    @Override
    public int viewType() {
        return CommentMultipleAdapter.TYPE_VIDEO;
    }

    @Override
    public int layout() {
        return R.layout.item_message_comment_video;
    }
}
