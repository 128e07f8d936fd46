/*
 * Loads its extras and starts the server sync into Table_File in initData, then rebuilds the shown
 * rows from greenDAO queries in onSettingViewCallback. tabFlags and filterFlags are passed by
 * reference to SettingController and ArchiveAdapter, so all three read the same switches. Folder
 * opens, drawer callbacks, download messages on the handler, refresh events and activity results
 * all end in refresh or onSettingViewCallback. parentId and keyWords together decide which folder,
 * search or tab is on screen.
 */
package com.sollerio.gtmccloud.archive;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.orhanobut.hawk.Hawk;
import com.sollerio.gtmccloud.Database.DBManager;
import com.sollerio.gtmccloud.Database.Table_File;
import com.sollerio.gtmccloud.Database.Table_FileDao;
import com.sollerio.gtmccloud.R;
import com.sollerio.gtmccloud.activity.BaseActivity;
import com.sollerio.gtmccloud.api.Parser.ArchiveApiParser;
import com.sollerio.gtmccloud.archive.module.DownloadProgreesData;
import com.sollerio.gtmccloud.archive.module.FileDownloadRunnable;
import com.sollerio.gtmccloud.archive.module.SettingController;
import com.sollerio.gtmccloud.archive.module.SettingView;
import com.sollerio.gtmccloud.event.ArchiveRefreshViewEvent;
import com.sollerio.gtmccloud.widget.StaticMethodPack;
import com.sollerio.gtmccloud.widget.toast.Toasty;
import com.sollerio.gtmccloud.widget.view_tool.UtilTool;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.greendao.query.QueryBuilder;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A home button's archive: its folders and files (synced from the server into Table_File) as a
 * grid or list, with the settings drawer (favourites, downloaded, grid/list, type filters) and the
 * keyword search. The app's subclass styles it, then calls initView, initData and setRecyclerView.
 */
public class ArchiveActivity extends BaseActivity implements SettingController.onRefreshCallback {
    // Running downloads and unzips by file id, shared by every row showing the same file (folders
    // look up a null id).
    public static Map<Long, DownloadProgreesData> url_progressMap = Collections.synchronizedMap(new HashMap<>());
    public static Map<Long, Float> unzip_progressMap = Collections.synchronizedMap(new HashMap<>());
    /**
     * Public copy of the archive title, set in initData.
     */
    public String firstName;
    /**
     * Taken from the intent, defaulting to 0; every query in this screen is limited to rows of
     * this button.
     */
    public long button_id;

    /**
     * The colours and the title background resource must be set before initView, which applies
     * them once.
     */
    private int backGroundColor, titleLayoutRes, toastColor;
    /**
     * Column counts for tablet landscape, tablet portrait, phone landscape and phone portrait;
     * gridCount picks one of them.
     */
    private int padLand = 4, padPort = 3, phoneLand = 3, phonePort = 2;
    /**
     * An empty keyWords means no search is active.
     */
    private String userid, archiveTitle, keyWords = "";
    // The folder shown; 0 is the top of the archive.
    private long parentId = 0;
    /**
     * When true the list layout is used and the grid has a single column.
     */
    private boolean isList;
    // [0] favourites tab, [1] downloaded tab; filter slots: 0 catalog, 1 image, 2 video, 3 office, 4 pdf, 5 folder.
    private final boolean[] tabFlags = new boolean[2];
    /**
     * Both arrays start all false. A row is listed only when its filter slot is true, so the
     * shared arrays must be switched on through SettingController or the adapter before anything
     * shows.
     */
    private final boolean[] filterFlags = new boolean[6];

    private DrawerLayout drawerLayout;
    private RelativeLayout drawerView;
    private TextView titleText, noFile;
    private ImageView searchButton;
    private EditText searchContent;
    private View searchLayout;
    private RecyclerView recyclerView;
    private GridLayoutManager layoutManager;
    private Table_FileDao fileDao;
    private SettingController settingController;
    private ArchiveAdapter adapter;

