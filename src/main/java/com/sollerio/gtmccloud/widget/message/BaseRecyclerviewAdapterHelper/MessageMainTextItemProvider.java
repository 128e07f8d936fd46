/*
 * Binds thread rows that have no attachments and holds the helpers that the attachment rows reuse.
 * bindThread fills the author, time, subject, body, status badge and avatar. A tap calls
 * openThread with the thread id. On a pad, openThread shows a CommentArticleDialogFragment under
 * the tag "dialog"; on a phone, it pushes a CommentArticleFragment through the HomeFragment.
 */
package com.sollerio.gtmccloud.widget.message.BaseRecyclerviewAdapterHelper;

import android.content.res.TypedArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.provider.BaseItemProvider;
import com.sollerio.gtmccloud.R;
import com.sollerio.gtmccloud.message.MessageTools;
import com.sollerio.gtmccloud.message.adapter.HomeAdapter;
import com.sollerio.gtmccloud.message.api.Bean.GetListing.DataItem;
import com.sollerio.gtmccloud.message.ui.fragment.CommentArticleFragment;
import com.sollerio.gtmccloud.message.ui.fragment.HomeFragment;
import com.sollerio.gtmccloud.message.ui.fragment_dialog.CommentArticleDialogFragment;
import com.sollerio.gtmccloud.widget.StaticMethodPack;
import com.sollerio.gtmccloud.widget.message.EllipsizeTextView;

/** A thread row without attachments: author, time, status, subject and text. A tap opens the thread. */
public class MessageMainTextItemProvider extends BaseItemProvider<DataItem, BaseViewHolder> {
    private final HomeFragment fragment;
    private final HomeAdapter adapter;

    public MessageMainTextItemProvider(HomeFragment fragment, HomeAdapter adapter) {
        this.fragment = fragment;
        this.adapter = adapter;
    }

    @Override
    public int viewType() {
        return HomeAdapter.TYPE_TEXT;
    }

    @Override
    public int layout() {
        return R.layout.item_message_text;
    }

    @Override
    public void convert(BaseViewHolder helper, DataItem data, int position) {
        bindThread(fragment, helper, data);
    }

    @Override
    public void onClick(BaseViewHolder helper, DataItem data, int position) {
        openThread(fragment, data.getId());
    }

    /** The parts every thread row shows. */
    static void bindThread(HomeFragment fragment, BaseViewHolder helper, DataItem data) {
        View row = helper.itemView;
        // A missing author gives an empty name, and a missing message gives an empty body below.
        helper.setText(R.id.tv_name, data.getAuthor() == null ? "" : data.getAuthor().getName());
        helper.setText(R.id.tv_time, MessageTools.formatDate(row.getContext(), data.getCreatedAt()));
        helper.setText(R.id.tv_title, data.getSubject());
        ((EllipsizeTextView) row.findViewById(R.id.tv_content))
                .setText(data.getMessage() == null ? "" : data.getMessage().getBody());

        TextView state = row.findViewById(R.id.state);
        String[] names = row.getResources().getStringArray(R.array.message_status);
        // Status ids are 1-based against the name and colour arrays. For example, status 2 uses
        // names[1] and colour index 1. A value of 0, a negative id or an id past the end of the
        // names array hides the badge.
        int status = data.getStatusId();
        if (status >= 1 && status <= names.length) {
            // The typed array is recycled as soon as the one colour is read. An entry that is not
            // a colour yields 0.
            TypedArray colors = row.getResources().obtainTypedArray(R.array.status_colors);
            state.setText(names[status - 1]);
            state.setBackgroundColor(colors.getColor(status - 1, 0));
            colors.recycle();
            state.setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE keeps the badge's space, unlike GONE, so the row's layout does not shift
            // between threads with and without a status.
            state.setVisibility(View.INVISIBLE);
        }

        ImageView avatar = row.findViewById(R.id.avatar);
        // A null url is still passed to Glide, which then shows the error drawable. This way a
        // recycled row shows the default avatar rather than keeping the previous author's picture.
        String avatarUrl = data.getAuthor() == null || data.getAuthor().getFile() == null
                ? null : data.getAuthor().getFile().getPublicUrl();
        Glide.with(fragment).load(avatarUrl)
                .apply(new RequestOptions().circleCrop().placeholder(R.drawable.ic_user_avatar).error(R.drawable.ic_user_avatar))
                .into(avatar);
    }

    /** Opens a thread's page: a dialog on a pad, a page over the list on a phone. */
    static void openThread(HomeFragment fragment, int threadId) {
        if (StaticMethodPack.isPad(fragment.getActivity())) {
            FragmentTransaction ft = fragment.getActivity().getSupportFragmentManager().beginTransaction();
            // Any dialog already shown under the same tag is removed in the same transaction, so a
            // second open replaces it instead of stacking a new one on top.
            Fragment prev = fragment.getActivity().getSupportFragmentManager().findFragmentByTag("dialog");
            if (prev != null) ft.remove(prev);
            // Putting the transaction on the back stack lets Back undo it.
            ft.addToBackStack(null);
            new CommentArticleDialogFragment(threadId).show(ft, "dialog");
        } else {
            fragment.start(CommentArticleFragment.newInstance(threadId));
        }
    }
}
