package com.sollerio.gtmccloud.webview;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.sollerio.gtmccloud.R;
import com.sollerio.gtmccloud.activity.BaseActivity;

/**
 * A web page with the title bar: the "url" extra under the "title" extra (the register page for
 * type "register").
 */
public class WebAgentActivity extends BaseActivity {
    private View topLayout;
    protected WebView webView;

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_agent_web);
        topLayout = findViewById(R.id.top_layout);
        String title = "register".equals(getIntent().getStringExtra("type"))
                ? getString(R.string.Text_Login_register) : getIntent().getStringExtra("title");
        ((TextView) findViewById(R.id.title)).setText(title);
        findViewById(R.id.back).setOnClickListener(v -> onBackPressed());
        webView = findViewById(R.id.webview);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(getIntent().getStringExtra("url"));
    }

    @Override
    public void onBackPressedSupport() {
        if (webView.canGoBack())
            webView.goBack();
        else
            super.onBackPressedSupport();
    }

    public void setTopLayoutColor(int drawableRes) {
        topLayout.setBackgroundResource(drawableRes);
    }
}
