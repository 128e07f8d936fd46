/*
 * Binds a list of Table_File rows from the local database to RecyclerView cards, in either a grid
 * or a list layout, and drives each card's open, download, pause, update, delete and favourite
 * actions. Every listener starts from the ViewHolder stored as the tag of the tapped card,
 * download button or state button, and works on that holder's tablefile. Downloads run as
 * FileDownloadRunnable tasks on a thread pool and are handed the static progress maps on
 * ArchiveActivity, which onBindViewHolder reads to choose each row's state icon and progress bar.
 * Opening a file routes by type and extension to a folder reload, a player, a catalog reader, a
 * pdf viewer, an image preview or another app. setRefreshFileListener must be called before
 * folders are opened or dead items deleted, because both paths call the listener without a null
 * check.
 */
package com.sollerio.gtmccloud.archive;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Point;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.StatFs;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.core.content.FileProvider;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.BaseRequestOptions;
import com.bumptech.glide.request.RequestOptions;
import com.daimajia.numberprogressbar.NumberProgressBar;
import com.sollerio.gtmccloud.Database.DBManager;
import com.sollerio.gtmccloud.Database.Table_File;
import com.sollerio.gtmccloud.Database.Table_FileDao;
import com.sollerio.gtmccloud.R;
import com.sollerio.gtmccloud.archive.module.DownloadProgreesData;
import com.sollerio.gtmccloud.archive.module.FileDownloadRunnable;
import com.sollerio.gtmccloud.archive.module.ImageViewScale;
import com.sollerio.gtmccloud.archive.module.OfficeMIME;
import com.sollerio.gtmccloud.archive.module.SettingController;
import com.sollerio.gtmccloud.fragment.ArchiveActionPage;
import com.sollerio.gtmccloud.widget.ActivityTag;
import com.sollerio.gtmccloud.widget.NoDoubleClickListener;
import com.sollerio.gtmccloud.widget.StaticMethodPack;
import com.sollerio.gtmccloud.widget.T;
import com.sollerio.gtmccloud.widget.preview_picture.Module.previewlibrary.GPreviewBuilder;
import com.sollerio.gtmccloud.widget.preview_picture.bean.UserViewInfo;
import com.sollerio.gtmccloud.widget.view_tool.Ruler;
import com.sollerio.gtmccloud.widget.view_tool.UtilTool;
import com.orhanobut.hawk.Hawk;
import com.skydoves.elasticviews.ElasticAnimation;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import org.apache.commons.io.FileUtils;

//檔案適配器
public class ArchiveAdapter extends RecyclerView.Adapter<ArchiveAdapter.ViewHolder> {

