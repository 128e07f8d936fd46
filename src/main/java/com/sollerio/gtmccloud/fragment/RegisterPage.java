/*
 * Shows a web page in a plain Dialog: the constructor builds a WebView that starts loading the
 * given url at once, and Show opens the dialog.
 */
package com.sollerio.gtmccloud.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * The registration page on a pad: the server's register page in a dialog over the home screen.
 */
public class RegisterPage {
    private final Dialog dialog;

    @SuppressLint("SetJavaScriptEnabled")
    public RegisterPage(Activity activity, String url, String lang) {
        WebView webView = new WebView(activity);
        // Lets the loaded page run JavaScript.
        webView.getSettings().setJavaScriptEnabled(true);
        // A plain WebViewClient keeps link navigation inside this WebView instead of handing it to
        // a browser app.
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(url);
        dialog = new Dialog(activity);
        // MATCH_PARENT in both directions makes the web view fill the dialog's content area.
        dialog.setContentView(webView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public void Show() {
        dialog.show();
    }
}
