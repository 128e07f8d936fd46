/*
 * newInstance stores the thread id in the arguments, onAttach reads it back, and onCreateView
 * wires the views and starts loadThread. loadThread runs a GetCommentApiParser whose
 * ThreadCallback decides whether the more button shows and then hands the result to its
 * superclass. Sending a comment reloads the whole thread. A status change or a deletion is
 * confirmed by the server first and then posted on the activity-scoped bus for the list. The
 * participant id lists are cleared on every load and copied into each comment request. Every
 * callback drops its result once the fragment no longer has an activity.
 */
package com.sollerio.gtmccloud.message.ui.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.orhanobut.hawk.Hawk;
import com.sollerio.gtmccloud.R;
import com.sollerio.gtmccloud.message.api.Bean.GetComment.CommentBean;
import com.sollerio.gtmccloud.message.api.Bean.GetComment.LatestItem;
import com.sollerio.gtmccloud.message.api.Bean.GetListing.FilesItem;
import com.sollerio.gtmccloud.message.api.Parser.DeleteCommentApiParser;
import com.sollerio.gtmccloud.message.api.Parser.GetCommentApiParser;
import com.sollerio.gtmccloud.message.api.Parser.PostChangeStatusParser;
import com.sollerio.gtmccloud.message.api.Parser.PostCommentApiParser;
import com.sollerio.gtmccloud.message.base.BaseSwipeBackFragment;
import com.sollerio.gtmccloud.message.event.HomeChangeStatusEvent;
import com.sollerio.gtmccloud.message.event.HomeDeletePostEvent;
import com.sollerio.gtmccloud.message.ui.fragment_dialog.ChangePermissionDialogFragment;
import com.sollerio.gtmccloud.widget.StaticMethodPack;
import com.sollerio.gtmccloud.widget.T;

import java.util.ArrayList;
import java.util.List;

import me.yokeyword.eventbusactivityscope.EventBusActivityScope;

/**
 * A thread's page on a phone: the opening message with its attachments as the list's header,
 * the comments, a comment input, the status and (for who may) deleting the thread and changing
 * who can read it.
 */
public class CommentArticleFragment extends BaseSwipeBackFragment {
    /**
     * Bundle key under which newInstance stores the thread id for onAttach.
     */
    private static final String ARG_THREAD_ID = "thread_id";

    /**
     * Read from the arguments on attach; every request from this page is for this thread.
     */
    int threadId;
    Activity hostActivity;
    /**
     * Group ids sent with each comment; cleared at the start of every load.
     */
    final List<Integer> groupParticipantIds = new ArrayList<>();
    /**
     * People ids sent with each comment; cleared at the start of every load, like the group ids.
     */
    final List<Integer> participantIds = new ArrayList<>();
    List<LatestItem> allComments = new ArrayList<>();
    ExpandableCommentAdapter commentAdapter;
    TextView stateButton;
    LinearLayoutManager layoutManager;
    EditText commentInput;
    RecyclerView recyclerView;
    View loadingView;
    /**
     * Hidden until a load succeeds and mayChange allows the current user to change the thread.
     */
    private View moreButton;
    /**
     * Status id, 1-based, as last set by the page or its callbacks.
     */
    private int statusId;
    /**
     * Asks for a scroll to the newest comment; sendComment sets it just before reloading.
     */
    private boolean scrollToBottom;
    /**
     * Kept so that onDestroyView can cancel the latest load.
     */
    private GetCommentApiParser commentApiParser;

