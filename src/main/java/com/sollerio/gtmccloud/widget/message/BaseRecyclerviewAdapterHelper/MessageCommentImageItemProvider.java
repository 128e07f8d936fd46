/*
 * Binds comment rows that carry files. The shared parts come from
 * MessageCommentTextItemProvider.bind, then a new FileViewPagerAdapter over the comment's files is
 * set on the row's ViewPager. Its open listener passes the tapped index and item, together with
 * the whole file list, to ExpandableCommentAdapter.openFile. A long press reuses the text row's
 * copy-or-delete menu, so both kinds of row behave the same.
 */
package com.sollerio.gtmccloud.widget.message.BaseRecyclerviewAdapterHelper;

import android.app.Activity;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.viewpager.widget.ViewPager;

import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.provider.BaseItemProvider;
import com.sollerio.gtmccloud.R;
import com.sollerio.gtmccloud.message.adapter.CommentMultipleAdapter;
import com.sollerio.gtmccloud.message.adapter.FileViewPagerAdapter;
import com.sollerio.gtmccloud.message.api.Bean.GetComment.LatestItem;
import com.sollerio.gtmccloud.message.ui.fragment.ExpandableCommentAdapter;

/**
 * A comment row with pictures or documents: as a text row, with its files in a pager (a tap
 * opens one).
 */
public class MessageCommentImageItemProvider extends BaseItemProvider<LatestItem, BaseViewHolder> {
    private final Activity activity;
    /**
     * Handed on to showMenu so that a deleted comment can be removed from this list.
     */
    private final CommentMultipleAdapter adapter;

    public MessageCommentImageItemProvider(Activity activity, LinearLayoutManager layoutManager, CommentMultipleAdapter adapter) {
        this.activity = activity;
        this.adapter = adapter;
    }

    @Override
    public int viewType() {
        return CommentMultipleAdapter.TYPE_FILE;
    }

    @Override
    public int layout() {
        return R.layout.item_message_comment_image;
    }

    @Override
    public void convert(BaseViewHolder helper, LatestItem data, int position) {
        MessageCommentTextItemProvider.bind(activity, helper, data);
        ViewPager pager = helper.itemView.findViewById(R.id.view_pager);
        // A new pager adapter is built on every bind, so a recycled row's pager shows this
        // comment's files and not those of the item it held before.
        FileViewPagerAdapter files = new FileViewPagerAdapter(activity, data.getFiles());
        // The cast requires the activity to be a FragmentActivity. openFile receives the tapped
        // index along with the full list of the comment's files.
        files.setOpenListener((index, item) -> ExpandableCommentAdapter.openFile((FragmentActivity) activity, index, item, data.getFiles()));
        pager.setAdapter(files);
    }

    @Override
    public boolean onLongClick(BaseViewHolder helper, LatestItem data, int position) {
        return MessageCommentTextItemProvider.showMenu(activity, adapter, data);
    }
}
