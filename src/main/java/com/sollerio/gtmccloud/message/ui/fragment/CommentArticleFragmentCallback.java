/*
 * Builds the thread header and the first comment list for a full-screen article screen once the
 * comment load returns. onSuccess takes the first message as the article body and inflates either
 * the attachment layout or the text-only layout. It then fills in the author, date, status and
 * subject, and wires the status button and the expand/write control. It writes into the owner's
 * participant lists, allComments, stateButton and comment adapter, so the owner must create these
 * before the load completes. failure and delete show the same toast and leave through the host
 * activity's back action, and any exception inside onSuccess also ends in failure.
 */
package com.sollerio.gtmccloud.message.ui.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestOptions;
import com.sollerio.gtmccloud.R;
import com.sollerio.gtmccloud.message.MessageTools;
import com.sollerio.gtmccloud.message.adapter.FileViewPagerAdapter;
import com.sollerio.gtmccloud.message.api.Bean.GetComment.CommentBean;
import com.sollerio.gtmccloud.message.api.Bean.GetComment.Messages;
import com.sollerio.gtmccloud.message.api.Bean.GetListing.FilesItem;
import com.sollerio.gtmccloud.message.api.Parser.GetCommentApiParser;
import com.sollerio.gtmccloud.widget.T;
import com.sollerio.gtmccloud.widget.message.EllipsizeTextView;
import com.sollerio.gtmccloud.widget.view_tool.Ruler;
import com.orhanobut.hawk.Hawk;

import java.util.List;

class CommentArticleFragmentCallback implements GetCommentApiParser.OnCallBackListener {
    /**
     * Every piece of state this callback changes lives on the fragment held here; the callback
     * keeps none of its own.
     */
    final CommentArticleFragment owner;

    CommentArticleFragmentCallback(CommentArticleFragment owner) {
        this.owner = owner;
    }

    @Override
    public void failure() {
    // Shows the same text as delete, so a failed load looks to the user like a removed comment;
    // onBackPressed then closes the screen.
    T.showShort(owner.getActivity(), owner.getActivity().getResources().getString(R.string.message_comment_alread_delete));
        owner.hostActivity.onBackPressed();
}

    @Override
    public void delete() {
        T.showShort(owner.getActivity(), owner.getActivity().getResources().getString(R.string.message_comment_alread_delete));
        owner.hostActivity.onBackPressed();
    }