    /**
     * Passing the id through arguments keeps it when the system recreates the fragment, which a
     * constructor argument would not.
     */
    public static CommentArticleFragment newInstance(int threadId) {
        CommentArticleFragment fragment = new CommentArticleFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_THREAD_ID, threadId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        hostActivity = _mActivity;
        // getArguments is null for an instance not made by newInstance, so this line needs that
        // factory.
        threadId = getArguments().getInt(ARG_THREAD_ID);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_message_comment, container, false);
        recyclerView = view.findViewById(R.id.recyclerview);
        loadingView = view.findViewById(R.id.iv_loading);
        commentInput = view.findViewById(R.id.messageInput);
        moreButton = view.findViewById(R.id.iv_more);
        // INVISIBLE rather than GONE keeps the button's place in the layout while it is hidden.
        moreButton.setVisibility(View.INVISIBLE);
        layoutManager = new LinearLayoutManager(_mActivity);
        recyclerView.setLayoutManager(layoutManager);
        commentAdapter = new ExpandableCommentAdapter(new ArrayList<>(), _mActivity, layoutManager);
        recyclerView.setAdapter(commentAdapter);
        view.findViewById(R.id.bt_back).setOnClickListener(v -> hostActivity.onBackPressed());
        view.findViewById(R.id.messageSendButton).setOnClickListener(v -> sendComment());
        moreButton.setOnClickListener(v -> showMoreDialog());
        loadThread();
        // attachToSwipeBack wraps the view so the page can be swiped away; the wrapper, not the
        // inflated view, must be returned.
        return attachToSwipeBack(view);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cancels the load still running when the views go away.
        if (commentApiParser != null) commentApiParser.cancel();
    }

    /** Loads (again) the thread and its messages. */
    void loadThread() {
        // Clearing first keeps ids from an earlier load out of any comment sent while this load
        // runs.
        groupParticipantIds.clear();
        participantIds.clear();
        // A new list: the adapter may be showing the old one.
        allComments = new ArrayList<>();
        loadingView.setVisibility(View.VISIBLE);
        // Each load makes a new parser and replaces the field, so onDestroyView cancels only the
        // latest one.
        commentApiParser = new GetCommentApiParser(_mActivity, "" + threadId);
        // The callback gets this page as its owner and reaches its views and fields through it.
        commentApiParser.setCallBackListener(new ThreadCallback(this));
        commentApiParser.run();
    }

    /** Staff and members may change only their own threads; other roles may change any. */
    static boolean mayChange(int authorId) {
        // The stored user id is a string, so the author id is turned into text for the match: with
        // userid "42" and either of the two listed roles, a thread by user 42 gives true and one
        // by user 7 gives false.
        String role = Hawk.get("role", "");
        return !(role.equals("職員") || role.equals("一般會員")) || Hawk.get("userid", "").equals("" + authorId);
    }

    private void sendComment() {
        // Blank input is ignored after trimming, and the trimmed text is what gets sent.
        String text = commentInput.getText().toString().trim();
        if (text.isEmpty()) return;
        // Connectivity is checked first, so an offline send shows a hint instead of a failed
        // request.
        if (!StaticMethodPack.isNetworkConnecting(_mActivity)) {
            T.showShort(_mActivity, getString(R.string.Message_please_connect_to_internet));
            return;
        }
        // The id lists are copied, so a reload that clears them can't change this request.
        PostCommentApiParser parser = new PostCommentApiParser(_mActivity, "" + threadId, text,
                new ArrayList<>(groupParticipantIds), new ArrayList<>(participantIds));
        parser.setCallBackListener(result -> {
            // The page may have closed while the request ran; the result is then dropped.
            if (getActivity() == null) return;
            // The parser reports success with the exact string isSuccess; anything else counts as
            // failure and leaves the typed text in place for another try.
            if (!result.equals("isSuccess")) {
                T.showShort(_mActivity, getString(R.string.message_fail));
                return;
            }
            commentInput.setText("");
            T.showShort(_mActivity, getString(R.string.message_comment_success));
            // Set before loadThread, so the flag is already true when the new comments arrive.
            setScrollToBottom(true);
            loadThread();
        });
        parser.run();
    }

    private void showMoreDialog() {
        // The order of the items matters: index 0 opens the permission dialog and any other index
        // starts the delete flow.
        String[] items = {getString(R.string.message_post_permission_change), getString(R.string.message_delete)};
        new AlertDialog.Builder(_mActivity).setItems(items, (dialog, which) -> {
            if (which == 0) {
                new ChangePermissionDialogFragment(threadId).show(_mActivity.getSupportFragmentManager(), "permission_dialog");
            } else {
                // Deleting needs a second confirmation; cancelling does nothing.
                new AlertDialog.Builder(_mActivity).setMessage(R.string.message_sure_delete)
                        .setNegativeButton(R.string.message_cancel, null)
                        .setPositiveButton(R.string.message_delete, (d, w) ->
                                new DeleteCommentApiParser(_mActivity, threadId, new ThreadDeleted()).run())
                        .show();
            }
        }).show();
    }

    void setStatusId(int statusId) {
        this.statusId = statusId;
    }

    int getStatusId() {
        return statusId;
    }

    /**
     * Status ids are 1-based and clamped into the array: id 3 uses index 2, 0 uses the first
     * entry, and with four names id 9 uses the last.
     */
    void updateStateButton(int statusId) {
        String[] names = getStatuses();
        TypedArray colors = getResources().obtainTypedArray(R.array.status_colors);
        int index = Math.max(0, Math.min(names.length - 1, statusId - 1));
        stateButton.setText(names[index]);
        // Colors are read at the same index; an index that R.array.status_colors doesn't define
        // gives 0.
        stateButton.setBackgroundColor(colors.getColor(index, 0));
        // A TypedArray must be recycled after use and not read afterwards.
        colors.recycle();
    }

    /** The statuses, by id - 1. */
    String[] getStatuses() {
        return getResources().getStringArray(R.array.message_status);
    }

    /** Offers the statuses to choose; limited, only those of R.array.message_status_own. */
    void showStateDialog(TextView button, String[] statuses, boolean limited) {
        List<String> offered = new ArrayList<>();
        String[] allowed = getResources().getStringArray(R.array.message_status_own);
        for (String status : statuses) {
            // When limited, only names that also appear in message_status_own are kept, in the
            // order of statuses.
            if (!limited || java.util.Arrays.asList(allowed).contains(status)) offered.add(status);
        }
        new AlertDialog.Builder(_mActivity).setTitle(R.string.message_comment_change_status)
                .setItems(offered.toArray(new String[0]), (dialog, which) -> {
                    // The chosen name is looked up again in the full list to recover its 1-based
                    // id: with statuses A, B, C and only B and C offered, picking C (which 1)
                    // finds index 2, so the id is 3.
                    int chosen = java.util.Arrays.asList(statuses).indexOf(offered.get(which)) + 1;
                    // The id is sent as a string, and the page's state changes only after the
                    // server confirms.
                    PostChangeStatusParser parser = new PostChangeStatusParser(_mActivity, "" + threadId, "" + chosen);
                    parser.setCallBackListener(new StatusChanged(chosen));
                    parser.run();
                }).show();
    }

    void openFile(int position, FilesItem item, List<FilesItem> files, ViewPager pager) {
        // Delegates to the adapter's static openFile with the page's activity.
        ExpandableCommentAdapter.openFile(_mActivity, position, item, files);
    }

    boolean isScrollToBottom() {
        return scrollToBottom;
    }

    void setScrollToBottom(boolean scrollToBottom) {
        this.scrollToBottom = scrollToBottom;
    }

    /** The page's callback, which also learns who wrote the thread. */
    static class ThreadCallback extends CommentArticleFragmentCallback {
        ThreadCallback(CommentArticleFragment owner) {
            super(owner);
        }

        @Override
        public void onSuccess(CommentBean content, List<Integer> groups, List<Integer> people) {
            // A result that arrives after the page is gone is dropped before any view is touched.
            if (owner.getActivity() == null) return;
            // The author's user id decides the more button through mayChange.
            owner.moreButton.setVisibility(mayChange(content.getThread().getUserId()) ? View.VISIBLE : View.INVISIBLE);
            super.onSuccess(content, groups, people);
        }

        @Override
        public void failure() {
            // Each hook forwards to the superclass only while the page is attached.
            if (owner.getActivity() != null) super.failure();
        }

        @Override
        public void delete() {
            if (owner.getActivity() != null) super.delete();
        }
    }

    /**
     * Keeps the chosen id, because the success callback receives nothing back from the server.
     */
    private class StatusChanged implements PostChangeStatusParser.OnCallBackListener {
        final int chosen;

        StatusChanged(int chosen) {
            this.chosen = chosen;
        }

        @Override
        public void onSuccess() {
            if (getActivity() == null) return;
            // The page updates only after success, then tells the list through the activity's bus
            // so the row shows the new status.
            setStatusId(chosen);
            updateStateButton(chosen);
            EventBusActivityScope.getDefault(hostActivity).post(new HomeChangeStatusEvent(threadId, chosen));
            T.showShort(hostActivity, getString(R.string.message_comment_success_status));
        }

        @Override
        public void failure() {
            if (getActivity() != null) T.showShort(hostActivity, getString(R.string.message_fail));
        }
    }

    private class ThreadDeleted implements DeleteCommentApiParser.RequestCallBack {
        @Override
        public void success() {
            if (getActivity() == null) return;
            // Tells the list to remove the row, then leaves the deleted thread's page.
            EventBusActivityScope.getDefault(hostActivity).post(new HomeDeletePostEvent(threadId));
            T.showShort(hostActivity, getString(R.string.message_delete_success));
            hostActivity.onBackPressed();
        }

        @Override
        public void fail() {
            // A failed delete leaves the page open, with only a short message.
            if (getActivity() != null) T.showShort(hostActivity, getString(R.string.message_delete_fail));
        }
    }
}
