/*
 * Shows comment items in a RecyclerView, choosing a row layout for each item from its attachments.
 * getViewType sorts every item into text, video or file. The three providers registered at
 * construction then draw those rows, with access to the activity, the list's layout manager and
 * this adapter.
 */
package com.sollerio.gtmccloud.message.adapter;

import android.app.Activity;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.MultipleItemRvAdapter;
import com.sollerio.gtmccloud.message.api.Bean.GetComment.LatestItem;
import com.sollerio.gtmccloud.widget.message.BaseRecyclerviewAdapterHelper.MessageCommentImageItemProvider;
import com.sollerio.gtmccloud.widget.message.BaseRecyclerviewAdapterHelper.MessageCommentTextItemProvider;
import com.sollerio.gtmccloud.widget.message.BaseRecyclerviewAdapterHelper.MessageCommentVideoItemProvider;

import java.util.List;

public class CommentMultipleAdapter extends MultipleItemRvAdapter<LatestItem, BaseViewHolder> {
    public static final int TYPE_TEXT = 100;
    public static final int TYPE_VIDEO = 200;
    public static final int TYPE_FILE = 300;
    Activity activity;
    LinearLayoutManager layoutManager;

    public CommentMultipleAdapter(@Nullable List<LatestItem> data, Activity activity, LinearLayoutManager layoutManager) {
        super(data);
        this.activity = activity;
        this.layoutManager = layoutManager;
        // The providers built in registerItemProvider take activity and layoutManager, so both
        // fields are assigned before initialization finishes.
        finishInitialize();
    }

    @Override
    public void registerItemProvider() {
        mProviderDelegate.registerProvider(new MessageCommentTextItemProvider(activity,this));
        mProviderDelegate.registerProvider(new MessageCommentVideoItemProvider(activity,this));
        mProviderDelegate.registerProvider(new MessageCommentImageItemProvider(activity,layoutManager,this));
    }

    @Override
    protected void convert(BaseViewHolder holder, LatestItem item) {
        super.convert(holder, item);
    }

    @Override
    protected int getViewType(LatestItem item) {
        // Only the first attachment's MIME type decides the row. No attachments gives TYPE_TEXT
        // and "video/mp4" gives TYPE_VIDEO, while "image/png" and any other type, such as
        // "application/pdf", both give TYPE_FILE.
        if(item.getFiles()==null||item.getFiles().size()==0)
            return TYPE_TEXT;
        else
        {
            if(item.getFiles().get(0).getMimeType().contains("image"))
                return TYPE_FILE;
            else if(item.getFiles().get(0).getMimeType().contains("video"))
                return TYPE_VIDEO;
            else
                return TYPE_FILE;

        }
    }


}
