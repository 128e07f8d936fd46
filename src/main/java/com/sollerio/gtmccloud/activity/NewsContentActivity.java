/*
 * Shows one news item either as a web page or as a list of content blocks, and the "url" extra
 * chooses which in onCreate. Web pages go through addWebView, which builds a WebView below the
 * line view; the first page loads inside it and later link clicks go to other apps. Block content
 * comes from NewsContentParser when a network is available. It is stored in the Table_News_Content
 * cache under the item's id and read back from that cache when offline. Both block paths end in
 * initView, which sizes the card and list and hands arrayList to NewsContentAdapter, while video
 * playback from the GSY library follows the activity lifecycle.
 */
package com.sollerio.gtmccloud.activity;

import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;

import androidx.databinding.DataBindingUtil;

import com.sollerio.gtmccloud.BR;
import com.sollerio.gtmccloud.Database.DBManager;
import com.sollerio.gtmccloud.Database.Table_News_Content;
import com.sollerio.gtmccloud.Database.Table_News_ContentDao;
import com.sollerio.gtmccloud.R;
import com.sollerio.gtmccloud.adapter.NewsContentAdapter;
import com.sollerio.gtmccloud.api.Bean.NewsContentApi.ContentItem;
import com.sollerio.gtmccloud.api.Bean.NewsContentApi.NewsContentBean;
import com.sollerio.gtmccloud.api.Parser.NewsContentParser;
import com.sollerio.gtmccloud.databinding.ActivityNewsContentBinding;
import com.sollerio.gtmccloud.widget.ActivityTag;
import com.sollerio.gtmccloud.widget.StaticMethodPack;
import com.sollerio.gtmccloud.widget.view_tool.Ruler;
import com.sollerio.gtmccloud.widget.view_tool.UtilTool;
import com.jaeger.library.StatusBarUtil;
import com.shuyu.gsyvideoplayer.GSYVideoManager;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

public class NewsContentActivity extends BaseActivity {
    private ActivityNewsContentBinding bind;
    /**
     * Content blocks for the current news id, filled from the parser result or from the cache;
     * null until one of them runs, and handed to the adapter in initView.
     */
    private List<Table_News_Content> arrayList;
    private NewsContentAdapter adapter;
    /**
     * Pixel width shared by the card, the list container and the adapter; set in initView.
     */
    private int width;
    private WebView webview;
    /**
     * The "url" extra; null or the literal string "null" selects the native content path instead
     * of the web view.
     */
    private String url;

