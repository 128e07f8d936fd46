/*
 * Builds the thread header and the first comment list for an article shown in a dialog once the
 * comment load returns. It follows the same path as the full-screen callback: it takes the first
 * message as the body, chooses the attachment or text header layout, and fills in author, date,
 * status and subject. It also sets up the status button and the expand/write control, all in the
 * owner's fields. Here the status dialog receives the thread's status id directly, and the
 * attachment pager is sized from the dialog's static width. failure and delete show the same toast
 * and dismiss the dialog, and any exception inside onSuccess ends in failure.
 */
package com.sollerio.gtmccloud.message.ui.fragment_dialog;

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

class CommentArticleDialogFragmentCallback implements GetCommentApiParser.OnCallBackListener {
    final CommentArticleDialogFragment owner;

    CommentArticleDialogFragmentCallback(CommentArticleDialogFragment owner) {
        this.owner = owner;
    }

    @Override
    public void failure() {
        // Uses the same text as delete, so a failed load reads as a removed comment; dismiss
        // closes the dialog.
        T.showShort(owner.getActivity(), owner.getActivity().getResources().getString(R.string.message_comment_alread_delete));
        owner.dismiss();
}

    @Override
    public void delete() {
        T.showShort(owner.getActivity(), owner.getActivity().getResources().getString(R.string.message_comment_alread_delete));
        owner.dismiss();
    }

    @SuppressLint({"CutPasteId", "InflateParams"})
    @Override
    public void onSuccess(CommentBean content, List<Integer> groupParticipantIds, List<Integer> participantIds) {
        try {
            // The ids are appended, so each successful load adds its ids to what is already there.
            owner.groupParticipantIds.addAll(groupParticipantIds);
            owner.participantIds.addAll(participantIds);
            //header
            Messages message = content.getMessages();
            String header;
            View view;
            ViewPager pager;
            List<FilesItem> files;
            int commentCount;
            // A null old list counts as empty for the count and for the branch choice.
            int oldSize = message.getOld() == null ? 0 : message.getOld().size();
            // The header is not counted as a comment: 2 latest and 0 old give 2 + 0 - 1 = 1, and
            // an empty thread gives 0.
            if ((message.getLatest().size() + oldSize) <= 0)
                commentCount = 0;
            else
                commentCount = message.getLatest().size() + oldSize - 1;
            // Takes the header from old when old has entries, otherwise from latest. An empty
            // latest list gives an empty header and the text-only layout.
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
                // The removal changes message.getLatest() itself, which is the list later shown
                // collapsed, so the header never appears twice.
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
                // allComments gets old then latest without the header.
                owner.allComments.addAll(message.getOld());
                owner.allComments.addAll(message.getLatest());
            }
            // Drops a header from an earlier load so that only the new one is attached.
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
            // There is no fallback status here; the button is updated only when the thread is
            // present.
            if(content.getThread()!=null) owner.updateStateButton(content.getThread().getStatusId());
            //authority

            if (Hawk.get("role", "").equals("職員") || Hawk.get("role", "").equals("一般會員")) {
                if (Hawk.get("userid").equals("" + content.getThread().getUserId())) {
                    owner.stateButton.setOnClickListener(v -> owner.showStateDialog(owner.stateButton,
                            owner.getStatuses(),
                            true,content.getThread().getStatusId()));
                } else {
                    owner.stateButton.setVisibility(View.INVISIBLE);
                }
            } else {
                owner.stateButton.setOnClickListener(v -> owner.showStateDialog(owner.stateButton,
                        owner.getStatuses(),
                        false,content.getThread().getStatusId()));
            }

            TextView title = view.findViewById(R.id.tv_title);
            title.setText(content.getThread().getSubject());
            EllipsizeTextView text = view.findViewById(R.id.tv_content);
            text.setText(header);
            TextView viewer = view.findViewById(R.id.tv_viewer);
            // Shows the comment count without the header, with a suffix string appended.
            viewer.setText(commentCount + owner.getResources().getString(R.string.message_comment_));
            // more
            boolean[] expanded = new boolean[]{false};
            LinearLayout write = view.findViewById(R.id.layout_write);
            AppCompatTextView more = view.findViewById(R.id.tv_write);
            // More than five comments makes the control a show-all/collapse toggle. Five or fewer
            // turns it into a shortcut that focuses the reply field and forces the keyboard open.
            if (commentCount > 5) {
                more.setText(owner.getResources().getString(R.string.message_comment_all));
            } else {
                more.setText(owner.getResources().getString(R.string.message_comment));
            }
            write.setOnClickListener(v -> {
                if (commentCount > 5) {
                    if (!expanded[0]) {
                        // Expanding shows old then latest, stacked from the end of the list;
                        // collapsing returns to the latest list alone.
                        owner.commentAdapter.setNewData(owner.allComments);
                        if (owner.layoutManager != null) owner.layoutManager.setStackFromEnd(true);
                        expanded[0] = true;
                        more.setText(owner.getResources().getString(R.string.message_comment_close));
                    } else {
                        owner.commentAdapter.setNewData(message.getLatest());
                        if (owner.layoutManager != null) owner.layoutManager.setStackFromEnd(false);
                        expanded[0] = false;
                        more.setText(owner.getResources().getString(R.string.message_comment_all));
                    }
                } else {
                    owner.commentInput.requestFocus();
                    ((InputMethodManager) owner.getActivity().getSystemService(Context.INPUT_METHOD_SERVICE)).toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);
                }
            });
            // attachment pager
            if (pager != null) {
                // Keeps one neighbouring page in memory. Opening a page hands the owner the full
                // file list and the pager.
                pager.setOffscreenPageLimit(1);
                FileViewPagerAdapter adapter = new FileViewPagerAdapter(owner.getActivity(), files);
                adapter.setOpenListener((position, item) -> owner.openFile(position, item, files, pager));
                pager.setAdapter(adapter);
                Ruler ruler = new Ruler(owner.getActivity());
                // Width is the dialog's static width, and height is 9/14 of it; a width of 700
                // gives a height of 450.
                pager.setLayoutParams(new LinearLayout.LayoutParams(CommentArticleDialogFragment.width, CommentArticleDialogFragment.width * 9 / 14));
            }
            owner.commentAdapter.addHeaderView(view);
            // The initial list is the latest messages without the header.
            if (owner.allComments != null) if (owner.commentAdapter != null) owner.commentAdapter.setNewData(message.getLatest());
            // The scroll to the end happens once per request, then the flag is cleared.
            if (owner.isScrollToBottom()) {
                owner.recyclerView.smoothScrollToPosition(owner.commentAdapter.getData().size());
                owner.setScrollToBottom(false);
            }
            // Hides the loading indicator after the header and list are set.
            owner.loadingView.setVisibility(View.INVISIBLE);
        } catch (Exception e) {
            // An error is logged and handled as a failed load.
            Log.e("e",""+e);
            failure();
        }
    }
}
