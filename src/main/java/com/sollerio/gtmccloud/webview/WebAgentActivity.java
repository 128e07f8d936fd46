/*
 * Shows the page named by the url extra in a WebView with JavaScript enabled, under a title bar
 * whose text is the title extra or the register string. When isFileMode is true, the bottom bar is
 * set up from further extras: a Table_File for the link, the description text, flags for the share
 * and info buttons, and the download settings. The back key first steps back through the page
 * history before leaving the activity.
 */
package com.sollerio.gtmccloud.webview;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.sollerio.gtmccloud.Database.Table_File;
import com.sollerio.gtmccloud.R;
import com.sollerio.gtmccloud.activity.BaseActivity;
import com.sollerio.gtmccloud.message.ui.dialog.ProgressDialogFragment;

/**
 * A web page with the title bar: the "url" extra under the "title" extra (the register page for
 * type "register"). In file mode (an archive's office file shown online) a bar offers to share
 * the file's link, to download the file (the archive is told through the activity's result) and
 * to show its description.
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
        // Without a WebViewClient, links would open in an outside browser instead of in this view.
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(getIntent().getStringExtra("url"));
        if (getIntent().getBooleanExtra("isFileMode", false))
            initFileMode();
    }

    private void initFileMode() {
        Table_File file = (Table_File) getIntent().getSerializableExtra("table_file");
        TextView description = findViewById(R.id.tvDescription);
        description.setText(getIntent().getStringExtra("description"));
        findViewById(R.id.bottom_layout).setVisibility(View.VISIBLE);
        View share = findViewById(R.id.share), download = findViewById(R.id.download), info = findViewById(R.id.info);
        // Download is always visible in file mode; share and info appear only when their flags are
        // true.
        share.setVisibility(getIntent().getBooleanExtra("isShare", false) ? View.VISIBLE : View.GONE);
        info.setVisibility(getIntent().getBooleanExtra("isDescription", false) ? View.VISIBLE : View.GONE);
        // Shares the file's URL as plain text through the system chooser, which uses the title
        // extra as its title.
        share.setOnClickListener(v -> startActivity(Intent.createChooser(new Intent(Intent.ACTION_SEND)
                .putExtra(Intent.EXTRA_TEXT, file.getFile_url()).setType("text/plain"), getIntent().getStringExtra("title"))));
        info.setOnClickListener(v -> description.setVisibility(description.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE));
        download.setOnClickListener(v -> {
            // A missing download_file_id becomes 0, and a missing isMessageMode becomes false.
            ProgressDialogFragment fragment = new ProgressDialogFragment(file.getFile_url(), getIntent().getIntExtra("download_file_id", 0),
                    getIntent().getStringExtra("mine"), getIntent().getBooleanExtra("isMessageMode", false));
            // Once the dialog reports a path, the button is hidden, leaving no second download
            // from this screen, and RESULT_OK tells the screen that started this one.
            fragment.setCallBackListener(path -> {
                download.setVisibility(View.GONE);
                setResult(RESULT_OK);
            });
            fragment.show(getSupportFragmentManager(), "progress_dialog");
        });
    }

    @Override
    public void onBackPressedSupport() {
        if (webView.canGoBack())
            webView.goBack();
        else
            super.onBackPressedSupport();
    }

    /**
     * Takes a drawable resource id and sets it as the title bar's background.
     */
    public void setTopLayoutColor(int drawableRes) {
        topLayout.setBackgroundResource(drawableRes);
    }
}
