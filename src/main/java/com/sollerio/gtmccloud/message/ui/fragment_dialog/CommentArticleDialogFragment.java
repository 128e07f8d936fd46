package com.sollerio.gtmccloud.message.ui.fragment_dialog;

import androidx.fragment.app.DialogFragment;

/** A thread's page on a pad (issue 11 writes it; only what the thread list calls is here so far). */
public class CommentArticleDialogFragment extends DialogFragment {

    public CommentArticleDialogFragment(int threadId) {
    }
}