    /**
     * Card taps: the holder comes from the card's tag, which is set once in the ViewHolder
     * constructor.
     */
    public View.OnClickListener onEnterClick = new NoDoubleClickListener() {
        @Override
        public void onNoDoubleClick(View v) {
            final ViewHolder viewHolder = (ViewHolder) v.getTag();


            // openFile runs only when the 200 ms shrink animation finishes, so the file opens
            // after the bounce, while the analytics event below is logged immediately.
            new ElasticAnimation(v)
                    .setScaleX(0.9f)
                    .setScaleY(0.9f)
                    .setDuration(200)
                    .setOnFinishListener(() -> openFile(viewHolder, viewHolder.tablefile, "archive"))
                    .doAction();

            // The bundle carries the current topic name from ArchiveActivity plus the file's name
            // and extension; the cast means this adapter only works inside ArchiveActivity and
            // throws ClassCastException in any other activity.
            Bundle b = new Bundle();
            b.putString("主題", ((ArchiveActivity) activity).firstName);
            b.putString("名稱", viewHolder.tablefile.getName());
            b.putString("類型", viewHolder.tablefile.getFile_extension());
            ((ArchiveActivity) activity).getmFirebaseAnalytics().logEvent("開啟檔案", b);
        }
    };
    /**
     * Request code passed to startActivityForResult when an undownloaded office file is opened in
     * the web viewer, so the host activity can tell that result apart in onActivityResult.
     */
    public static final int OFFICE_FILE_DOWNLOADED = 951;
    /**
     * Starts a download for the tapped row. It checks the network and the free-space estimate,
     * records the file in ArchiveActivity.url_progressMap and queues a FileDownloadRunnable. It
     * then switches the row, and any other visible row with the same File_id, to the downloading
     * look. The holder comes from the tag of the download button.
     */
    public View.OnClickListener onDownloadClick = new NoDoubleClickListener() {
        @Override
        public void onNoDoubleClick(View v) {
            // The network check comes first; offline taps only show a toast and leave the row
            // unchanged.
            if (StaticMethodPack.isNetworkConnecting(activity.getApplicationContext())) {
                final ViewHolder viewHolder = (ViewHolder) v.getTag();
                // The divider line is optional in the layouts, hence the null check; it is hidden
                // while the row shows progress and shown again on pause.
                if (viewHolder.line != null)
                    viewHolder.line.setVisibility(View.INVISIBLE);

                // Only the bytes still missing count: size minus currentSize. Example: with 300 MB
                // already reserved, a 200 MB file with 50 MB on disk needs 150 MB, so it starts
                // only while availableBytes exceeds 450 MB; the test is strict, so an exact fit is
                // refused.
                if (currentDownloadSize + (viewHolder.tablefile.getSize() - viewHolder.tablefile.getCurrentSize()) < availableBytes) {

                    Bundle b = new Bundle();
                    b.putString("主題", ((ArchiveActivity) activity).firstName);
                    b.putString("名稱", viewHolder.tablefile.getName());
                    b.putString("類型", viewHolder.tablefile.getFile_extension());
                    ((ArchiveActivity) activity).getmFirebaseAnalytics().logEvent("下載檔案", b);

                    //記錄全部檔案下載進度
                    ArchiveActivity.url_progressMap.put(viewHolder.tablefile.getFile_id(), new DownloadProgreesData(viewHolder.tablefile.getFile_url(), viewHolder.tablefile.getCurrentSize()));
                    // The remaining size is reserved here and never given back,
                    // so pausing or finishing a download does not free room for later checks.
                    currentDownloadSize += viewHolder.tablefile.getSize() - viewHolder.tablefile.getCurrentSize();
                    // The runnable gets both shared progress maps and this holder. It is executed
                    // and also kept in fileDownloadRunnables, which onStateClick searches by URL
                    // to stop every runnable for the same file.
                    viewHolder.downloadRunnable = new FileDownloadRunnable(
                            activity,
                            handler,
                            viewHolder.tablefile,
                            ArchiveActivity.url_progressMap,
                            ArchiveActivity.unzip_progressMap,
                            viewHolder);
                    // execute only queues the task; the row's UI is switched below without waiting
                    // for the download to begin.
                    downloadExecutor.execute(viewHolder.downloadRunnable);
                    fileDownloadRunnables.add(viewHolder.downloadRunnable);

                    //顯示進度條
                    viewHolder.progress.setProgress((int) ((double) viewHolder.tablefile.getCurrentSize() / viewHolder.tablefile.getSize() * 100));
                    viewHolder.progress.setVisibility(View.VISIBLE);

                    // stateCode is the row's state, and onStateClick switches on it: 1 means
                    // downloading, 2 means the thumbnail changed and an update is offered, 3 means
                    // the item is no longer alive and can be deleted, 4 means unzipping.
                    viewHolder.stateCode = 1;

                    // The download button is hidden and the state button shows the pause icon,
                    // which onStateClick case 1 treats as a pause request.
                    viewHolder.download.setVisibility(View.INVISIBLE);
                    if (viewHolder.state != null) {
                        viewHolder.state.setVisibility(View.VISIBLE);
                        viewHolder.state.setImageResource(R.drawable.archive_btn_pause);
                    }

                    //檢查全部檔案
                    for (int i = 0; i < recyclerView.getChildCount(); i++) {

                        // Other visible rows may be bound to the same File_id; they get the same
                        // progress and downloading state so every copy on screen agrees. Only rows
                        // attached to the RecyclerView are visited; off-screen rows pick the state
                        // up from url_progressMap when they are bound.
                        final View view = recyclerView.getChildAt(i);
                        final ViewHolder tempVh = (ViewHolder) recyclerView.getChildViewHolder(view);
                        // A row with no holder, no bound file or no File_id ends the whole scan,
                        // as does a tapped file with no File_id.
                        if (tempVh == null) break;
                        if (tempVh.tablefile == null || tempVh.tablefile.getFile_id() == null || viewHolder.tablefile.getFile_id() == null) {
                            break;
                        }

                        if (!tempVh.tablefile.getFile_id().equals(viewHolder.tablefile.getFile_id())) continue;

                        //更新檔案進度與狀態
                        tempVh.progress.setProgress((int) ((double) viewHolder.tablefile.getCurrentSize() / viewHolder.tablefile.getSize() * 100));
                        tempVh.progress.setVisibility(View.VISIBLE);

                        tempVh.stateCode = 1;

                        tempVh.download.setVisibility(View.INVISIBLE);
                        if (viewHolder.state != null) {
                            tempVh.state.setVisibility(View.VISIBLE);
                            tempVh.state.setImageResource(R.drawable.archive_btn_pause);
                        }
                    }
                } else {
                    // Shown when the reservation would not fit. availableBytes / 1024^3 is printed
                    // with two decimals in the default locale, e.g. 2147483648 bytes gives "2.00
                    // gb".
                    Toast.makeText(activity.getApplicationContext(),
                            activity.getString(R.string.Message_not_enough_space) + String.format(Locale.getDefault(), "%.02f", (float) (availableBytes / Math.pow(1024, 3))) + " gb", Toast.LENGTH_LONG).show();
                }
                // The button's selected state flips on both the started and the refused path,
                // since this line follows the whole space check.
                v.setSelected(!v.isSelected());
            } else {
                Toast.makeText(activity.getApplicationContext(), R.string.Message_please_connect_to_internet, Toast.LENGTH_SHORT).show();
            }
        }
    };
    /**
     * Handles the state button, whose meaning depends on the holder's stateCode; the holder comes
     * from the button's tag, set in onBindViewHolder. Codes without a case, such as 0 or 4, leave
     * the switch with no action.
     */
    public View.OnClickListener onStateClick = new NoDoubleClickListener() {
        @SuppressLint("CheckResult")
        @Override
        public void onNoDoubleClick(View v) {
            if (StaticMethodPack.isNetworkConnecting(activity.getApplicationContext())) {
                final ViewHolder vh = (ViewHolder) v.getTag();
                switch (vh.stateCode) {
                    // Pause works only while the file still needs download; for a finished file
                    // this case does nothing. It stops the holder's own runnable and every
                    // runnable in fileDownloadRunnables with the same URL. It then drops the file
                    // from url_progressMap, so a later bind shows the download button rather than
                    // progress.
                    case 1: {//下載中
                        //沒下載過
                        if (vh.tablefile.getFile_needDownload()) {
                            //顯示下載
                            vh.download.setVisibility(View.VISIBLE);
                            vh.download.setSelected(false);
                            vh.download.setEnabled(true);
                            // Attaching onDownloadClick again makes the next tap on this button
                            // start the download anew.
                            vh.download.setOnClickListener(onDownloadClick);

                            //隱藏進度條
                            vh.progress.setVisibility(View.INVISIBLE);
                            //隱藏下載狀態鈕
                            if (vh.state != null) {
                                vh.state.setVisibility(View.INVISIBLE);
                            }
                            if (vh.downloadRunnable != null) {
                                vh.downloadRunnable.stopDownload();
                            }
                            if (vh.line != null) {
                                vh.line.setVisibility(View.VISIBLE);
                            }
                            // Matching is by URL, not by holder, so runnables started from another
                            // row for the same file are stopped too. Entries stay in the list
                            // after they are stopped.
                            for (int i = 0; i < fileDownloadRunnables.size(); i++) {
                                if (vh.tablefile.getFile_url().equals(fileDownloadRunnables.get(i).getUrl())) {
                                    fileDownloadRunnables.get(i).stopDownload();
                                }
                            }
                            // Removing the entry is what makes the pause hold across recycling:
                            // onBindViewHolder only shows progress for file ids still in this map.
                            ArchiveActivity.url_progressMap.remove(vh.tablefile.getFile_id());
                            //檢查全部檔案
                            for (int i = 0; i < recyclerView.getChildCount(); i++) {
                                // Visible duplicates of the file are reset to the idle download
                                // look, with the same early-exit rules as in onDownloadClick.
                                final View view = recyclerView.getChildAt(i);
                                ViewHolder tempVh = (ViewHolder) recyclerView.getChildViewHolder(view);
                                if (tempVh == null) break;
                                if (tempVh.tablefile == null || tempVh.tablefile.getFile_id() == null || vh.tablefile.getFile_id() == null) {
                                    break;
                                }
                                if (!tempVh.tablefile.getFile_id().equals(vh.tablefile.getFile_id()))
                                    continue;
                                //顯示下載
                                tempVh.download.setVisibility(View.VISIBLE);
                                tempVh.download.setSelected(false);
                                tempVh.download.setEnabled(true);
                                tempVh.download.setOnClickListener(onDownloadClick);

                                //隱藏進度條
                                tempVh.progress.setVisibility(View.INVISIBLE);
                                //隱藏下載狀態鈕
                                if (tempVh.state != null) {
                                    tempVh.state.setVisibility(View.INVISIBLE);
                                }
                                if (tempVh.downloadRunnable != null) {
                                    tempVh.downloadRunnable.stopDownload();
                                }
                                if (tempVh.line != null) {
                                    tempVh.line.setVisibility(View.VISIBLE);
                                }
                            }
                        }
                    }


                    break;
                    // Offered when the file is downloaded but its thumbnail URL differs from the
                    // stored old one. Confirming copies thumbnail_url into old_thumbnail_url and
                    // saves the row, which clears the mismatch, so the next bind no longer shows
                    // the refresh icon. The network is checked again inside the dialog because it
                    // may have dropped since the tap.
                    case 2: {//更新檔案
                        // Choosing later still opens the file: onEnterClick receives the card, and
                        // the card's tag supplies the holder.
                        new AlertDialog.Builder(activity)
                                .setMessage(R.string.Title_ask_for_update_archive_item)
                                .setPositiveButton(R.string.Message_Update_Now, (dialog, which) -> {
                                    if (StaticMethodPack.isNetworkConnecting(activity.getApplicationContext())) {

                                        if (vh.line != null) {
                                            vh.line.setVisibility(View.VISIBLE);
                                        }
                                        //取得DB
                                        final Table_FileDao fileDao = DBManager.getInstance(activity.getApplicationContext()).getFileDao();

                                        vh.tablefile.setOld_thumbnail_url(vh.tablefile.getThumbnail_url());//更新成新縮圖網址
                                        // ARGB_8888 decoding with optionalFitCenter, the same
                                        // options onBindViewHolder uses, so the refreshed
                                        // thumbnail matches a freshly bound one.
                                        BaseRequestOptions options = new RequestOptions()
                                                .format(DecodeFormat.PREFER_ARGB_8888)
                                                .optionalFitCenter();
                                        if (vh.thumbnail != null) {
                                            Glide.with(activity.getApplicationContext()).load(vh.tablefile.getThumbnail_url()).apply(options).transition(DrawableTransitionOptions.withCrossFade()).into(vh.thumbnail);
                                        }
                                        //將更新完後的檔案存回資料庫
                                        fileDao.update(vh.tablefile);
                                        //更新大小
                                        if (currentMode) {
                                            if (vh.tablefile.getType().equals("folder")) {
                                                vh.fileSize.setText("");
                                            } else {
                                                vh.fileSize.setText(String.format(Locale.getDefault(), "%.02fmb", (float) (vh.tablefile.getSize() / Math.pow(1024, 2))));
                                            }
                                        }
                                        // v is the state button itself; GONE hides it until the
                                        // next bind decides again.
                                        v.setVisibility(View.GONE);
                                    } else {
                                        T.showShort(activity.getApplicationContext(), activity.getText(R.string.Message_please_connect_to_internet));
                                    }
                                })
                                .setNegativeButton(R.string.Message_Update_Later, (dialogInterface, i) -> onEnterClick.onClick(vh.cardView))
                                .show();

                    }
                    break;
                    // Shown for rows whose item is no longer alive. A folder is removed together
                    // with its whole subtree. Afterwards the listing of the parent is reloaded
                    // through onRefreshFileListener, which must already be set.
                    case 3: {//刪除檔案
                        if (vh.tablefile.getType().equals("folder")) {
                            clearFolder(vh.tablefile);
                        } else {
                            clearFile(vh.tablefile);
                        }
                        onRefreshFileListener.onRefreshFile(vh.tablefile.getParent_id());
                    }
                    break;

                }

                // These run after every tap that had a connection, whatever stateCode was, using the DAO
                // passed to the constructor.
                settingController.setFreshDownload(fileDao);
                settingController.setFreshStar(fileDao);
            } else {
                Toast.makeText(activity.getApplicationContext(), R.string.Message_please_connect_to_internet, Toast.LENGTH_SHORT).show();
            }
        }
    };
    /**
     * A long press on the card, download button or state button opens ArchiveActionPage as a
     * dialog fragment. The page learns which actions to show from the "VisibleRes" id list. It
     * always gets one of add or remove favourite, and gets delete only for a downloaded file that
     * is not a folder.
     */
    public View.OnLongClickListener onLongClickListener = new View.OnLongClickListener() {
        @Override
        public boolean onLongClick(View v) {
            final ViewHolder holder = (ViewHolder) v.getTag();

            ArchiveActionPage actionPage = new ArchiveActionPage();
            Bundle bundle = new Bundle();
            ArrayList<Integer> visibleRes = new ArrayList<>();
            visibleRes.add(holder.tablefile.getIsLike() ? R.id.ArchiveAction_remove_Favorite : R.id.ArchiveAction_add_Favorite);
            if (!holder.tablefile.getFile_needDownload() && !holder.tablefile.getType().equals("folder")) {
                visibleRes.add(R.id.ArchiveAction_delete_File);
            }
            bundle.putIntegerArrayList("VisibleRes", visibleRes);
            FragmentTransaction fragTransaction = activity.getSupportFragmentManager().beginTransaction();
            // Any existing fragment tagged "dialog" is removed in the same transaction that shows
            // the new page, so two long presses do not stack two action pages.
            Fragment prev = activity.getSupportFragmentManager().findFragmentByTag("dialog");
            if (prev != null) {
                fragTransaction.remove(prev);
            }
            actionPage.setArguments(bundle);
            actionPage.setOnArchiveActionSelectListener(which -> {
                // The listener receives 0 or 1 for the favourite toggle and 2 for deleting the
                // local copy; other values only reach the settings refresh after the switch.
                switch (which) {
                    case 0:
                    case 1: {//加入 取消最愛
                        toggleFavorite(holder);
                    }
                    break;
                    case 2: {//刪除檔案
                        // Deleting keeps the database row and the remote file. It removes the
                        // local copy and marks every row with this File_id as needing download
                        // again.
                        final Table_File deletedFile = holder.tablefile;
                        final Table_FileDao fileDao = DBManager.getInstance(activity.getApplicationContext()).getFileDao();
                        if (deletedFile.getFile_path() != null) {
                            // The path minus its extension is treated as a folder of unpacked
                            // content and removed with FileUtils.deleteDirectory, which returns
                            // quietly if it does not exist. Example: /data/x/book.zip gives
                            // /data/x/book. The path must contain a '.', because lastIndexOf
                            // returns -1 otherwise and substring(0, -1) throws.
                            File targetFile = new File(deletedFile.getFile_path().substring(0, deletedFile.getFile_path().lastIndexOf(".")));
                            logFile(targetFile.getAbsolutePath());
                            try {
                                FileUtils.deleteDirectory(targetFile);
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                            logFile(targetFile.getAbsolutePath());
                            targetFile = new File(deletedFile.getFile_path());
                            // The downloaded file itself is deleted after its unpacked folder;
                            // File.delete reports failure only through its boolean result, which
                            // is not checked.
                            targetFile.delete();
                            // Every row sharing the File_id is reset, since several rows can carry
                            // one File_id. Their local path, progress and unzip listing are
                            // cleared, and all of them are saved by one batched updateInTx.
                            final List<Table_File> files = fileDao.queryBuilder().where(Table_FileDao.Properties.File_id.eq(deletedFile.getFile_id())).list();
                            for (int i = 0; i < files.size(); i++) {
                                files.get(i).setFile_path("");
                                files.get(i).setFile_needDownload(true);
                                files.get(i).setCurrentSize(0);
                                files.get(i).setUnzipFilesJsonString("");
                                //檢查全部檔案
                                for (int i1 = 0; i1 < recyclerView.getChildCount(); i1++) {
                                    // Visible rows are matched by database id against each reset
                                    // copy and switched back to the download button. The card
                                    // keeps onEnterClick, so a tap still goes through openFile.
                                    final View view = recyclerView.getChildAt(i1);
                                    ViewHolder tempVh = (ViewHolder) recyclerView.getChildViewHolder(view);
                                    // This scan has no null checks, so every attached row must
                                    // have a holder with a bound tablefile.
                                    if (files.get(i).getId().equals(tempVh.tablefile.getId())) {
                                        //更新檔案進度與狀態
                                        tempVh.progress.setVisibility(View.INVISIBLE);

                                        if (holder.state != null) {
                                            tempVh.state.setVisibility(View.INVISIBLE);
                                        }

                                        tempVh.download.setVisibility(View.VISIBLE);
                                        tempVh.download.setOnClickListener(onDownloadClick);
                                        tempVh.cardView.setOnClickListener(onEnterClick);
                                    }
                                }
                            }
                            // Written in one transaction so all copies change together.
                            fileDao.updateInTx(files);
                            // The local path was cleared only on the copies returned by the query;
                            // this test looks at deletedFile, which may be a separate object.
                            if (deletedFile.getFile_path() != null) {
                                holder.download.setTag(holder);
                                holder.download.setVisibility(View.VISIBLE);
                                if (holder.state != null) {
                                    holder.state.setVisibility(View.INVISIBLE);
                                }
                            }
                        }
                    }
                    break;
                }

                // Runs after every choice from the page, including a favourite toggle, and passes
                // the drawer and the DAO from the constructor.
                settingController.setSettingDialog(true, mDrawerLayout, fileDao);
            });
            actionPage.show(fragTransaction, "dialog");

            // Returning true consumes the long press, so no click follows it.
            return true;
        }
    };
    public int position;
    /**
     * Screen size in pixels, refreshed from the display metrics each time a ViewHolder is created
     * and used to size its views.
     */
    private int viewWidth, viewHeight;
    /**
     * Grid column counts for a pad in landscape and portrait and for a phone; the ViewHolder
     * constructor picks the state-button padding from them. These defaults are overwritten by the
     * constructor.
     */
    private int pad_horizontal_count = 4;
    private int pad_vertical_count = 3;
    private int phone_horizontal_count = 3;
    private int phone_vertical_count = 2;
    /**
     * Every runnable started from onDownloadClick, searched by URL when a download is paused.
     */
    private ArrayList<FileDownloadRunnable> fileDownloadRunnables = new ArrayList<>();
    private AppCompatActivity activity;
    /**
     * true selects the list layout (view type 1) and false the grid (view type 0); it also decides
     * which optional views the ViewHolder looks up.
     */
    private boolean currentMode;
    private int listColCount;
    private int gridColCount;
    private int padding_Thumbnail;
    private int grid_res_layout;
    private int list_res_layout;
    private List<Table_File> fileList;
    private Handler handler;
    private boolean[] filterFlags;
    /**
     * Only element 0 is touched here: entering a folder sets it to false.
     */
    private boolean[] tabFlags;
    private RecyclerView recyclerView;
    private DrawerLayout mDrawerLayout;
    private Table_FileDao fileDao;
    private SettingController settingController;
    /**
     * Scopes the database queries for folder contents and for companion json or pdf rows to one
     * button's files.
     */
    private long button_id;
    /**
     * When true, each row gets a small type badge, chosen from its type and extension in
     * onBindViewHolder.
     */
    private boolean isTypeThumbnail;
    private OnRefreshFileListener onRefreshFileListener;
    /**
     * Free bytes on the data partition, read once in the constructor; later space checks compare
     * against this snapshot, not against the live value.
     */
    private long availableBytes;
    /**
     * Bytes reserved by downloads started from this adapter, added to before each start.
     */
    private long currentDownloadSize;
    ThreadPoolExecutor downloadExecutor, unzipExecutor;
    GridLayoutManager layoutManager;
    /**
     * Preview entries built by computeBoundsBackward; the list is recreated each time an image is
     * opened, so its entries line up with the URLs collected in that call.
     */
    ArrayList<UserViewInfo> userViewInfos;
    private Ruler ruler;
    /**
     * Cached once in the constructor; the ViewHolder constructor also calls StaticMethodPack.isPad
     * directly for some sizes.
     */
    private boolean isPad;

    //建構子
    public ArchiveAdapter(AppCompatActivity activity, boolean currentMode, int listColCount, int gridColCount, int horizontal_count, int vertical_count, int phone_horizontal_count, int phone_vertical_count, int padding_thumbnail, int grid_res_layout, int list_res_layout, List<Table_File> fileList, Handler handler, boolean[] filterFlags, boolean[] tabFlags, RecyclerView recyclerView, GridLayoutManager layoutManager, DrawerLayout mDrawerLayout, Table_FileDao fileDao, SettingController settingController, long button_id, boolean isTypeThumbnail) {
        //設定
        this.activity = activity;
        // The arrays, list, handler, RecyclerView and layout manager are kept by reference.
        // Changes the caller makes to fileList or tabFlags are therefore seen here, and this
        // adapter's writes to tabFlags[0] are seen by the caller.
        this.currentMode = currentMode;
        this.listColCount = listColCount;
        this.gridColCount = gridColCount;
        this.pad_horizontal_count = horizontal_count;
        this.pad_vertical_count = vertical_count;
        this.phone_horizontal_count = phone_horizontal_count;
        this.phone_vertical_count = phone_vertical_count;
        this.padding_Thumbnail = padding_thumbnail;
        this.grid_res_layout = grid_res_layout;
        this.list_res_layout = list_res_layout;
        this.fileList = fileList;
        this.handler = handler;
        this.filterFlags = filterFlags;
        this.tabFlags = tabFlags;
        this.recyclerView = recyclerView;
        this.layoutManager = layoutManager;
        this.mDrawerLayout = mDrawerLayout;
        this.fileDao = fileDao;
        this.settingController = settingController;
        this.button_id = button_id;
        this.isTypeThumbnail = isTypeThumbnail;

        //獲取手機剩餘空間
        final File path = Environment.getDataDirectory();
        // StatFs on Environment.getDataDirectory() measures the internal data partition;
        // getAvailableBytes counts the bytes usable by the app.
        final StatFs stat = new StatFs(path.getAbsolutePath());
        availableBytes = stat.getAvailableBytes();
        currentDownloadSize = 0;

        //建立執行緒池
        int coreNumber = Runtime.getRuntime().availableProcessors();
        // Both pools have 0 core threads and an unbounded queue. ThreadPoolExecutor adds threads
        // beyond the core size only when the queue is full, which never happens here. Each pool
        // therefore runs its tasks one at a time on a single worker, which ends after 60 seconds
        // idle. Example: three downloads started together run in sequence.
        downloadExecutor = new ThreadPoolExecutor(0, coreNumber, 60L, TimeUnit.SECONDS, new LinkedBlockingQueue<>());
        downloadExecutor.allowCoreThreadTimeOut(true);
        unzipExecutor = new ThreadPoolExecutor(0, coreNumber, 60L, TimeUnit.SECONDS, new LinkedBlockingQueue<>());
        unzipExecutor.allowCoreThreadTimeOut(true);

        ruler = new Ruler(activity);
        isPad = StaticMethodPack.isPad(activity);
    }

    /**
     * Recurses into every child of a directory, depth first; listFiles returns null when the
     * directory cannot be read, hence the check.
     */
    private void logFile(String path) {
        File file = new File(path);
        if (file.isDirectory()) {
            File[] children = file.listFiles();
            if (children != null)
                for (int i = 0; i < children.length; i++) {
                    this.logFile(children[i].getAbsolutePath());
                }
        }
    }

    /**
     * Stops downloads for rows attached to the RecyclerView whose File_id is in url_progressMap,
     * hides their progress bars and removes their map entries. Only visible rows are looked at. A
     * row with no bound file or no runnable ends the scan, so rows after it are not examined.
     */
    private void stopAllCurrentDownload() {
        for (int i = 0; i < recyclerView.getChildCount(); i++) {

            final View view = recyclerView.getChildAt(i);
            final ViewHolder tempVh = (ViewHolder) recyclerView.getChildViewHolder(view);
            if (tempVh.tablefile == null) break;
            if (tempVh.downloadRunnable == null) break;
            if (ArchiveActivity.url_progressMap == null) break;
            if (ArchiveActivity.url_progressMap.containsKey(tempVh.tablefile.getFile_id())) {
                if (tempVh.downloadRunnable != null) {
                    tempVh.downloadRunnable.stopDownload();

                    //隱藏進度條
                    tempVh.progress.setVisibility(View.INVISIBLE);
                    ArchiveActivity.url_progressMap.remove(tempVh.tablefile.getFile_id());
                }
            }
        }
    }

    /**
     * Removes a file's database row and, unless some row with the same File_id is still alive, its
     * downloaded copy. Example: rows A (alive) and B (dead) share File_id 42; clearing B deletes
     * only B's row and leaves the file on disk for A. The query includes the row being cleared, so
     * an alive row also keeps its own file.
     */
    public void clearFile(Table_File file) {
        final Table_FileDao fileDao = DBManager.getInstance(activity.getApplicationContext()).getFileDao();

        boolean isFileKept = false;
        List<Table_File> list = fileDao.queryBuilder().where(Table_FileDao.Properties.File_id.eq(file.getFile_id())).list();
        for (Table_File f : list) {
            isFileKept = f.getIsAlive();
            if (isFileKept) break;
        }
        // A null path means nothing was downloaded, so only the row is removed.
        if (!isFileKept && file.getFile_path() != null) {
            File targetFile = new File(file.getFile_path());
            if (targetFile.exists()) {
                targetFile.delete();
            }
        }
        fileDao.delete(file);
    }

    /**
     * Deletes a folder row and everything under it, depth first. Children are rows of the same
     * button whose Parent_id is this folder's id; folders recurse and files go through clearFile.
     * The folder row itself is deleted last, and the recursion goes one call deeper per folder
     * level.
     */
    public void clearFolder(Table_File folder) {
        final Table_FileDao fileDao = DBManager.getInstance(activity.getApplicationContext()).getFileDao();
        List<Table_File> subList = fileDao.queryBuilder().where(Table_FileDao.Properties.Button_id.eq(button_id), Table_FileDao.Properties.Parent_id.eq(folder.getId())).list();

        for (Table_File f : subList) {
            if (f.getType().equals("folder")) {
                clearFolder(f);
            } else {
                clearFile(f);
            }
        }
        fileDao.delete(folder);
    }

    //回傳個數
    @Override
    public int getItemCount() {
        // fileList is replaced by setNotifyDataSetChanged, so the count follows the latest list.
        return fileList.size();
    }

    /**
     * The holder's tablefile is the same object as the fileList entry, so the list sees the new
     * flag without a reload; the row is saved at once.
     */
    private void toggleFavorite(ViewHolder holder) {
        Table_File file = holder.tablefile;
        file.setIsLike(!file.getIsLike());
        Table_FileDao fileDao = DBManager.getInstance(activity.getApplicationContext()).getFileDao();
        fileDao.update(file);
    }

    /**
     * Appends one preview entry for an image: its on-screen rectangle, URLs, local path, name,
     * share flag and description. The rectangle is the thumbnail's visible area when the row at
     * that adapter position is laid out, and an empty rect otherwise; either way it is moved up by
     * 52 dp. userViewInfos must be created before the first call, which openFile does.
     */
    private void computeBoundsBackward(int firstCompletelyVisiblePos, Table_File file, String path) {
        //拿到指定位置的View
        View itemView = layoutManager.findViewByPosition(firstCompletelyVisiblePos);
        Rect bounds = new Rect();
        // findViewByPosition returns null for rows that are not laid out, leaving bounds empty
        // before the shift.
        if (itemView != null) {
            //拿到ImageView
            ImageView thumbnail = itemView.findViewById(R.id.thumbnail);
            //将当前项的Rect宽高的信息拿到
            thumbnail.getGlobalVisibleRect(bounds, new Point(0, -UtilTool.dp2px(activity, 52)));
        }
        // The shift applies to every entry; e.g. on a screen where 52 dp is 156 px, a top of 400
        // becomes 244.
        bounds.offset(0, -UtilTool.dp2px(activity, 52));
        // getDescription must not be null here; an empty description marks the entry as having
        // none.
        userViewInfos.add(new UserViewInfo(bounds, file.getFile_id(), path,
                file.getFile_url(), file.getFile_path(), file.getName(),
                file.getShared() == 1, !file.getDescription().equals(""), file.getDescription()));
    }

    /**
     * Grid rows are view type 0 and list rows type 1, and onCreateViewHolder inflates the matching
     * layout. After setNotifyDataSetChanged switches the mode, RecyclerView creates holders of the
     * new type instead of reusing old ones.
     */
    @Override
    public int getItemViewType(int position) {
        if (currentMode) {
            return 1;
        }
        return 0;
    }

    /**
     * Opens a tapped entry by type and extension. Folders reload the listing for their id, videos
     * go to the player, books and zips to the catalog reader or loader, pdfs to the pdf viewer,
     * images to an in-app preview, and anything else to another app by MIME type or to a web
     * viewer. When the file is not downloaded yet, most branches first show ArchiveSelectDialog,
     * where choice 0 opens the remote URL and any other choice starts the download through
     * holder's button. holder may be null, and then that download choice does nothing; from is
     * read only in the image branch.
     */
    public void openFile(final ViewHolder holder, final Table_File clickedFile, String from) {
        //再變數紀錄 開啟檔案是從哪支頁面開啟
        final Intent intent = new Intent();
        final Bundle bundle = new Bundle();
        // Folders are detected by type before the extension switch and return early, so the
        // "folder" extension case below is reached only for a non-folder type with that extension.
        if (clickedFile.getType().equals("folder")) {
            onRefreshFileListener.onRefreshFile(clickedFile.getId());
            ((ArchiveActivity) activity).setTitleText(clickedFile.getName());
            if (tabFlags[0])
                tabFlags[0] = false;
            return;
        }
        // getFile_extension must be non-null; a switch on a null String throws
        // NullPointerException.
        switch (clickedFile.getFile_extension()) {
            case "folder": {//資料夾
                onRefreshFileListener.onRefreshFile(clickedFile.getId());
                if (tabFlags[0])
                    tabFlags[0] = false;
                break;
            }
            case "wmv":
            case "avi":
            case "mpg":
            case "mp4":
            // Activities are looked up by class name from ActivityTag with Class.forName; a
            // missing class only prints a stack trace, so the tap appears to do nothing.
            case "mpeg": {//影片檔
                //有檔案需要下載
                if (clickedFile.getFile_needDownload()) {
                    // Choice 0 streams from the URL, with FilePath and url both carrying the
                    // remote address; the downloaded branch below sends the local path as FilePath
                    // and the URL as FileUrl.
                    new ArchiveSelectDialog(activity, false, false, false, selectId -> {
                        if (selectId == 0) {
                            bundle.putString("FilePath", clickedFile.getFile_url());
                            bundle.putString("url", clickedFile.getFile_url());
                            bundle.putString("FileName", clickedFile.getName());
                            intent.putExtra("isShare", clickedFile.getShared() == 1);
                            intent.putExtra("isDescription", !clickedFile.getDescription().equals(""));
                            intent.putExtra("description", clickedFile.getDescription());
                            //紀錄要開啟的檔案id
                            intent.putExtra("download_file_id", clickedFile.getFile_id().intValue());
                            try {
                                intent.setClass(activity, Class.forName(ActivityTag.PlayActivityName));
                                intent.putExtras(bundle);
                                activity.startActivity(intent);
                            } catch (ClassNotFoundException e) {
                                e.printStackTrace();
                            }
                        } else {
                            if (holder != null)
                                onDownloadClick.onClick(holder.download);
                        }
                    }).show();
                }
                //沒檔案要下載
                else {
                    bundle.putString("FilePath", clickedFile.getFile_path());
                    bundle.putString("FileUrl", clickedFile.getFile_url());
                    bundle.putString("FileName", clickedFile.getName());
                    intent.putExtra("isShare", clickedFile.getShared() == 1);
                    intent.putExtra("isDescription", !clickedFile.getDescription().equals(""));
                    intent.putExtra("description", clickedFile.getDescription());
                    //紀錄要開啟的檔案id
                    intent.putExtra("download_file_id", clickedFile.getFile_id().intValue());
                    try {
                        intent.setClass(activity, Class.forName(ActivityTag.PlayActivityName));
                        intent.putExtras(bundle);
                        activity.startActivity(intent);
                    } catch (ClassNotFoundException e) {
                        e.printStackTrace();
                    }

                }
            }
            break;
            case "book":
            // Only rows of type book or file are opened here; a zip of any other type does
            // nothing. A companion json row with the same name under the same button is looked up.
            // LIKE without wildcards matches the whole name, though % or _ inside a name act as
            // wildcards.
            case "zip": {//多媒體檔
                if (clickedFile.getType().equals("book") || clickedFile.getType().equals("file")) {
                    final Intent intent2 = new Intent();
                    bundle.putLong("FileId", clickedFile.getFile_id());
                    Log.d("tag", String.valueOf(clickedFile.getFile_id()));
                    final List<Table_File> files = fileDao.queryBuilder().where(Table_FileDao.Properties.Name.like(clickedFile.getName()), Table_FileDao.Properties.File_extension.eq("json"), Table_FileDao.Properties.Button_id.eq(button_id)).limit(1).list();
                    // With a companion json and an undownloaded file, choice 0 reads the catalog
                    // online from the json URL and any other choice starts the download. With no
                    // json, an undownloaded file only gets a toast.
                    if (files.size() > 0 && clickedFile.getFile_needDownload()) {
                        new ArchiveSelectDialog(activity, true, false, false,
                                selectId -> {
                                    if (selectId == 0) {
                                        bundle.putString("url", files.get(0).getFile_url());
                                        intent2.putExtras(bundle);
                                        try {
                                            intent2.setClass(activity, Class.forName(ActivityTag.CatalogReaderActivityName));
                                            activity.startActivity(intent2);
                                        } catch (ClassNotFoundException e) {
                                            e.printStackTrace();
                                        }
                                    } else {
                                        if (holder != null)
                                            onDownloadClick.onClick(holder.download);
                                    }
                                }).show();
                    } else if (clickedFile.getFile_needDownload()) {
                        Toast.makeText(activity.getApplicationContext(), activity.getText(R.string.Message_cannot_open_without_download), Toast.LENGTH_SHORT).show();
                    } else {
                        intent2.putExtras(bundle);
                        // A stored unzip listing means the content was unpacked before, so the
                        // reader opens directly; otherwise the loading activity is started. Either
                        // way the bundle holds only FileId.
                        if (clickedFile.getUnzipFilesJsonString() != null && !clickedFile.getUnzipFilesJsonString().equals("")) {
                            try {
                                intent2.setClass(activity, Class.forName(ActivityTag.CatalogReaderActivityName));
                                activity.startActivity(intent2);
                            } catch (ClassNotFoundException e) {
                                e.printStackTrace();
                            }
                        } else {
                            try {
                                intent2.setClass(activity, Class.forName(ActivityTag.CatalogLoadingActivityName));
                                activity.startActivity(intent2);
                            } catch (ClassNotFoundException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }
            }
            break;
            // A pdf of type file with a matching pdf row under this button opens in the pdf
            // viewer, remotely through the dialog or from its local path, and the break leaves the
            // switch. Any other pdf falls through to the catalog code below, which opens the
            // reader or loader or shows the toast.
            case "pdf": {//pdf
                if (clickedFile.getType().equals("file")) {
                    final Intent intent2 = new Intent();
                    bundle.putLong("FileId", clickedFile.getFile_id());
                    final List<Table_File> files = fileDao.queryBuilder().where(Table_FileDao.Properties.Name.like(clickedFile.getName()), Table_FileDao.Properties.File_extension.eq("pdf"), Table_FileDao.Properties.Button_id.eq(button_id)).limit(1).list();
                    if (files.size() > 0) {
                        if (clickedFile.getFile_needDownload()) {
                            new ArchiveSelectDialog(activity, false, false, false,
                                    selectId -> {
                                        if (selectId == 0) {
                                            // Extras with the same key replace each other, so
                                            // "type" reaches the viewer as "url" here and as
                                            // "path" in the downloaded branch.
                                            intent2.putExtra("type", "file");
                                            intent2.putExtra("pdfname", clickedFile.getName());
                                            intent2.putExtra("pdfpath", clickedFile.getFile_url());
                                            intent2.putExtra("url", clickedFile.getFile_url());
                                            intent2.putExtra("isShare", clickedFile.getShared() == 1);
                                            intent2.putExtra("isDescription", !clickedFile.getDescription().equals(""));
                                            intent2.putExtra("description", clickedFile.getDescription());
                                            intent2.putExtra("download_file_id", clickedFile.getFile_id().intValue());
                                            intent2.putExtra("type", "url");
                                            try {
                                                intent2.setClass(activity, Class.forName(ActivityTag.PdfActivityName));
                                                intent2.putExtras(bundle);
                                                activity.startActivity(intent2);
                                            } catch (ClassNotFoundException e) {
                                                e.printStackTrace();
                                            }
                                        } else {
                                            if (holder != null)
                                                onDownloadClick.onClick(holder.download);
                                        }
                                    }).show();
                        } else {
                            intent2.putExtra("type", "file");
                            intent2.putExtra("pdfname", clickedFile.getName());
                            intent2.putExtra("pdfpath", clickedFile.getFile_path());
                            intent2.putExtra("url", clickedFile.getFile_url());
                            intent2.putExtra("isShare", clickedFile.getShared() == 1);
                            intent2.putExtra("download_file_id", clickedFile.getFile_id().intValue());
                            intent2.putExtra("type", "path");
                            try {
                                intent2.setClass(activity, Class.forName(ActivityTag.PdfActivityName));
                                intent2.putExtras(bundle);
                                activity.startActivity(intent2);
                            } catch (ClassNotFoundException e) {
                                e.printStackTrace();
                            }
                        }
                        break;
                    }
                }
                // Reached for a pdf whose type is not file or that has no matching pdf row; FileId
                // is in the bundle only if the type was file.
                if (clickedFile.getFile_needDownload()) {
                    Toast.makeText(activity.getApplicationContext(), activity.getText(R.string.Message_cannot_open_without_download), Toast.LENGTH_SHORT).show();
                } else {
                    intent.putExtras(bundle);
                    if (clickedFile.getUnzipFilesJsonString() != null && !clickedFile.getUnzipFilesJsonString().equals("")) {
                        try {
                            intent.setClass(activity, Class.forName(ActivityTag.CatalogReaderActivityName));
                            activity.startActivity(intent);
                        } catch (ClassNotFoundException e) {
                            e.printStackTrace();
                        }
                    } else {
                        try {
                            intent.setClass(activity, Class.forName(ActivityTag.CatalogLoadingActivityName));
                            activity.startActivity(intent);
                        } catch (ClassNotFoundException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
            break;
            case "jpg":
            case "png":
            case "jpeg":
                //圖片檔
                userViewInfos = new ArrayList<>();
                final int[] currentIndex = {0};
                final ArrayList<Table_File> listImageFile = new ArrayList<>();
                final ArrayList<String> listImageUrl = new ArrayList<>();
                // Opened from a notification message, only the tapped image is shown, at index 0,
                // and its rectangle is taken from adapter position 0.
                if (from.equals("notifymessage")) {
                    if (!clickedFile.getType().equals("folder") && (clickedFile.getMime_type().equals("image/png") || clickedFile.getMime_type().equals("image/jpeg"))) {
                        if (clickedFile.getFile_needDownload()) {
                            listImageUrl.add(clickedFile.getFile_url());
                            computeBoundsBackward(0, clickedFile, clickedFile.getFile_url());
                            listImageFile.add(clickedFile);
                            if (clickedFile.getId().equals(clickedFile.getId())) {
                                currentIndex[0] = listImageUrl.indexOf(clickedFile.getFile_url());
                            }
                        } else {
                            // A downloaded image is shown from a FileProvider content URI, with
                            // the package name as authority. getUriForFile throws for a path
                            // outside the provider's configured roots, and the catch then skips
                            // the image.
                            if (clickedFile.getFile_path() != null) {
                                try {
                                    Uri uri = FileProvider.getUriForFile(activity.getApplicationContext(), activity.getPackageName(), new File(clickedFile.getFile_path()));
                                    String tempPath = uri.toString();
                                    listImageUrl.add(tempPath);
                                    computeBoundsBackward(0, clickedFile, tempPath);

                                    if (clickedFile.getId().equals(clickedFile.getId())) {
                                        currentIndex[0] = listImageUrl.indexOf(tempPath);
                                    }
                                } catch (Exception e) {

                                }
                            }
                        }
                    }
                } else {
                    // Otherwise every png or jpeg in the current fileList is collected in list
                    // order: folders are excluded by type and images chosen by MIME type, not
                    // extension. Online, undownloaded images use their remote URL and downloaded
                    // ones a content URI. Offline, only downloaded images are included, and an
                    // undownloaded tapped image shows a toast and returns.
                    for (int i = 0; i < fileList.size(); i++) {
                        Table_File f = fileList.get(i);
                        if (!f.getType().equals("folder") && (f.getMime_type().equals("image/png") || f.getMime_type().equals("image/jpeg"))) {

                            if (StaticMethodPack.isNetworkConnecting(activity)) {

                                if (f.getFile_needDownload()) {
                                    listImageUrl.add(f.getFile_url());
                                    computeBoundsBackward(i, f, f.getFile_url());
                                    if (f.getId().equals(clickedFile.getId())) {
                                        // Example: fileList holds a folder, a.png (remote),
                                        // notes.txt and c.jpg (downloaded); tapping c.jpg collects
                                        // [a.png URL, c.jpg URI] and sets currentIndex to 1. If
                                        // the tapped file never enters the list, currentIndex
                                        // stays 0.
                                        currentIndex[0] = listImageUrl.size() - 1;
                                    }
                                } else {
                                    if (f.getFile_path() != null) {
                                        try {
                                            Uri uri = FileProvider.getUriForFile(activity.getApplicationContext(), activity.getPackageName(), new File(f.getFile_path()));
                                            String tempPath = uri.toString();
                                            listImageUrl.add(tempPath);
                                            computeBoundsBackward(i, f, tempPath);

                                            if (f.getId().equals(clickedFile.getId())) {
                                                currentIndex[0] = listImageUrl.size() - 1;
                                            }
                                        } catch (Exception e) {

                                        }
                                    }
                                }

                                listImageFile.add(f);
                            } else {
                                // The offline test looks at the tapped file, so when it needs
                                // download the method returns at the first png or jpeg the loop
                                // meets.
                                if (clickedFile.getFile_needDownload()) {
                                    Toast.makeText(activity, activity.getString(R.string.Message_please_connect_to_internet), Toast.LENGTH_SHORT).show();
                                    return;
                                } else {
                                    if (f.getFile_path() != null) {
                                        try {
                                            Uri uri = FileProvider.getUriForFile(activity.getApplicationContext(), activity.getPackageName(), new File(f.getFile_path()));
                                            String tempPath = uri.toString();
                                            listImageUrl.add(tempPath);
                                            computeBoundsBackward(i, f, tempPath);

                                            listImageFile.add(f);

                                            if (f.getId().equals(clickedFile.getId())) {
                                                currentIndex[0] = listImageUrl.size() - 1;
                                            }
                                        } catch (Exception e) {

                                        }
                                    }
                                }
                            }
                        }
                    }
                }
                // The preview opens on userViewInfos at currentIndex with a numeric page
                // indicator; when no image was collected it starts with an empty list.
                GPreviewBuilder.from(activity)
                        .setData(userViewInfos)
                        .setCurrentIndex(currentIndex[0])
                        .setSingleFling(true)
                        //索引指示器的类型
                        .setType(GPreviewBuilder.IndicatorType.Number).start();
                break;
            // Every other extension ends here. Undownloaded files can be viewed online through the
            // Google Docs viewer in WebActivity, which is started for a result with
            // OFFICE_FILE_DOWNLOADED.
            default: {
                //有檔案需要下載
                if (clickedFile.getFile_needDownload()) {
                    new ArchiveSelectDialog(activity, false, false, false,
                            selectId -> {
                                if (selectId == 0) {
                                    bundle.putString("FilePath", clickedFile.getFile_url());
                                    bundle.putString("FileName", clickedFile.getName());
                                    // The whole Table_File goes into the intent, so Table_File
                                    // must be Serializable or Parcelable for putExtra to accept
                                    // it.
                                    intent.putExtra("table_file", clickedFile);
                                    intent.putExtra("title", clickedFile.getName());
                                    intent.putExtra("url", "http://docs.google.com/gview?embedded=true&url=" + clickedFile.getFile_url());
                                    intent.putExtra("isShare", clickedFile.getShared() == 1);
                                    intent.putExtra("isDescription", !clickedFile.getDescription().equals(""));
                                    intent.putExtra("description", clickedFile.getDescription());
                                    intent.putExtra("isFileMode", true);
                                    intent.putExtra("download_file_id", clickedFile.getFile_id().intValue());
                                    intent.putExtra("isMessageMode", false);
                                    intent.putExtra("mine", clickedFile.getMime_type());
                                    intent.putExtra("isFileMode", true);

                                    try {
                                        intent.setClass(activity, Class.forName(ActivityTag.WebActivityName));
                                        activity.startActivityForResult(intent, OFFICE_FILE_DOWNLOADED);
                                    } catch (ClassNotFoundException e) {
                                        e.printStackTrace();
                                    }

                                } else {
                                    if (holder != null)
                                        onDownloadClick.onClick(holder.download);
                                }
                            }).show();
                }
                //沒檔案要下載
                else {
                    // A downloaded file is handed to another app with ACTION_VIEW, a FileProvider
                    // URI and temporary read permission. getFile_path must be non-null here,
                    // because new File(null) throws NullPointerException.
                    final Intent mIntent = new Intent(Intent.ACTION_VIEW);
                    File shareFile = new File(clickedFile.getFile_path());
                    // 將文件轉換成 uri
                    Uri fileUri;
                    fileUri = FileProvider.getUriForFile(activity.getApplicationContext(), activity.getPackageName(), shareFile);
                    //得到匹配的mime type
                    OfficeMIME officeMIME = new OfficeMIME();
                    // OfficeMIME maps the extension to a MIME type; an empty result means no known
                    // type and shows the no-app toast.
                    String mime = officeMIME.getMIME(clickedFile.getFile_extension());
                    if (!mime.equals("")) {
                        try {
                            mIntent.setDataAndType(fileUri, mime);
                            mIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                            activity.startActivity(mIntent);
                        } catch (Exception e) {

                            // When no installed app handles the type, the message check recognises
                            // the text of ActivityNotFoundException. With a network, the same
                            // intent is then sent to the web viewer; setClass makes it explicit,
                            // so the ACTION_VIEW data no longer picks the target. Other exceptions
                            // are dropped silently while online.
                            if (StaticMethodPack.isNetworkConnecting(activity)) {

                                if (e.toString().contains("No Activity found to handle Intent")) {

                                    mIntent.putExtra("title", clickedFile.getName());
                                    mIntent.putExtra("url", "http://docs.google.com/gview?embedded=true&url=" + clickedFile.getFile_url());
                                    try {
                                        mIntent.setClass(activity, Class.forName(ActivityTag.WebActivityName));
                                        activity.startActivity(mIntent);
                                    } catch (ClassNotFoundException e1) {
                                        e1.printStackTrace();
                                    }
                                }

                            } else {
                                Toast.makeText(activity.getApplicationContext(), R.string.Message_please_connect_to_internet, Toast.LENGTH_SHORT).show();
                            }

                        }
                    } else {
                        Toast.makeText(activity.getApplicationContext(), R.string.Message_not_opne_software, Toast.LENGTH_SHORT).show();
                    }
                }
            }
            break;
        }
    }

    /**
     * Swaps in a new list and mode and redraws every row; the caller's list object is kept as is.
     */
    public void setNotifyDataSetChanged(List<Table_File> newFileList, boolean newMode) {
        currentMode = newMode;
        fileList = newFileList;
        notifyDataSetChanged();
    }

    public void setRefreshFileListener(OnRefreshFileListener onRefreshFileListener) {
        this.onRefreshFileListener = onRefreshFileListener;
    }

    //建立view 與 viewHolder的連結 (最基本的viewHolder
    @SuppressLint("CheckResult")
    @Override
    public void onBindViewHolder(@NonNull final ViewHolder viewHolder, final int position) {
        // Recycled holders still show the previous row's image, so the placeholder is set before
        // Glide loads the new thumbnail.
        if (viewHolder.thumbnail != null)
            viewHolder.thumbnail.setImageResource(R.drawable.archive_null_bg);
        final Table_File item = fileList.get(position);

        //將舊資料檔初始化
        if (item.getOld_thumbnail_url() == null) {
            // On the first bind the current thumbnail URL becomes the baseline and is saved. A
            // later change of thumbnail_url makes the two differ, which is what shows the refresh
            // state for downloaded files.
            item.setOld_thumbnail_url(item.getThumbnail_url());
            Table_FileDao fileDao = DBManager.getInstance(activity.getApplicationContext()).getFileDao();
            fileDao.update(item);
        }

        //過濾器文字 跑馬燈設定
        if (Hawk.get("FILTER_MARQUEE", true)) {
            viewHolder.name.setSelected(true);
            viewHolder.name.setEllipsize(TextUtils.TruncateAt.MARQUEE);
        } else {
            viewHolder.name.setEllipsize(TextUtils.TruncateAt.END);
        }
        viewHolder.name.setText(item.getName());

        //檔案為資料夾
        if (item.getType().equals("folder")) {
            // The badge reads downloaded/total among direct children. total counts every child,
            // and downloaded counts non-folder children with no pending download. Example: 5
            // children of which 2 are folders and 3 are downloaded files gives "3/5"; each bind
            // runs both count queries.
            if (Hawk.get("FILTER_FolderCount", false)) {//過濾器有設定選取顯資料夾內檔案數量
                if (viewHolder.timeText != null) {
                    final int totalCount = (int) fileDao.queryBuilder().where(Table_FileDao.Properties.Parent_id.eq(item.getId())).count();
                    final int downloadedCount = (int) fileDao.queryBuilder().where(Table_FileDao.Properties.Parent_id.eq(item.getId())).where(Table_FileDao.Properties.File_needDownload.eq(false), Table_FileDao.Properties.Type.notEq("folder")).count();
                    viewHolder.timeText.setVisibility(View.VISIBLE);
                    viewHolder.timeText.setText(downloadedCount + "/" + totalCount);
                }
            } else {//過濾器沒選取顯資料夾內檔案數量
                if (viewHolder.timeText != null)
                    viewHolder.timeText.setVisibility(View.INVISIBLE);
            }

            viewHolder.download.setVisibility(View.GONE);

            // For folders a changed thumbnail URL is accepted at once: the cached thumbnail path
            // is cleared and the baseline moved, in memory only, so folders do not reach the
            // refresh state below.
            if (!TextUtils.equals(item.getOld_thumbnail_url(), item.getThumbnail_url())) {
                item.setThumbnail_path(null);
                item.setOld_thumbnail_url(item.getThumbnail_url());
            }
        }
        //檔案非資料夾
        else {
            if (viewHolder.timeText != null)
                viewHolder.timeText.setVisibility(View.GONE);
            // The download button shows only for files still needing download; binds for
            // downloaded files hide it completely.
            if (item.getFile_needDownload()) {
                if (viewHolder.download != null) {
                    viewHolder.download.setVisibility(View.VISIBLE);
                    viewHolder.download.setTag(viewHolder);
                    viewHolder.download.setSelected(false);
                }
            } else {
                if (viewHolder.download != null)
                    viewHolder.download.setVisibility(View.GONE);
            }
        }
        //檢查項目是否已需要被刪除
        if (!item.getIsAlive()) {
            // State is chosen in priority order: not alive (3, prohibition icon), thumbnail
            // changed on a downloaded file (2, refresh icon), in url_progressMap (1, pause icon
            // with progress), in unzip_progressMap (4, pause icon with bar), otherwise no state
            // button. The maps are shared statics on ArchiveActivity, so the state survives
            // scrolling and recycling.
            viewHolder.stateCode = 3;
            if (viewHolder.state != null) {
                if (viewHolder.line != null) {
                    viewHolder.line.setVisibility(View.INVISIBLE);
                }
                viewHolder.state.setVisibility(View.VISIBLE);
                viewHolder.state.setImageResource(R.drawable.archive_btn_prohibition);
                viewHolder.progress.setVisibility(View.INVISIBLE);
            }
        } else {
            boolean needButton = false;
            //該項目的縮圖網址是否已更新
            if (item.getOld_thumbnail_url() != null && item.getThumbnail_url() != null && !item.getOld_thumbnail_url().equals(item.getThumbnail_url()) && !item.getFile_needDownload()) {
                needButton = true;
                viewHolder.stateCode = 2;
                if (viewHolder.state != null) {
                    if (viewHolder.line != null) {
                        viewHolder.line.setVisibility(View.INVISIBLE);
                    }
                    viewHolder.state.setVisibility(View.VISIBLE);
                    viewHolder.state.setImageResource(R.drawable.archive_btn_refresh);
                    viewHolder.progress.setVisibility(View.INVISIBLE);
                }
            } else {
                //單一檔案還未下載完
                if (ArchiveActivity.url_progressMap != null && item.getFile_url() != null && ArchiveActivity.url_progressMap.containsKey(item.getFile_id())) {
                    needButton = true;
                    viewHolder.stateCode = 1;
                    if (viewHolder.state != null) {
                        viewHolder.state.setVisibility(View.VISIBLE);
                        viewHolder.state.setImageResource(R.drawable.archive_btn_pause);
                    }
                    if (viewHolder.line != null) {
                        viewHolder.line.setVisibility(View.INVISIBLE);
                    }
                    viewHolder.download.setSelected(true);
                    viewHolder.download.setVisibility(View.INVISIBLE);
                    viewHolder.progress.setVisibility(View.VISIBLE);
                    // Progress comes from the map's current size, not from the row. Example: 30 MB
                    // of 120 MB gives (int)(0.25 * 100) = 25. With a size of 0 the double division
                    // yields NaN or infinity, which the int cast turns into 0 or
                    // Integer.MAX_VALUE.
                    viewHolder.progress.setProgress((int) ((double) ArchiveActivity.url_progressMap.get(item.getFile_id()).getCurrentSize() / item.getSize() * 100));
                }
                //該項目正在被解壓縮
                else if (ArchiveActivity.unzip_progressMap != null && ArchiveActivity.unzip_progressMap.containsKey(item.getFile_id())) {
                    needButton = true;
                    viewHolder.stateCode = 4;
                    if (viewHolder.state != null) {
                        viewHolder.state.setVisibility(View.VISIBLE);
                        viewHolder.state.setImageResource(R.drawable.archive_btn_pause);
                    }
                    viewHolder.download.setSelected(true);
                    viewHolder.download.setVisibility(View.INVISIBLE);
                    viewHolder.progress.setVisibility(View.VISIBLE);
                } else {
                    viewHolder.progress.setVisibility(View.INVISIBLE);
                    if (viewHolder.state != null) {
                        viewHolder.state.setVisibility(View.INVISIBLE);
                    }
                }
            }
            // needButton is true only for states 1, 2 and 4; every other case hides the state
            // button.
            if (viewHolder.state != null && !needButton) {
                viewHolder.state.setVisibility(View.INVISIBLE);
            }
        }

        // Listeners find the holder through these tags, so they are refreshed on every bind;
        // tablefile is assigned last, and the click handlers read it.
        if (viewHolder.state != null)
            viewHolder.state.setTag(viewHolder);

        viewHolder.download.setTag(viewHolder);
        viewHolder.progress.setTag(viewHolder);
        viewHolder.tablefile = item;


        // List-mode fields exist only when currentMode was true at holder creation; the
        // description falls back to the name when empty.
        if (currentMode) {
            if (item.getDescription().equals(""))
                viewHolder.descript.setText(item.getName());
            else
                viewHolder.descript.setText(item.getDescription());
            viewHolder.date.setText(item.getOld_date());
            if (item.getType().equals("folder")) {
                viewHolder.fileSize.setText("");
            } else {
                // Bytes to megabytes with two decimals: 5,242,880 bytes prints "5.00mb" and
                // 1,572,864 prints "1.50mb".
                viewHolder.fileSize.setText(String.format(Locale.getDefault(), "%.02fmb", (float) (item.getSize() / Math.pow(1024, 2))));
            }
        }

        if (viewHolder.thumbnail != null) {
            viewHolder.thumbnail.setEnabled(true);
            // Same decode options as the update dialog; Glide loads the row's thumbnail URL into
            // the view.
            BaseRequestOptions options = new RequestOptions()
                    .format(DecodeFormat.PREFER_ARGB_8888)
                    .optionalFitCenter();
            Glide.with(activity.getApplicationContext()).load(fileList.get(position).getThumbnail_url()).apply(options).transition(DrawableTransitionOptions.withCrossFade()).into(viewHolder.thumbnail);
        }

        // Folders show a folder icon only in list mode and hide the badge in the grid. Books and
        // zips share the book icon. Everything else maps by extension to word, spreadsheet, slide,
        // pdf, video or image icons, with a generic office icon for anything unlisted.
        if (isTypeThumbnail) {
            if (viewHolder.tablefile.getType().equals("folder")) {
                if (currentMode) {
                    viewHolder.typeThumbnail.setVisibility(View.VISIBLE);
                    viewHolder.typeThumbnail.setView(R.drawable.archive_folder2, "folder_count");
                } else
                    viewHolder.typeThumbnail.setVisibility(View.INVISIBLE);
            } else if (viewHolder.tablefile.getType().equals("book") || viewHolder.tablefile.getFile_extension().equals("zip")) {
                // A zip is matched by extension and a book by type, so a book-type file with any
                // extension gets the book icon.
                viewHolder.typeThumbnail.setVisibility(View.VISIBLE);
                viewHolder.typeThumbnail.setView(R.drawable.archive_book, "book");

            } else {
                viewHolder.typeThumbnail.setVisibility(View.VISIBLE);
                switch (viewHolder.tablefile.getFile_extension()) {
                    case "docx":
                    case "doc":
                    case "docm":
                    case "dot":
                    case "dotx":
                    case "dotm": {
                        viewHolder.typeThumbnail.setView(R.drawable.iv_word, "word");
                    }
                    break;
                    case "xlsb":
                    case "xls":
                    case "xlsm":
                    case "xlsx":
                    case "xlt":
                    case "xltx":
                    case "xltm":
                    case "xlam": {
                        viewHolder.typeThumbnail.setView(R.drawable.archive_execl, "execl");
                    }
                    break;
                    case "ppa":
                    case "ppam":
                    case "pps":
                    case "ppsm":
                    case "ppsx":
                    case "ppt":
                    case "pptm":
                    case "pptx":
                    case "pot":
                    case "potm":
                    case "potx": {
                        viewHolder.typeThumbnail.setView(R.drawable.archive_ppt, "ppt");
                    }
                    break;
                    case "pdf": {
                        viewHolder.typeThumbnail.setView(R.drawable.archive_pdf, "pdf");
                    }
                    break;
                    case "wmv":
                    case "avi":
                    case "mpg":
                    case "mp4":
                    case "mpeg": {
                        viewHolder.typeThumbnail.setView(R.drawable.archive_video, "video");
                    }
                    break;
                    case "jpg":
                    case "png":
                    case "jpeg": {
                        viewHolder.typeThumbnail.setView(R.drawable.archive_image, "image");
                    }
                    break;
                    default: {
                        viewHolder.typeThumbnail.setView(R.drawable.archive_word, "office");
                    }
                    break;
                }
            }
        }

    }

    //建立viewHolder
    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        //設定view
        final View view = LayoutInflater.from(viewGroup.getContext()).inflate(i == 0 ? grid_res_layout : list_res_layout, viewGroup, false);
        // The ViewHolder constructor attaches listeners and sizes the views, reading currentMode
        // and the screen metrics at this moment.
        final ViewHolder viewHolder = new ViewHolder(viewGroup, view);
        //設定tag 方便輸出
        view.setTag(viewHolder);
        return viewHolder;
    }

    /**
     * Asked to reload the listing for a parent id: a folder's own id when it is opened, or a
     * deleted item's parent id.
     */
    public interface OnRefreshFileListener {
        void onRefreshFile(long parent_id);
    }

    //基本客製化viewHolder
    public class ViewHolder extends RecyclerView.ViewHolder {
        public ViewGroup viewGroup;
        public CardView cardView;
        public ImageView thumbnail;
        public TextView name;
        public ImageView update;
        public ImageView like;
        public ImageView clear;
        public TextView timeText;
        public TextView descript;
        public TextView date;
        public ImageViewScale typeThumbnail;
        public NumberProgressBar progress;
        public ImageView download;
        public ImageView state;
        public TextView fileSize;
        /**
         * The row currently bound; set at the end of each bind's state handling and read by every
         * click handler.
         */
        public Table_File tablefile;

        /**
         * Optional divider; layouts without it leave it null, and the grid thumbnail is then
         * placed above the name instead.
         */
        public View line;

        /**
         * Set when a download starts from this holder's button; pause calls stopDownload on it.
         */
        public FileDownloadRunnable downloadRunnable;
        /**
         * Stays 0 until a bind or a download start sets a state.
         */
        int stateCode = 0;

        /**
         * Looks up the views, attaches the adapter's shared listeners and sets sizes. As an inner
         * class it reads the adapter's currentMode, column counts and isPad at construction, and
         * it writes the adapter's viewWidth and viewHeight.
         */
        ViewHolder(ViewGroup viewGroup, View view) {
            super(view);
            this.viewGroup = viewGroup;

            cardView = view.findViewById(R.id.ArchiveItem_card);
            thumbnail = view.findViewById(R.id.thumbnail);
            name = view.findViewById(R.id.ArchiveItem_name);
            download = view.findViewById(R.id.ArchiveItem_download);
            state = view.findViewById(R.id.ArchiveItem_state);
            progress = view.findViewById(R.id.ArchiveItem_progress_download);
            timeText = view.findViewById(R.id.ArchiveItem_time);
            typeThumbnail = view.findViewById(R.id.ArchiveItem_typeThumbnail);

            line = view.findViewById(R.id.line);

            // descript, date and fileSize are looked up only in list mode and stay null in grid
            // mode; onBindViewHolder touches them only when currentMode is true.
            if (currentMode) {
                descript = view.findViewById(R.id.ArchiveItem_description);
                date = view.findViewById(R.id.ArchiveItem_date);
                date.setVisibility(View.INVISIBLE);
                fileSize = view.findViewById(R.id.ArchiveItem_size);
            }

            RelativeLayout.LayoutParams layoutParams;
            int size;

            // Card, download and state buttons share the same handlers. The card's tag is set once
            // here, while the other two get theirs on each bind. cardView, download and state are
            // used without null checks, so every layout must contain them.
            cardView.setOnClickListener(onEnterClick);
            cardView.setOnLongClickListener(onLongClickListener);
            cardView.setTag(this);
            download.setOnClickListener(onDownloadClick);
            download.setOnLongClickListener(onLongClickListener);
            state.setOnClickListener(onStateClick);
            state.setOnLongClickListener(onLongClickListener);

            DisplayMetrics metrics = new DisplayMetrics();
            // getDefaultDisplay().getMetrics gives the display size in the current orientation, so
            // sizes follow rotation when holders are recreated.
            activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
            viewWidth = metrics.widthPixels;
            viewHeight = metrics.heightPixels;


            // List rows span the width with a fixed height taken from the values passed to
            // UtilTool.getDP. Row height, square thumbnail side and download button side are 200,
            // 160 and 40 on a pad, and 120, 100 and 30 on a phone.
            if (currentMode) {
                int horizontalSize = viewWidth / listColCount;
                int layoutHeight, layoutWidth, btnSize;
                if (StaticMethodPack.isPad(activity)) {
                    layoutHeight = UtilTool.getDP(activity, 200);
                    layoutWidth = UtilTool.getDP(activity, 160);
                    btnSize = UtilTool.getDP(activity, 40);
                } else {
                    layoutHeight = UtilTool.getDP(activity, 120);
                    layoutWidth = UtilTool.getDP(activity, 100);
                    btnSize = UtilTool.getDP(activity, 30);
                }
                layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        layoutHeight);
                layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
                cardView.setLayoutParams(layoutParams);
                if (isPad)
                    cardView.setPadding(UtilTool.getDP(activity, 20), UtilTool.getDP(activity, 10),
                            UtilTool.getDP(activity, 20), UtilTool.getDP(activity, 10));
                if (thumbnail != null) {
                    layoutParams = new RelativeLayout.LayoutParams(layoutWidth, layoutWidth);
                    layoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
                    thumbnail.setLayoutParams(layoutParams);
                }
                if (download != null) {
                    layoutParams = new RelativeLayout.LayoutParams(btnSize, btnSize);
                    layoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
                    layoutParams.addRule(RelativeLayout.ALIGN_PARENT_END);
                    layoutParams.rightMargin = UtilTool.getDP(activity, 8);
                    download.setLayoutParams(layoutParams);
                }
                if (date != null) {
                    layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT);
                    layoutParams.bottomMargin = UtilTool.getDP(activity, 8);
                    date.setLayoutParams(layoutParams);
                }
                name.setTextSize(isPad ? 18 : 16);
                date.setTextSize(isPad ? 16 : 12);
                fileSize.setTextSize(isPad ? 16 : 12);
                descript.setTextSize(isPad ? 16 : 12);
                typeThumbnail.setPadding(2);
            } else {
                // Grid cells are viewWidth / gridColCount wide and 10% taller than wide. Example:
                // 1080 px and 3 columns give a 360 x 396 cell, a 244 px thumbnail (360 * 0.68,
                // truncated) and a 72 x 36 time badge (1080 / 15, 1080 / 30).
                int verticalSize = viewWidth / gridColCount;
                int timeWidth = viewWidth / 15;
                int timeHeight = viewWidth / 30;
                int btnSize = 0;
                int btnPadding = 0;
                // Button size and state-button padding depend on orientation, device kind and
                // column count. Pad landscape with 4 columns: 360 / 4 / 2 * 3 = 135 px padding;
                // pad portrait with 2: 360 / 2 / 3 * 2 = 120. Phone portrait with 2 also gives
                // 120, with a button of viewHeight / 26, e.g. 1920 / 26 = 73. Pad counts other
                // than the listed ones leave both values at 0.
                if (activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {//横屏
                    if (StaticMethodPack.isPad(activity)) {
                        if (pad_horizontal_count == 4) {
                            btnSize = UtilTool.getDP(activity, 26);
                            btnPadding = (verticalSize / pad_horizontal_count / 2) * 3;
                        } else if (pad_horizontal_count == 3) {
                            btnSize = UtilTool.getDP(activity, 34);
                            btnPadding = verticalSize / pad_horizontal_count;
                        }
                    } else {
                        btnSize = viewWidth / 26;
                        btnPadding = verticalSize / phone_horizontal_count;
                    }
                } else {//竪屏
                    if (StaticMethodPack.isPad(activity)) {
                        if (pad_vertical_count == 3) {
                            btnSize = UtilTool.getDP(activity, 26);
                            btnPadding = verticalSize / pad_vertical_count;
                        } else if (pad_vertical_count == 2) {
                            btnSize = UtilTool.getDP(activity, 34);
                            btnPadding = verticalSize / pad_vertical_count / 3;
                            btnPadding *= 2;
                        }
                    } else {
                        btnSize = viewHeight / 26;
                        btnPadding = verticalSize / phone_vertical_count / 3;
                        btnPadding *= 2;
                    }
                }

                name.setTextSize(isPad ? 16 : 12);
                size = (int) (verticalSize * 0.68f);

                layoutParams = new RelativeLayout.LayoutParams(verticalSize,
                        (int) (verticalSize + verticalSize * 0.1f));
                layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
                layoutParams.setMargins(ruler.getW(1), ruler.getW(1), ruler.getW(1), ruler.getW(1));
                cardView.setLayoutParams(layoutParams);
                layoutParams = new RelativeLayout.LayoutParams(size, size);
                // The thumbnail sits above the divider when the layout has one, otherwise above
                // the name.
                layoutParams.addRule(RelativeLayout.ABOVE, line == null ? name.getId() : line.getId());
                if (thumbnail != null) {
                    layoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
                    layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
                    thumbnail.setLayoutParams(layoutParams);
                }
                if (download != null) {
                    layoutParams = new RelativeLayout.LayoutParams(btnSize, btnSize);
                    layoutParams.addRule(RelativeLayout.ALIGN_PARENT_END);
                    layoutParams.setMargins(0, (int) activity.getResources().getDimension(R.dimen.MS_1DP_LW),
                            (int) activity.getResources().getDimension(R.dimen.MS_1DP_LW), 0);
                    download.setLayoutParams(layoutParams);
                }
                if (typeThumbnail != null) {
                    layoutParams = new RelativeLayout.LayoutParams(btnSize, btnSize);
                    layoutParams.setMargins((int) activity.getResources().getDimension(R.dimen.MS_1DP_LW),
                            (int) activity.getResources().getDimension(R.dimen.MS_1DP_LW), 0, 0);
                    typeThumbnail.setLayoutParams(layoutParams);
                    typeThumbnail.setPadding(3);
                }
                if (timeText != null) {
                    layoutParams = new RelativeLayout.LayoutParams(timeWidth, timeHeight);
                    layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                    layoutParams.setMargins(0, (int) activity.getResources().getDimension(R.dimen.MS_1DP_LW),
                            (int) activity.getResources().getDimension(R.dimen.MS_1DP_LW),
                            (int) activity.getResources().getDimension(R.dimen.MS_1DP_LW));
                    timeText.setLayoutParams(layoutParams);
                    timeText.setGravity(Gravity.CENTER);
                    if (isPad)
                        timeText.setTextSize(18);
                }
                state.setPadding(btnPadding, btnPadding, btnPadding, btnPadding);
            }
        }
    }
}
