/*
 * Shows a thread and its comments in a dialog sized from the screen. The user can send a comment,
 * change the thread's status, change its permissions or delete it. loadThread clears the
 * participant ids and the comment list and starts a GetCommentApiParser. ThreadCallback receives
 * the result, shows the more button only to a user allowed to change the thread, and passes the
 * result on. Every request callback checks getActivity first, because a reply may arrive after the
 * dialog has closed. Status changes and deletions are posted on the activity-scoped event bus.
 */
package com.sollerio.gtmccloud.message.ui.fragment_dialog;

import android.annotation.SuppressLint;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.sollerio.gtmccloud.R;
import com.sollerio.gtmccloud.message.api.Bean.GetComment.CommentBean;
import com.sollerio.gtmccloud.message.api.Bean.GetComment.LatestItem;
import com.sollerio.gtmccloud.message.api.Bean.GetListing.FilesItem;
import com.sollerio.gtmccloud.message.api.Parser.DeleteCommentApiParser;
import com.sollerio.gtmccloud.message.api.Parser.GetCommentApiParser;
import com.sollerio.gtmccloud.message.api.Parser.PostChangeStatusParser;
import com.sollerio.gtmccloud.message.api.Parser.PostCommentApiParser;
import com.sollerio.gtmccloud.message.event.HomeChangeStatusEvent;
import com.sollerio.gtmccloud.message.event.HomeDeletePostEvent;
import com.sollerio.gtmccloud.message.ui.fragment.ExpandableCommentAdapter;
import com.sollerio.gtmccloud.widget.StaticMethodPack;
import com.sollerio.gtmccloud.widget.T;
import com.sollerio.gtmccloud.widget.view_tool.UtilTool;
import com.orhanobut.hawk.Hawk;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import me.yokeyword.eventbusactivityscope.EventBusActivityScope;

/**
 * A thread's page on a pad, as a dialog over the list: the same as CommentArticleFragment.
 * width is the width of its content, which the attachment pager fills.
 */
@SuppressLint("ValidFragment")
public class CommentArticleDialogFragment extends DialogFragment {
    /**
     * Static, so it is shared by every instance and is overwritten each time a view is created.
     */
    static int width;

    private final int threadId;
    /**
     * Cleared in loadThread. Copies of both lists go with every sent comment.
     */
    final List<Integer> groupParticipantIds = new ArrayList<>();
    final List<Integer> participantIds = new ArrayList<>();
    /**
     * Replaced rather than cleared, so the list the adapter is showing is not emptied under it.
     */
    List<LatestItem> allComments = new ArrayList<>();
    ExpandableCommentAdapter commentAdapter;
    TextView stateButton;
    LinearLayoutManager layoutManager;
    EditText commentInput;
    RecyclerView recyclerView;
    View loadingView;
    private View moreButton;
    /**
     * Set after a comment is sent. Read through isScrollToBottom.
     */
    private boolean scrollToBottom;
    private GetCommentApiParser commentApiParser;