    /**
     * When MainActivity.isAlive is false, the activity named by ActivityTag.WelcomeActivityName is
     * started before the default back handling finishes this one; a missing class is only printed
     * and back still proceeds.
     */
    @Override
    public void onBackPressedSupport() {
        if (MainActivity.isAlive) {
            super.onBackPressedSupport();
        } else {
            Intent intent = new Intent();
            try {
                intent.setClass(this, Class.forName(ActivityTag.WelcomeActivityName));
                startActivity(intent);
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            }
            super.onBackPressedSupport();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        bind = DataBindingUtil.setContentView(this, R.layout.activity_news_content);
        // bind.getId() is later used as the key for both the request and the cached rows.
        bind.setVariable(BR.date, getIntent().getStringExtra("date"));
        bind.setVariable(BR.title, getIntent().getStringExtra("title"));
        bind.setVariable(BR.id, getIntent().getStringExtra("id"));
        url = getIntent().getStringExtra("url");
        bind.newsBack.setOnClickListener(v -> {
            finish();
        });
        if (url == null || url.equals("null")) {
            if (StaticMethodPack.isNetworkConnecting(this)) {
                // Retry shows the loading state again and repeats the request.
                bind.status.setOnRetryClickListener(() -> {
                    bind.status.showLoading();
                    getData();
                });
                bind.status.showLoading();
                getData();
            } else {
                // Offline: rows cached for this id are read back ordered by Sort ascending; if
                // nothing was cached, the adapter gets an empty list.
                arrayList = DBManager.getInstance(getApplicationContext()).getNewsContentDao().queryBuilder()
                        .where(Table_News_ContentDao.Properties.Parent_id.eq(bind.getId())).orderAsc(Table_News_ContentDao.Properties.Sort).list();
                initView();
            }
        } else {
            addWebView();
        }
    }

    /**
     * Builds the WebView in code, positions it below bind.line using a generated id, and adds it
     * to layout_2 as the last step.
     */
    private void addWebView() {
        webview = new WebView(this);
        webview.setId(View.generateViewId());
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        params.addRule(RelativeLayout.BELOW, bind.line.getId());
        webview.setLayoutParams(params);
        // fit the page to the screen width
        WebSettings webSettings = webview.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setSupportZoom(true);

        // use zoom
        webSettings.setBuiltInZoomControls(true);
        webSettings.setDisplayZoomControls(false);
        webview.setWebViewClient(new WebViewClient());

        if (url.contains(".pdf")) {
            webview.loadUrl("http://drive.google.com/viewerng/viewer?embedded=true&url=" + url);
        } else {
            webview.loadUrl(url);
        }

        // Sets display zoom controls to false again through reflection, on top of the direct
        // setDisplayZoomControls(false) call above.
        setZoomControlGoneX(webSettings, new Object[]{Boolean.FALSE});
        webview.setWebViewClient(new WebViewClient(){
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // Removes the first element with role="toolbar" each time a page finishes loading.
                webview.loadUrl("javascript:(function() { document.querySelector('[role=\"toolbar\"]').remove();})()");
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // getOriginalUrl is null before any page has been committed, so the first
                // navigation stays in the WebView, and later clicks go to an ACTION_VIEW intent
                // whose failure is swallowed; returning true in both cases keeps the WebView from
                // loading the URL itself.
                if(view.getOriginalUrl() == null) {
                    webview.loadUrl(url);
                } else {
                    try {
                        Intent intent = new Intent();
                        intent.setAction(Intent.ACTION_VIEW);
                        intent.setData(Uri.parse(url));
                        startActivity(intent);
                    } catch (Exception e) {
                    }
                }
                return true;
            }
        });
        bind.layout_2.addView(webview);
    }

    /**
     * Requests content for bind.getId() and reports through the status view: retry on disconnect,
     * an empty-data message, or the list on success.
     */
    private void getData() {
        new NewsContentParser(bind.getId() + "").setCallBackListener(new NewsContentParser.OnCallBackListener() {
            @Override
            public void onDisconnect() {
                bind.status.showRetry();
            }

            @Override
            public void onEmptyData() {
                Log.e("onEmptyData", "onEmptyData");
                bind.status.showEmpty(getResources().getString(R.string.Title_empty_data));
            }

            @Override
            public void onSuccess(NewsContentBean newsContentBean) {
                bind.status.showContent();
                arrayList = new ArrayList<>();
                // The server's date and name replace the values taken from the intent.
                bind.setDate(newsContentBean.getDate());
                bind.setTitle(newsContentBean.getName());
                for (ContentItem contentItem : newsContentBean.getContent()) {
                    Table_News_Content table = new Table_News_Content();
                    table.setContent(contentItem.getContent());
                    table.setContent_id(contentItem.getContentId());
                    table.setExtension(contentItem.getExtension());
                    table.setFile_url(contentItem.getFileUrl());
                    table.setSort(contentItem.getSort());
                    table.setType(contentItem.getType());
                    // Parent_id ties each row to this news item so the offline query can find it.
                    table.setParent_id(bind.getId());
                    arrayList.add(table);
                }
                // Kept for reading the news offline.
                Table_News_ContentDao dao = DBManager.getInstance(getApplicationContext()).getNewsContentDao();
                // Old rows for this id are deleted before the insert, so the cache holds only the
                // latest fetch instead of gaining duplicates on each visit.
                dao.queryBuilder().where(Table_News_ContentDao.Properties.Parent_id.eq(bind.getId())).buildDelete().executeDeleteWithoutDetachingEntities();
                dao.insertInTx(arrayList);
                initView();
            }
        });
    }

