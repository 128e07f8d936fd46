/*
 * Captures one comment row's adapter, position, flag array, text view and message when the
 * listener is made, so a later tap can hand all of them, plus the tapped view, to the adapter's
 * static toggle method.
 */
package com.sollerio.gtmccloud.message.ui.fragment;

import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;

import com.sollerio.gtmccloud.message.api.Bean.GetComment.Messages;

/**
 * Forwards a click on a comment's text view to ExpandableCommentAdapter.toggleExpand with the
 * stored row state.
 */
public final class CommentClickListener implements View.OnClickListener {
    public final ExpandableCommentAdapter owner;
    public final int position;
    /**
     * Held by reference, not copied, so any writes toggleExpand makes to this array land in the
     * caller's array.
     */
    public final boolean[] flags;
    public final AppCompatTextView textView;
    public final Messages message;


    public CommentClickListener(ExpandableCommentAdapter owner, int position, boolean[] flags, AppCompatTextView textView, Messages message) {
        this.owner = owner;
        this.position = position;
        this.flags = flags;
        this.textView = textView;
        this.message = message;
    }

    @Override
    public final void onClick(View it) {
        ExpandableCommentAdapter.toggleExpand(this.owner, this.position, this.flags, this.textView, this.message, it);
    }
}