    // Messages of the downloads (FileDownloadRunnable): the list shows the new state.
    private final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            // A failed download shows an error toast first; every message, failure included, then
            // refreshes the list.
            if (msg.what == FileDownloadRunnable.DOWNLOAD_FAIL)
                Toasty.error(ArchiveActivity.this, getString(R.string.Message_data_loading_error), 2000).show();
            refresh();
        }
    };

    public void setBackGroundColor(int color) {
        backGroundColor = color;
    }

    public void setArchiveTitleLayoutBackgroundRse(int drawableRes) {
        titleLayoutRes = drawableRes;
    }

    public void setToastColor(int color) {
        toastColor = color;
    }

    /**
     * These values are handed to the adapter in setRecyclerView, so they must be set before it.
     */
    public void setGrideCount(int padLand, int padPort, int phoneLand, int phonePort) {
        this.padLand = padLand;
        this.padPort = padPort;
        this.phoneLand = phoneLand;
        this.phonePort = phonePort;
    }

    /**
     * Must run before setRecyclerView, which uses recyclerView, settingController and drawerLayout
     * from here.
     */
    protected void initView() {
        setContentView(R.layout.activity_archive);
        findViewById(R.id.archive_main_layout).setBackgroundColor(backGroundColor);
        findViewById(R.id.archive_title_layout).setBackgroundResource(titleLayoutRes);
        drawerLayout = findViewById(R.id.drawer_layout);
        drawerView = findViewById(R.id.nav_view);
        titleText = findViewById(R.id.title);
        noFile = findViewById(R.id.Archive_message_noFile);
        noFile.setTextColor(toastColor);
        searchButton = findViewById(R.id.search);
        searchContent = findViewById(R.id.search_content);
        searchLayout = findViewById(R.id.archive_search_layout);
        recyclerView = findViewById(R.id.recyclerView);
        // The back arrow goes through onBackPressedSupport, so it leaves searches and folders step
        // by step, just like the system back key.
        findViewById(R.id.back).setOnClickListener(v -> onBackPressedSupport());
        findViewById(R.id.setting).setOnClickListener(v -> drawerLayout.openDrawer(Gravity.RIGHT));
        searchButton.setOnClickListener(v -> {
            // Closing the search box while a keyword is active clears the search and shows the
            // current folder again.
            searchButton.setSelected(!searchButton.isSelected());
            searchLayout.setVisibility(searchButton.isSelected() ? View.VISIBLE : View.GONE);
            if (!searchButton.isSelected() && !keyWords.equals("")) onSettingViewCallback(true, "");
        });
        // Any editor action runs the search with the typed text; returning true consumes the
        // action.
        searchContent.setOnEditorActionListener((v, actionId, event) -> {
            onSettingViewCallback(true, searchContent.getText().toString());
            return true;
        });
        // SettingController receives the same flag arrays, so its switches change what
        // onSettingViewCallback filters.
        settingController = new SettingController(this, new SettingView(this, drawerView), tabFlags, filterFlags,
                searchButton, searchContent, drawerLayout, drawerView, true);
        // layoutManager is created in setRecyclerView, so this callback must not fire before that
        // runs. A list uses one column, and a grid uses gridCount.
        settingController.setCallBackListener(isList -> {
            this.isList = isList;
            layoutManager.setSpanCount(isList ? 1 : gridCount());
            refresh();
        });
    }

    protected void initData() {
        // A missing extra gives button 0.
        button_id = getIntent().getLongExtra("button_id", 0);
        userid = getIntent().getStringExtra("userid");
        archiveTitle = getIntent().getStringExtra("archive_title");
        firstName = archiveTitle;
        // Only the stored value "list" selects the list layout; an unset or any other value gives
        // the grid.
        isList = "list".equals(Hawk.get("defaultMode", "grid"));
        fileDao = DBManager.getInstance(getApplicationContext()).getFileDao();
        // Offline no sync starts, and the screen shows what Table_File already holds.
        if (StaticMethodPack.isNetworkConnecting(this))
            new ArchiveApiParser(getApplicationContext(), userid, button_id, fileDao).run();
    }

    /**
     * Needs initView and initData to have run, since it uses recyclerView, isList, fileDao and
     * settingController.
     */
    protected void setRecyclerView() {
        // For example, a phone in portrait with the default counts gets 2 columns in grid mode and
        // 1 in list mode.
        layoutManager = new GridLayoutManager(this, isList ? 1 : gridCount());
        recyclerView.setLayoutManager(layoutManager);
        // The adapter receives the same flag arrays, handler and dao as this screen, so its
        // changes and messages reach the shared state.
        adapter = new ArchiveAdapter(this, isList, 1, gridCount(), padLand, padPort, phoneLand, phonePort,
                UtilTool.getDP(this, 8), R.layout.item_archive_content_grid, R.layout.item_archive_content_list,
                new ArrayList<>(), handler, filterFlags, tabFlags, recyclerView, layoutManager, drawerLayout, fileDao,
                settingController, button_id, true);
        // Opening a folder makes it the current parent, leaves any favourites or downloaded tab
        // and clears the search.
        adapter.setRefreshFileListener(parent_id -> {
            parentId = parent_id;
            tabFlags[0] = tabFlags[1] = false;
            onSettingViewCallback(true, "");
        });
        recyclerView.setAdapter(adapter);
        settingController.setSettingDialog(true, drawerLayout, fileDao);
    }

    /**
     * With the defaults, a tablet in landscape gives 4 columns and a phone in portrait gives 2.
     */
    private int gridCount() {
        boolean land = getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
        return StaticMethodPack.isPad(this) ? (land ? padLand : padPort) : (land ? phoneLand : phonePort);
    }

    public void setTitleText(String title) {
        titleText.setText(title);
    }

    /**
     * Reruns the query with the current keyword, then passes the dao to the controller's download
     * and star refreshes.
     */
    private void refresh() {
        onSettingViewCallback(true, keyWords);
        settingController.setFreshDownload(fileDao);
        settingController.setFreshStar(fileDao);
    }

    /**
     * Shows the rows of the keyword (over the whole archive), of the favourites or downloaded tab,
     * or else of the current folder, leaving out the types whose filter switch is off.
     */
    @Override
    public void onSettingViewCallback(boolean isRefresh, String keyWords) {
        // Calls with isRefresh false change nothing, not even the stored keyword.
        if (!isRefresh) return;
        this.keyWords = keyWords;
        // Rows with the extension json are never listed.
        QueryBuilder<Table_File> query = fileDao.queryBuilder().where(Table_FileDao.Properties.Button_id.eq(button_id),
                Table_FileDao.Properties.File_extension.notEq("json"));
        if (!keyWords.equals(""))
            query.where(Table_FileDao.Properties.Name.like("%" + keyWords + "%"));
        if (tabFlags[0])
            query.where(Table_FileDao.Properties.IsLike.eq(true));
        if (tabFlags[1])
            query.where(Table_FileDao.Properties.File_needDownload.eq(false), Table_FileDao.Properties.Type.notEq("folder"));
        // Only without a keyword or a tab is the list limited to one folder. If no row has the id
        // parentId, the archive title is shown.
        if (keyWords.equals("") && !tabFlags[0] && !tabFlags[1]) {
            query.where(Table_FileDao.Properties.Parent_id.eq(parentId));
            Table_File folder = fileDao.load(parentId);
            setTitleText(folder == null ? archiveTitle : folder.getName());
        } else {
            // With several active, the favourites title wins over the downloaded title, which wins
            // over the keyword.
            setTitleText(tabFlags[0] ? getString(R.string.Text_Setting_star) : tabFlags[1] ? getString(R.string.Text_Filter_Downloaded) : keyWords);
        }
        List<Table_File> files = new ArrayList<>();
        // Rows come sorted by Order ascending and are then filtered in memory by their type slot.
        for (Table_File file : query.orderAsc(Table_FileDao.Properties.Order).list())
            if (filterFlags[filterSlot(file)]) files.add(file);
        adapter.setNotifyDataSetChanged(files, isList);
        noFile.setVisibility(files.isEmpty() ? View.VISIBLE : View.GONE);
    }

    /**
     * Example: "mp4" gives slot 2 and "docx" gives slot 3, while a book gives slot 0 whatever its
     * extension. Matching is case-sensitive, so "PDF" gives 3, not 4. getType, and for other rows
     * getFile_extension, must be non-null, because equals on a null type and a switch on a null
     * string both throw.
     */
    private static int filterSlot(Table_File file) {
        if (file.getType().equals("folder")) return 5;
        if (file.getType().equals("book")) return 0;
        switch (file.getFile_extension()) {
            case "zip": return 0;
            case "jpg": case "png": case "jpeg": return 1;
            case "wmv": case "avi": case "mpg": case "mp4": case "mpeg": return 2;
            case "pdf": return 4;
            default: return 3;
        }
    }

    // Back leaves a tab or search first, then goes up one folder, then closes the archive.
    @Override
    public void onBackPressedSupport() {
        // True only when a plain folder is shown, with no tab and no search.
        boolean inFolder = !tabFlags[0] && !tabFlags[1] && keyWords.equals("");
        // An open drawer is closed first and nothing else happens.
        if (drawerLayout.isDrawerOpen(drawerView)) {
            drawerLayout.closeDrawer(drawerView);
        } else if (inFolder && parentId == 0) {
            super.onBackPressedSupport();
        } else {
            // Leaving a tab or a search keeps parentId, so the folder seen before comes back. From
            // a folder the parent is taken, and a folder row that is not found sends the screen to
            // the top.
            Table_File folder = fileDao.load(parentId);
            if (inFolder) parentId = folder == null ? 0 : folder.getParent_id();
            tabFlags[0] = tabFlags[1] = false;
            onSettingViewCallback(true, "");
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventAsync(ArchiveRefreshViewEvent event) {
        // The default mode is read again from Hawk, so a change made elsewhere takes effect here.
        isList = "list".equals(Hawk.get("defaultMode", "grid"));
        layoutManager.setSpanCount(isList ? 1 : gridCount());
        refresh();
    }

    // An office file the web screen downloaded is now on the device.
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Other request codes are left to super.
        if (requestCode == ArchiveAdapter.OFFICE_FILE_DOWNLOADED) refresh();
    }
}
