package com.sollerio.gtmccloud.activity;

/**
 * The unit's news list (written in the news issue).
 */
public class NewsActivity extends BaseActivity {
}