    /**
     * Takes the width from Ruler.getW with 64 or 74 on a tablet in landscape or portrait, and with
     * 80 or 95 on a phone, reading the orientation at call time.
     */
    private void initView() {
        Ruler ruler = new Ruler(this);
        if (StaticMethodPack.isPad(this)) {
            int currentOrientation = getResources().getConfiguration().orientation;
            if (currentOrientation == Configuration.ORIENTATION_LANDSCAPE) {
                width = ruler.getW(64);
            } else {
                width = ruler.getW(74);
            }
        } else {
            int currentOrientation = getResources().getConfiguration().orientation;
            if (currentOrientation == Configuration.ORIENTATION_LANDSCAPE) {
                width = ruler.getW(80);
            } else {
                width = ruler.getW(95);
            }
        }

        // margin and bottomMargin hold the same 8dp value, so the tablet and phone margins below
        // come out equal.
        int margin = UtilTool.getDP(this, 8);
        int bottomMargin = UtilTool.getDP(this, 8);

        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(width, ViewGroup.LayoutParams.MATCH_PARENT);
        params.addRule(RelativeLayout.BELOW, bind.topLayout.getId());
        params.addRule(RelativeLayout.CENTER_HORIZONTAL);
        params.setMargins(margin, margin, margin, margin);
        bind.cardview.setLayoutParams(params);

        RelativeLayout.LayoutParams recycleParams = new RelativeLayout.LayoutParams(width, ViewGroup.LayoutParams.MATCH_PARENT);
        recycleParams.addRule(RelativeLayout.BELOW, bind.line.getId());
        recycleParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        if (StaticMethodPack.isPad(this)) {
            recycleParams.setMargins(bottomMargin, margin, bottomMargin, bottomMargin);
        } else {
            recycleParams.setMargins(margin, margin, margin, margin);
        }
        bind.recycleLayout.setLayoutParams(recycleParams);

        // The adapter receives the same width for its items; arrayList must be set before this
        // call.
        adapter = new NewsContentAdapter(this, arrayList, width);
        bind.recyclerview.setAdapter(adapter);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases every player the library manages so playback does not outlive the screen.
        GSYVideoManager.releaseAllVideos();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Playback is paused and resumed in step with the activity.
        GSYVideoManager.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        GSYVideoManager.onResume(false);
    }

    /**
     * set status bar color
     *
     * @param color
     */
    public void setStatusBarColor(int color) {
        StatusBarUtil.setColor(this, color);
    }

    /**
     * The argument goes to setBackgroundResource, so it must be a resource id, whereas
     * setTitleDatedBackGroundColor below takes a packed color value.
     */
    public void setTopLayoutColor(int color) {
        bind.topLayout.setBackgroundResource(color);
    }

    public void setTitleDatedBackGroundColor(int color) {
        bind.titleDated.setBackgroundColor(color);
    }

    /**
     * Scans the public methods of the runtime WebSettings class, invokes the first one named
     * setDisplayZoomControls with Boolean.FALSE and stops; parameters only sizes getParams and
     * never changes the value passed, and any exception is printed and ignored.
     */
    public void setZoomControlGoneX(WebSettings webSettings, Object[] parameters) {
        Class<? extends WebSettings> webSettingsClass = webSettings.getClass();
        try {

            // hide the zoom controls through reflection
            Class[] getParams = new Class[parameters.length];
            for (int r = 0; r < parameters.length; r++) {
                getParams[r] = parameters[r].getClass();
            }
            //找出要reflect的Method
            Method[] methods = webSettingsClass.getMethods();
            for (int i = 0; i < methods.length; i++) {
                if (methods[i].getName().equals("setDisplayZoomControls")) {
                    try {
                        methods[i].invoke(webSettings, Boolean.FALSE);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
