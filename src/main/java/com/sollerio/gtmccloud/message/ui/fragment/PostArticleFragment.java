package com.sollerio.gtmccloud.message.ui.fragment;

import com.sollerio.gtmccloud.message.base.BaseSwipeBackFragment;

/** The composer on a phone (issue 12 writes it; only what the thread list calls is here so far). */
public class PostArticleFragment extends BaseSwipeBackFragment {

    public static PostArticleFragment newInstance(String text) {
        return new PostArticleFragment();
    }
}
