/*
 * Shows a page-flipping catalog for one stored file, chosen by the "FileId" intent extra. The
 * catalog description comes from one of two sources: a "url" extra, which is fetched and parsed on
 * a background thread, or an info/info.json file beside the stored file. Both sources are parsed
 * into an InfoBean by infoJsonParser. On the local path the reader is built at once from the
 * unzipped file list in the database row. On the remote path the first page image is downloaded,
 * then a CatalogEvent is posted whose main-thread handler builds the reader from the page URLs.
 * Until a helper exists, the lifecycle, back and configuration handlers skip it, while video
 * playback is paused, resumed and released alongside the lifecycle.
 */
package com.sollerio.gtmccloud.activity;

import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.databinding.DataBindingUtil;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.sollerio.gtmccloud.Database.DBManager;
import com.sollerio.gtmccloud.Database.Table_File;
import com.sollerio.gtmccloud.Database.Table_FileDao;
import com.sollerio.gtmccloud.R;
import com.sollerio.gtmccloud.databinding.ActivityCatalogReaderBinding;
import com.sollerio.gtmccloud.widget.LanguageHelper;
import com.sollerio.gtmccloud.widget.catalog.CatalogEvent;
import com.sollerio.gtmccloud.widget.catalog.CatalogProcessEvent;
import com.sollerio.gtmccloud.widget.catalog.DataObject.CatalogViewConfig;
import com.sollerio.gtmccloud.widget.catalog.DataObject.FilePathList;
import com.sollerio.gtmccloud.widget.catalog.DataObject.InfoBean;
import com.sollerio.gtmccloud.widget.catalog.FlipPage.PageFlipView;
import com.sollerio.gtmccloud.widget.catalog.Helper.CatlogReaderHelper;
import com.sollerio.gtmccloud.widget.catalog.Helper.ViewConfigHelper;
import com.sollerio.gtmccloud.widget.catalog.JSONParser;
import com.shuyu.gsyvideoplayer.GSYVideoManager;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CatalogReaderActivity extends BaseActivity {
    /**
     * Result of the lookup by file id; it holds at most one row because of the limit of 1, and
     * only element 0 is read.
     */
    List<Table_File> tableFiles;
    /**
     * Parsed catalog description, written on the main thread for local files or on the OkHttp
     * worker thread for URLs, then read by the CatalogEvent handler and passed to the helper.
     */
    InfoBean infoBean;
    ActivityCatalogReaderBinding binding;
    PageFlipView pageFlipView;
    /**
     * Size configuration computed from the first page image; it is replaced each time a helper is
     * created.
     */
    CatalogViewConfig catalogConfig;
    /**
     * Stays null until a reader is built, which is why the lifecycle, back and configuration
     * handlers check it first.
     */
    private CatlogReaderHelper mCatlogReaderHelper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_catalog_reader);
        new LanguageHelper().setLanguage(this);

        Bundle extras = getIntent().getExtras();
        // A missing extra yields -1, the same sentinel that closes the screen with the error
        // toast.
        Long fileId = extras.getLong("FileId",-1);
        if (fileId == -1) {
            error();
            return;
        }
        binding.backBtn.setOnClickListener(e -> {
            onBackPressed();
            // The keyboard is hidden after the back handling has run, and only once a helper
            // exists.
            if (mCatlogReaderHelper != null) mCatlogReaderHelper.hideSoftKeyboard();
        });
        // Visible until a reader is built; createCatlogReaderHelper hides it again.
        binding.loadingView.setVisibility(View.VISIBLE);
        // Fetches the stored file row whose File_id matches; an unknown id gives an empty list,
        // which ends the screen just below.
        tableFiles = DBManager.getInstance(getApplicationContext()).getFileDao().queryBuilder().where(Table_FileDao.Properties.File_id.eq(fileId)).limit(1).list();
        if (tableFiles == null || tableFiles.size() <= 0) {
            error();
            return;
        } else {
            // A "url" extra switches to the remote path, where the reader is built later from the
            // CatalogEvent posted by getInfoJson rather than here.
            if (extras.containsKey("url")){
                Log.d("here", "here");
                getInfoJson(getIntent().getStringExtra("url"));
            }else {
                // The info file sits in a folder named after the stored file minus its extension,
                // e.g. /data/cat.zip gives /data/cat/info/info.json.
                String infoFilePath = tableFiles.get(0).getFile_path().substring(0, tableFiles.get(0).getFile_path().lastIndexOf(".")) + "/info/info.json";

                Log.e("path", infoFilePath);
                String infoJsonString = JSONParser.readFileString(infoFilePath);
                if (infoJsonString != null) {
                    Log.d("string", infoJsonString);
                }
                // When readFileString returns null, a default InfoBean is used, so the reader
                // still opens with the unzipped images alone.
                if (infoJsonString == null) {
                    Log.d("here1", "here");
                    infoBean = new InfoBean();
                } else {
                    Log.d("here2", "here");
                    infoBean = infoJsonParser(infoJsonString);
                }
                // The row stores its unzipped file paths as a JSON string; the first path is the
                // image used to size the catalog view.
                FilePathList data = new Gson().fromJson(tableFiles.get(0).getUnzipFilesJsonString(), FilePathList.class);
                ArrayList<String> filePathArrayList = data.filePathArrayList;
                // With no unzipped files, only the loading view is hidden and no reader is built.
                if (filePathArrayList.size() > 0) {
                    createCatlogReaderHelper(data.filePathArrayList, data.filePathArrayList.get(0));
                } else binding.loadingView.setVisibility(View.INVISIBLE);
            }


        }

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventAsync(CatalogProcessEvent event) {
        // The event's visibility value is applied as is, letting other code show or hide the
        // loading view.
        if (binding.loadingView != null) binding.loadingView.setVisibility(event.getVisible());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventAsync(CatalogEvent event) {
        // Builds the page list from infoBean's URLs in page order, while the event path is the
        // downloaded first page; e.g. three page entries give three URLs, and page 0's local file
        // is used for sizing.
        ArrayList<String> filePathArrayList = new ArrayList<>();
        for (InfoBean.PageBean bean:infoBean.getPage()){
            filePathArrayList.add(bean.getUrl());
        }
        createCatlogReaderHelper(filePathArrayList, event.getPath());
    }

    /**
     * Hides the loading view, sizes the catalog from the first image and the catalog info, inserts
     * a new page flip view and hands everything to a new helper, replacing any earlier helper
     * reference.
     */
    private void createCatlogReaderHelper(ArrayList<String> imagePaths, String firstImagePath) {
        binding.loadingView.setVisibility(View.GONE);
        ViewConfigHelper configHelper = new ViewConfigHelper();
        catalogConfig = configHelper.calculateCatalogViewSize(CatalogReaderActivity.this, firstImagePath,infoBean);
        addPageFlipView();
        // Must follow addPageFlipView, because the helper receives the freshly created
        // pageFlipView.
        mCatlogReaderHelper = new CatlogReaderHelper(binding, pageFlipView, this, tableFiles.get(0), catalogConfig, imagePaths,infoBean);
    }

    private void addPageFlipView() {
        RelativeLayout layout = findViewById(R.id.CatalogReader_layout_main);
        pageFlipView = new PageFlipView(this);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        pageFlipView.setLayoutParams(layoutParams);
        // Index 0 places the view beneath the layout's existing children, so controls already in
        // the layout draw on top of it.
        layout.addView(pageFlipView, 0);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (mCatlogReaderHelper != null) {
            // The flip view is resumed or paused only once it reports itself initialised.
            if (mCatlogReaderHelper.getPageFlipView().isInit()) {
                mCatlogReaderHelper.getPageFlipView().onResume();
            }
        }
        GSYVideoManager.onResume(false);
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (mCatlogReaderHelper != null) {
            if (mCatlogReaderHelper.getPageFlipView().isInit()) {
                mCatlogReaderHelper.getPageFlipView().onPause();
            }
        }
        GSYVideoManager.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Frees every video player when the screen is destroyed.
        GSYVideoManager.releaseAllVideos();
    }

    @Override
    public void onBackPressedSupport() {
        // If a video is in full-window mode, back only leaves that mode and nothing else happens.
        if (GSYVideoManager.backFromWindowFull(this)) {
            return;
        }
        GSYVideoManager.releaseAllVideos();
        // An open catalog popup attached to the main layout is closed first; back leaves the
        // screen only when no popup is attached.
        if (mCatlogReaderHelper != null && mCatlogReaderHelper.catalogPopLayout != null && binding.CatalogReaderLayoutMain.indexOfChild(mCatlogReaderHelper.catalogPopLayout) != -1) {
            binding.CatalogReaderLayoutMain.removeView(mCatlogReaderHelper.catalogPopLayout);
        } else {
            super.onBackPressedSupport();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Forwarded only once a reader exists; before that the change goes no further than the
        // base class.
        if (mCatlogReaderHelper != null)
            mCatlogReaderHelper.onConfigurationChanged(newConfig);
    }

    /**
     * Returns null for null input or for any JSONException outside the inner handlers, such as a
     * missing "page" array or a non-numeric "width". Optional keys are read only when has() finds
     * them, so absent ones stay at InfoBean defaults.
     */
    private InfoBean infoJsonParser(String infoJsonString) {
        if (infoJsonString == null) return null;
        InfoBean infoBean = new InfoBean();
        try {
            JSONObject infoJson = new JSONObject(infoJsonString);
            if (infoJson.has("color")) infoBean.setColor(infoJson.getString("color"));
            if (infoJson.has("width")) infoBean.setWidth(infoJson.getInt("width"));
            if (infoJson.has("height")) infoBean.setHeight(infoJson.getInt("height"));
            if (infoJson.has("single"))
                infoBean.setSingle(infoJson.getBoolean("single"));
            if (infoJson.has("cover"))
                infoBean.setCover(infoJson.getBoolean("cover"));
            // Each search entry becomes one SearchBean with its page number and keyword list,
            // added in array order; an error here fails the whole parse.
            if (infoJson.has("search")) {
                JSONArray search = infoJson.getJSONArray("search");
                for (int i = 0; i < search.length(); i++) {
                    InfoBean.SearchBean tempSearchBean = new InfoBean.SearchBean();
                    if (search.getJSONObject(i).has("page"))
                        tempSearchBean.setPage(search.getJSONObject(i).getInt("page"));
                    if (search.getJSONObject(i).has("keyword")) {
                        JSONArray temp = search.getJSONObject(i).getJSONArray("keyword");
                        List<String> keywordArray = new LinkedList<>();
                        for (int j = 0; j < temp.length(); j++) {
                            keywordArray.add(temp.getString(j));
                        }
                        tempSearchBean.setKeyword(keywordArray);
                    }
                    infoBean.getSearch().add(tempSearchBean);
                }
            }
            // Unlike the other keys, "page" is required: getJSONArray throws when it is missing,
            // and the whole parse returns null.
            JSONArray page = infoJson.getJSONArray("page");
            for (int i = 0; i < page.length(); i++) {
                InfoBean.PageBean tempPageBean = new InfoBean.PageBean();
                if (page.getJSONObject(i).has("url"))
                    tempPageBean.setUrl(page.getJSONObject(i).getString("url"));
                if (page.getJSONObject(i).has("path"))
                    tempPageBean.setPath(page.getJSONObject(i).getString("path"));
                infoBean.getPage().add(tempPageBean);
            }
            // Failures in the "object" array are swallowed, so objects parsed before the failure
            // stay in the list and the rest of the result is kept.
            try {
                JSONArray object = infoJson.getJSONArray("object");
                for (int i = 0; i < object.length(); i++) {
                    JSONObject tempObjects = object.getJSONObject(i);
                    InfoBean.ObjectBean objectBean = new InfoBean.ObjectBean();
                    if (tempObjects.has("x")) objectBean.setX(tempObjects.getInt("x"));
                    if (tempObjects.has("y")) objectBean.setY(tempObjects.getInt("y"));
                    if (tempObjects.has("w")) objectBean.setW(tempObjects.getInt("w"));
                    if (tempObjects.has("h")) objectBean.setH(tempObjects.getInt("h"));
                    if (tempObjects.has("page")) objectBean.setPage(tempObjects.getInt("page"));
                    if (tempObjects.has("toPage"))
                        objectBean.setToPage(tempObjects.getInt("toPage"));
                    if (tempObjects.has("count"))
                        objectBean.setCount(tempObjects.getInt("count"));
                    if (tempObjects.has("auto")) objectBean.setAuto(tempObjects.getBoolean("auto"));

                    if (tempObjects.has("type"))
                        objectBean.setType(tempObjects.getString("type"));
                    // A bad file_url or file_array drops only that part; the object itself is
                    // still added below.
                    try {
                        if (tempObjects.has("file_url")) {
                            objectBean.setFile_url(new InfoBean.ObjectBean.FileUrlBean());
                            JSONObject folderUrl = tempObjects.getJSONObject("file_url");
                            if (folderUrl.has("url"))
                                objectBean.getFile_url().setUrl(folderUrl.getString("url"));
                            if (folderUrl.has("path"))
                                objectBean.getFile_url().setPath(folderUrl.getString("path"));
                        }
                    } catch (Exception e) {
                    }
                    try {
                        if (tempObjects.has("file_array")) {
                            JSONArray fileArray = tempObjects.getJSONArray("file_array");
                            List<InfoBean.ObjectBean.FileUrlBean> fileUrlBeanLinkedList = new LinkedList<>();
                            for (int j = 0; j < fileArray.length(); j++) {
                                JSONObject tempFileObject = fileArray.getJSONObject(j);
                                InfoBean.ObjectBean.FileUrlBean fileUrlBean = new InfoBean.ObjectBean.FileUrlBean();
                                if (tempFileObject.has("url"))
                                    fileUrlBean.setUrl(tempFileObject.getString("url"));
                                if (tempFileObject.has("path"))
                                    fileUrlBean.setPath(tempFileObject.getString("path"));
                                fileUrlBeanLinkedList.add(fileUrlBean);
                            }
                            objectBean.setFile_array(fileUrlBeanLinkedList);
                        }
                    } catch (Exception e) {
                    }
                    infoBean.getObject().add(objectBean);
                }
            } catch (Exception e) {
            }
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
        return infoBean;
    }

    /**
     * Each call builds a fresh client with 10 s connect, write and read timeouts. A network
     * failure shows the error and closes the screen.
     */
    public synchronized void getInfoJson(String url) {
        OkHttpClient client = new OkHttpClient.Builder().connectTimeout(10, TimeUnit.SECONDS)
                .writeTimeout(10, TimeUnit.SECONDS)
                .readTimeout(10, TimeUnit.SECONDS)
                .build();
        Request.Builder rBuilder = new Request.Builder();
        rBuilder.url(url);
        rBuilder.get();
        Request request = rBuilder.build();
        Call call = client.newCall(request);
        // Callbacks run on an OkHttp worker thread after this method returns, so the synchronized
        // lock covers only building and queueing the request.
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                runOnUiThread(CatalogReaderActivity.this::error);
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    // Reads the whole body; an IOException leaves infoBean at its previous value,
                    // which is null unless it was set earlier.
                    infoBean = infoJsonParser(response.body().string());
                } catch (IOException e) {
                    e.printStackTrace();
                }
                if (infoBean == null) {
                    runOnUiThread(CatalogReaderActivity.this::error);
                    return;
                }
                // A catalog with no pages closes the screen without the error toast.
                if (infoBean.getPage().size() == 0) {
                    finish();
                    return;
                }
                // Downloads the first page image at the catalog's declared width and height; get()
                // blocks this worker thread until the download finishes.
                Future<File> future = Glide.with(CatalogReaderActivity.this)
                        .load(infoBean.getPage().get(0).getUrl())
                        .downloadOnly(infoBean.getWidth(), infoBean.getHeight());
                // Stays null when the download is interrupted or fails, and that null is still
                // posted as the first image path.
                String path = null;
                try {
                    path = future.get().getAbsolutePath();
                } catch (InterruptedException e) {
                    e.printStackTrace();
                } catch (ExecutionException e) {
                    e.printStackTrace();
                }

                // Hands control back to the main thread, where the CatalogEvent handler builds the
                // reader.
                EventBus.getDefault().post(new CatalogEvent(path));
            }
        });


    }

    /**
     * Shows a short error toast and closes the screen; every caller returns right after it so that
     * no further setup runs.
     */
    private void error() {
        Toast.makeText(this, R.string.Message_Something_Error, Toast.LENGTH_SHORT).show();
        finish();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Reapplied each time the window regains focus, hiding the status and navigation bars in
        // sticky immersive mode while the layout stays stable behind them.
        if (hasFocus){
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_FULLSCREEN);
        }
    }
}
