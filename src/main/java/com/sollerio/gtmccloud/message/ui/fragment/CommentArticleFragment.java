package com.sollerio.gtmccloud.message.ui.fragment;

import com.sollerio.gtmccloud.message.base.BaseSwipeBackFragment;

/** A thread's page on a phone (issue 11 writes it; only what the thread list calls is here so far). */
public class CommentArticleFragment extends BaseSwipeBackFragment {

    public static CommentArticleFragment newInstance(int threadId) {
        return new CommentArticleFragment();
    }
}