    public CommentArticleDialogFragment(int threadId) {
        this.threadId = threadId;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NO_TITLE, 0);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_message_comment, container, false);
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        // 80% of the short side of the screen, less the header's padding.
        width = Math.min(metrics.widthPixels, metrics.heightPixels) * 8 / 10 - UtilTool.dp2px(getActivity(), 24);
        recyclerView = view.findViewById(R.id.recyclerview);
        loadingView = view.findViewById(R.id.iv_loading);
        commentInput = view.findViewById(R.id.messageInput);
        moreButton = view.findViewById(R.id.iv_more);
        // Stays hidden, while keeping its space, until ThreadCallback learns who wrote the thread.
        moreButton.setVisibility(View.INVISIBLE);
        layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);
        commentAdapter = new ExpandableCommentAdapter(new ArrayList<>(), getActivity(), layoutManager);
        recyclerView.setAdapter(commentAdapter);
        view.findViewById(R.id.bt_back).setOnClickListener(v -> dismiss());
        view.findViewById(R.id.messageSendButton).setOnClickListener(v -> sendComment());
        moreButton.setOnClickListener(v -> showMoreDialog());
        loadThread();
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        // Matches the width used for the content: 80% of the short side by 90% of the height. For
        // example, 1600 by 2560 px gives 1280 by 2304.
        getDialog().getWindow().setLayout(Math.min(metrics.widthPixels, metrics.heightPixels) * 8 / 10,
                metrics.heightPixels * 9 / 10);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cancels the last load started, so its result does not come back to a view that is gone.
        if (commentApiParser != null) commentApiParser.cancel();
    }

    /** Loads (again) the thread and its messages. */
    void loadThread() {
        // The ids are cleared before the request, so a reload does not keep the participants of
        // the last answer.
        groupParticipantIds.clear();
        participantIds.clear();
        // A new list: the adapter may be showing the old one.
        allComments = new ArrayList<>();
        loadingView.setVisibility(View.VISIBLE);
        commentApiParser = new GetCommentApiParser(getActivity(), "" + threadId);
        commentApiParser.setCallBackListener(new ThreadCallback(this));
        commentApiParser.run();
    }

    /** Staff and members may change only their own threads; other roles may change any. */
    static boolean mayChange(int authorId) {
        // With no stored role, the default "" is neither listed role, so the user may change any
        // thread. For a listed role, the stored user id must equal the author's. For example, user
        // "12" passes for author 12 and fails for author 13.
        String role = Hawk.get("role", "");
        return !(role.equals("職員") || role.equals("一般會員")) || Hawk.get("userid", "").equals("" + authorId);
    }

    private void sendComment() {
        String text = commentInput.getText().toString().trim();
        // Empty or blank text is dropped silently. Offline, only a toast is shown.
        if (text.isEmpty()) return;
        if (!StaticMethodPack.isNetworkConnecting(getActivity())) {
            T.showShort(getActivity(), getString(R.string.Message_please_connect_to_internet));
            return;
        }
        PostCommentApiParser parser = new PostCommentApiParser(getActivity(), "" + threadId, text,
                new ArrayList<>(groupParticipantIds), new ArrayList<>(participantIds));
        parser.setCallBackListener(result -> {
            // The reply may arrive after the dialog has closed. Only the literal "isSuccess"
            // counts as sent.
            if (getActivity() == null) return;
            if (!result.equals("isSuccess")) {
                T.showShort(getActivity(), getString(R.string.message_fail));
                return;
            }
            commentInput.setText("");
            T.showShort(getActivity(), getString(R.string.message_comment_success));
            // The flag is set before the reload so the new load can find it and scroll to the new
            // comment.
            setScrollToBottom(true);
            loadThread();
        });
        parser.run();
    }

    private void showMoreDialog() {
        String[] items = {getString(R.string.message_post_permission_change), getString(R.string.message_delete)};
        new AlertDialog.Builder(getActivity()).setItems(items, (dialog, which) -> {
            // Item 0 changes the permissions. Item 1 asks for confirmation before deleting.
            if (which == 0) {
                new ChangePermissionDialogFragment(threadId).show(getActivity().getSupportFragmentManager(), "permission_dialog");
            } else {
                new AlertDialog.Builder(getActivity()).setMessage(R.string.message_sure_delete)
                        .setNegativeButton(R.string.message_cancel, null)
                        .setPositiveButton(R.string.message_delete, (d, w) ->
                                new DeleteCommentApiParser(getActivity(), threadId, new ThreadDeleted()).run())
                        .show();
            }
        }).show();
    }

    void updateStateButton(int statusId) {
        String[] names = getStatuses();
        TypedArray colors = getResources().obtainTypedArray(R.array.status_colors);
        // Clamps the id into the list. With 5 names, status 0 shows index 0, status 3 shows index
        // 2 and status 9 shows index 4.
        int index = Math.max(0, Math.min(names.length - 1, statusId - 1));
        stateButton.setText(names[index]);
        stateButton.setBackgroundColor(colors.getColor(index, 0));
        // The TypedArray has to be recycled once its colors have been read.
        colors.recycle();
    }

    /** The statuses, by id - 1. */
    String[] getStatuses() {
        return getResources().getStringArray(R.array.message_status);
    }

    /**
     * Offers the statuses to choose, the thread's status checked; limited, only those of
     * R.array.message_status_own.
     */
    void showStateDialog(TextView button, String[] statuses, boolean limited, int statusId) {
        List<String> offered = new ArrayList<>();
        List<String> allowed = Arrays.asList(getResources().getStringArray(R.array.message_status_own));
        for (String status : statuses) {
            if (!limited || allowed.contains(status)) offered.add(status);
        }
        // An id outside 1..length checks nothing. So does a status left out of a limited list,
        // since indexOf returns -1 for it.
        int checked = statusId >= 1 && statusId <= statuses.length ? offered.indexOf(statuses[statusId - 1]) : -1;
        new AlertDialog.Builder(getActivity()).setTitle(R.string.message_comment_change_status)
                .setSingleChoiceItems(offered.toArray(new String[0]), checked, (dialog, which) -> {
                    dialog.dismiss();
                    // Maps the offered choice back to its id in the full list. For example, with
                    // statuses [A, B, C] and offered [A, C], picking item 1 (C) sends id 3.
                    int chosen = Arrays.asList(statuses).indexOf(offered.get(which)) + 1;
                    PostChangeStatusParser parser = new PostChangeStatusParser(getActivity(), "" + threadId, "" + chosen);
                    parser.setCallBackListener(new StatusChanged(chosen));
                    parser.run();
                }).show();
    }

    void openFile(int position, FilesItem item, List<FilesItem> files, ViewPager pager) {
        // Delegates to the shared opener. The position and the pager play no part in it.
        ExpandableCommentAdapter.openFile(getActivity(), position, item, files);
    }

    boolean isScrollToBottom() {
        return scrollToBottom;
    }

    void setScrollToBottom(boolean scrollToBottom) {
        this.scrollToBottom = scrollToBottom;
    }

    /** The page's callback, which also learns who wrote the thread. */
    static class ThreadCallback extends CommentArticleDialogFragmentCallback {
        ThreadCallback(CommentArticleDialogFragment owner) {
            super(owner);
        }

        @Override
        public void onSuccess(CommentBean content, List<Integer> groups, List<Integer> people) {
            // The owner may have closed by the time the load finishes. The more button is set
            // before the parent handles the result.
            if (owner.getActivity() == null) return;
            owner.moreButton.setVisibility(mayChange(content.getThread().getUserId()) ? View.VISIBLE : View.INVISIBLE);
            super.onSuccess(content, groups, people);
        }

        @Override
        public void failure() {
            // Forwards only while the owner is attached.
            if (owner.getActivity() != null) super.failure();
        }

        @Override
        public void delete() {
            if (owner.getActivity() != null) super.delete();
        }
    }

    private class StatusChanged implements PostChangeStatusParser.OnCallBackListener {
        final int chosen;

        StatusChanged(int chosen) {
            this.chosen = chosen;
        }

        @Override
        public void onSuccess() {
            if (getActivity() == null) return;
            // The button and the home list are updated only after the server accepts the change.
            updateStateButton(chosen);
            EventBusActivityScope.getDefault(getActivity()).post(new HomeChangeStatusEvent(threadId, chosen));
            T.showShort(getActivity(), getString(R.string.message_comment_success_status));
        }

        @Override
        public void failure() {
            if (getActivity() != null) T.showShort(getActivity(), getString(R.string.message_fail));
        }
    }

    private class ThreadDeleted implements DeleteCommentApiParser.RequestCallBack {
        @Override
        public void success() {
            if (getActivity() == null) return;
            // The home list removes the thread, and then the dialog closes.
            EventBusActivityScope.getDefault(getActivity()).post(new HomeDeletePostEvent(threadId));
            T.showShort(getActivity(), getString(R.string.message_delete_success));
            dismiss();
        }

        @Override
        public void fail() {
            if (getActivity() != null) T.showShort(getActivity(), getString(R.string.message_delete_fail));
        }
    }
}