    @SuppressLint({"CutPasteId", "InflateParams"})
    @Override
    public void onSuccess(CommentBean content, List<Integer> groupParticipantIds, List<Integer> participantIds) {
        try {
            // The ids are appended rather than replaced, so a second successful load adds the same
            // ids to these lists again.
            owner.groupParticipantIds.addAll(groupParticipantIds);
            owner.participantIds.addAll(participantIds);
            //header
            Messages message = content.getMessages();
            String header;
            View view;
            ViewPager pager;
            List<FilesItem> files;
            int commentCount;
            // A null old list counts as empty, both here and in the branch choice below.
            int oldSize = message.getOld() == null ? 0 : message.getOld().size();
            // The header message is one of the loaded messages, so the count leaves it out: 4
            // latest and 3 old give 4 + 3 - 1 = 6. With no messages at all the count stays 0
            // instead of becoming -1.
            if ((message.getLatest().size() + oldSize) <= 0)
                commentCount = 0;
            else
                commentCount = message.getLatest().size() + oldSize - 1;
            // The header comes from the first old message when old has any, otherwise from the
            // first latest one. If both lists are empty, the header text is "" and the text-only
            // layout is used.
            if (message.getOld() == null || message.getOld().size() <= 0) {
                header = message.getLatest().isEmpty() ? "" : message.getLatest().get(0).getBody();
                if (!message.getLatest().isEmpty() && message.getLatest().get(0).getFiles().size() > 0) {
                    view = owner.getLayoutInflater().inflate(R.layout.item_message_comment_header_file, null);
                    pager = view.findViewById(R.id.view_pager);
                    files = message.getLatest().get(0).getFiles();
                } else {
                    view = owner.getLayoutInflater().inflate(R.layout.item_message_comment_header_text, null);
                    files = null;
                    pager = null;
                }
                // The removal changes the latest list itself, so every later use of
                // message.getLatest() no longer holds the header, including the initial list and
                // the collapse action.
                if (!message.getLatest().isEmpty()) message.getLatest().remove(0);
                owner.allComments.addAll(message.getLatest());
            } else {
                header = message.getOld().get(0).getBody();
                if (message.getOld().get(0).getFiles().size() > 0) {
                    view = owner.getLayoutInflater().inflate(R.layout.item_message_comment_header_file, null);
                    pager = view.findViewById(R.id.view_pager);
                    files = message.getOld().get(0).getFiles();
                } else {
                    view = owner.getLayoutInflater().inflate(R.layout.item_message_comment_header_text, null);
                    files = null;
                    pager = null;
                }
                message.getOld().remove(0);
                // allComments gets old then latest with the header already removed, so "show all"
                // lists messages in that order.
                owner.allComments.addAll(message.getOld());
                owner.allComments.addAll(message.getLatest());
            }
            // Clears a header left over from an earlier load, so that addHeaderView below never
            // stacks two of them.
            if (owner.commentAdapter.getHeaderLayoutCount() != 0) owner.commentAdapter.removeAllHeaderView();

            ImageView avatar = view.findViewById(R.id.avatar);
            Glide.with(
                    owner.getActivity().getApplicationContext())
                    .load(content.getThread().getAuthor().getFile().getPublicUrl())
                    .apply(new RequestOptions().diskCacheStrategy(DiskCacheStrategy.AUTOMATIC))
                    .transition(DrawableTransitionOptions.withCrossFade())
                    .into(avatar);
            TextView name = view.findViewById(R.id.tv_name);
            name.setText(content.getThread().getAuthor().getName());
            TextView time = view.findViewById(R.id.tv_time);
            time.setText(MessageTools.formatDate(owner.getActivity(), content.getThread().getCreatedAt()));
            //state
            owner.stateButton = view.findViewById(R.id.state);
            // If reading the thread's status throws, status 1 is used, so the button always has a
            // value to draw.
            try {
                owner.setStatusId(content.getThread().getStatusId());
            }catch (Exception e){
                owner.setStatusId(1);
            }
            owner.updateStateButton(owner.getStatusId());
            //authority
            if (Hawk.get("role", "").equals("職員") || Hawk.get("role", "").equals("一般會員")) {
                if (Hawk.get("userid").equals("" + content.getThread().getUserId())) {
                    owner.stateButton.setOnClickListener(v -> owner.showStateDialog(owner.stateButton,
                            owner.getStatuses(),
                            true));
                } else {
                    owner.stateButton.setVisibility(View.INVISIBLE);
                }
            } else {
                owner.stateButton.setOnClickListener(v -> owner.showStateDialog(owner.stateButton,
                        owner.getStatuses(),
                        false));
            }
            TextView title = view.findViewById(R.id.tv_title);
            title.setText(content.getThread().getSubject());
            EllipsizeTextView text = view.findViewById(R.id.tv_content);
            text.setText(header);
            TextView viewer = view.findViewById(R.id.tv_viewer);
            // Shows the comment count without the header, followed by a suffix string.
            viewer.setText(commentCount + owner.getResources().getString(R.string.message_comment_));
            // more
            boolean[] expanded = new boolean[]{false};
            LinearLayout write = view.findViewById(R.id.layout_write);
            AppCompatTextView more = view.findViewById(R.id.tv_write);
            // With more than five comments the control toggles between show-all and collapse; with
            // five or fewer it opens the reply box. For 6 comments, the first tap shows
            // allComments stacked from the end and the second returns to the latest list.
            if (commentCount > 5) {
                more.setText(owner.getResources().getString(R.string.message_comment_all));
            } else {
                more.setText(owner.getResources().getString(R.string.message_comment));
            }
            write.setOnClickListener(v -> {
                if (commentCount > 5) {
                    if (!expanded[0]) {
                        owner.commentAdapter.setNewData(owner.allComments);
                        if(owner.layoutManager!=null) owner.layoutManager.setStackFromEnd(true);
                        expanded[0] = true;
                        more.setText(owner.getResources().getString(R.string.message_comment_close));
                    } else {
                        owner.commentAdapter.setNewData(message.getLatest());
                        if(owner.layoutManager!=null) owner.layoutManager.setStackFromEnd(false);
                        expanded[0] = false;
                        more.setText(owner.getResources().getString(R.string.message_comment_all));
                    }
                } else {
                    // Moves focus to the reply field and forces the soft keyboard open.
                    owner.commentInput.requestFocus();
                    ((InputMethodManager) owner.getActivity().getSystemService(Context.INPUT_METHOD_SERVICE)).toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);
                }
            });
            // attachment pager
            if (pager != null) {
                // Keeps one attachment page on each side in memory. Taps on a page go to the
                // owner's openFile together with the whole file list and the pager.
                pager.setOffscreenPageLimit(1);
                FileViewPagerAdapter adapter = new FileViewPagerAdapter(owner.getActivity(), files);
                adapter.setOpenListener((position, item) -> owner.openFile(position, item, files, pager));
                pager.setAdapter(adapter);
                Ruler ruler = new Ruler(owner.getActivity());
                // Full width with height at 9/14 of the Ruler width for 100;
                // for a width of 1400 that gives 900.
                pager.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, ruler.getW(100) * 9 / 14));
            }
            // The list starts collapsed on the latest messages, without the header; allComments
            // only appears after the toggle.
            owner.commentAdapter.addHeaderView(view);
            if (owner.allComments != null) if (owner.commentAdapter != null) owner.commentAdapter.setNewData(message.getLatest());
            // The scroll request fires once: it moves to the end of the loaded data and then
            // clears the owner's flag.
            if (owner.isScrollToBottom()) {
                owner.recyclerView.smoothScrollToPosition(owner.commentAdapter.getData().size());
                owner.setScrollToBottom(false);
            }
            // Hides the loading indicator only after the header and list are in place; on an
            // exception the screen is closed instead.
            owner.loadingView.setVisibility(View.INVISIBLE);
        } catch (Exception e) {
            // An error while building the header is logged and handled as a failed load.
            Log.e("e",""+e);
            failure();
        }
    }
}
