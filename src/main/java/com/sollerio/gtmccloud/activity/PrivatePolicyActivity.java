/*
 * Shows a server web page in a WebView. The address is built from the application's base URL plus
 * the URL-encoded company and app names, and the back button closes the screen.
 */
package com.sollerio.gtmccloud.activity;

import android.net.Uri;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.appcompat.app.AppCompatActivity;

import com.sollerio.gtmccloud.GtmcApplication;
import com.sollerio.gtmccloud.R;
import com.sollerio.gtmccloud.widget.ActivityTag;

/**
 * The privacy policy of the company's app, from the server.
 */
public class PrivatePolicyActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_private_policy);
        findViewById(R.id.back).setOnClickListener(v -> finish());
        WebView webView = findViewById(R.id.webview);
        // A plain WebViewClient keeps pages opened from links inside this WebView instead of
        // handing them to another app.
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(GtmcApplication.baseurl + "privacy?company=" + Uri.encode(ActivityTag.company)
                + "&app=" + Uri.encode(ActivityTag.appname));
    }
}
