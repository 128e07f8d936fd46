/*
 * Brings the locally stored files and folders of one archive button in line with the server's
 * list. run() sends the request through Retrofit; an OK reply saves the button's browse mode in
 * Hawk and hands the response to FilesTask, which does the database work off the main thread.
 * FilesTask inserts or refreshes a row for each server item keyed by its server id, then removes
 * rows the server no longer lists through clearFolder and clearFile, which follow Parent_id links
 * and delete stored files from disk. When done it posts ArchiveRefreshViewEvent and reports true
 * to the listener, while a failed request reports false.
 */
package com.sollerio.gtmccloud.api.Parser;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.sollerio.gtmccloud.Database.DBManager;
import com.sollerio.gtmccloud.Database.Table_File;
import com.sollerio.gtmccloud.Database.Table_FileDao;
import com.sollerio.gtmccloud.GtmcApplication;
import com.sollerio.gtmccloud.api.Method.ArchiveButtonIDAPI;
import com.sollerio.gtmccloud.archive.model.ArchiveButtonBean;
import com.sollerio.gtmccloud.archive.model.ArchiveButtonItemBean;
import com.sollerio.gtmccloud.event.ArchiveRefreshViewEvent;
import com.sollerio.gtmccloud.widget.RRetrofit;
import com.sollerio.gtmccloud.widget.toast.Toasty;
import com.orhanobut.hawk.Hawk;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ArchiveApiParser implements Runnable {
    private Context context;
    private String userid;
    /**
     * Used by FilesTask only when the server returns no items; the other paths get the file DAO
     * from DBManager.
     */
    private Table_FileDao fileDao;
    /**
     * Limits every Button_id query here to this button's rows, and is also set on rows inserted
     * from the server list.
     */
    private long button_id;

    private OnCallBackListener onCallBackListener;

    public ArchiveApiParser(Context context, String userid, long buttonId, Table_FileDao fileDao) {
        super();
        this.context = context;
        this.userid = userid;
        this.button_id = buttonId;
        this.fileDao = fileDao;
    }

    /**
     * Removes one file row, and deletes the stored file on disk only when no other row with the
     * same File_id is still alive.
     */
    public void clearFile(Table_File file) {
        AbstractDao dao = DBManager.getInstance(context.getApplicationContext()).getFileDao();
        Property fileIdProperty = Table_FileDao.Properties.File_id;
        boolean isFileKept = false;
        // Matches by File_id across all buttons, so rows of other buttons that point at the same
        // file are counted too.
        List<Table_File> files = dao.queryBuilder().where(fileIdProperty.eq(file.getFile_id())).list();

        // A single alive match other than the row itself is enough to keep the file on disk, so
        // the loop stops at the first one.
        for (Table_File sameFile : files) {
            // Example: clearing row 3 while row 7 has the same File_id and is alive sets
            // isFileKept and keeps the disk file; if row 7 is dead, the loop ends with false and
            // the file is deleted.
            isFileKept = sameFile.getIsAlive() && !sameFile.getId().equals(file.getId());
            if (isFileKept)
                break;
        }
        //刪除原始檔
        if (!isFileKept && file.getFile_path() != null) {
            File storedFile = new File(file.getFile_path());
            if (storedFile.exists()) {
                storedFile.delete();
            }
        }
        // The row is deleted whether or not its disk file was kept.
        dao.delete(file);
    }

    public void clearFolder(Table_File folder) {
        AbstractDao dao = DBManager.getInstance(context.getApplicationContext()).getFileDao();
        Property buttonIdProperty = Table_FileDao.Properties.Button_id;
        Property parentIdProperty = Table_FileDao.Properties.Parent_id;
        // Only direct children within this button are fetched; each child folder is cleared first,
        // so the folder row itself is deleted after everything beneath it.
        List<Table_File> files = dao.queryBuilder().where(buttonIdProperty.eq(button_id), parentIdProperty.eq(folder.getId())).list();

        for (Table_File file : files) {
            if (file.getType().equals("folder")) {
                clearFolder(file);
            } else {
                // Unlike the sweep in FilesTask, children here go through clearFile without a
                // File_needDownload check.
                clearFile(file);
            }
        }
        dao.delete(folder);
    }

    @Override
    public void run() {
        try {
            // A missing user id is sent as "-1"; for example, button 5 with no user gives
            // "app/button/5?user_id=-1&firebase_token=" followed by the token.
            if (userid == null)
                userid = "-1";
            final String api = "app/button/" + button_id + "?user_id=" + userid + "&firebase_token=" + GtmcApplication.firebaseToken;
            Call<ArchiveButtonBean> call = RRetrofit.create(ArchiveButtonIDAPI.class).getAndroidInfo(api);
            call.enqueue(new Callback<ArchiveButtonBean>() {
                             @Override
                             public void onResponse(Call<ArchiveButtonBean> call, Response<ArchiveButtonBean> response) {
                                 //判斷是否成功
                                 if (response.body() != null && response.message().equals("OK")) {
                                     //保存當前button模式為系統預設模式
                                     Hawk.put("defaultMode", response.body().getBrowse());
                                     // Reached only for a non-null body whose HTTP status text is
                                     // "OK"; the task keeps the whole Response and is executed
                                     // with no arguments, so doInBackground reads the field, not
                                     // params.
                                     new FilesTask(response).execute();
                                 } else {
                                     if (onCallBackListener != null)
                                         onCallBackListener.onApiCallBack(false);
                                 }
                             }

                             @Override
                             public void onFailure(Call<ArchiveButtonBean> call, Throwable t) {
                                 // A failure also shows an error toast before the listener gets
                                 // false.
                                 Toasty.error(context, "api error", 2000).show();
                                 if (onCallBackListener != null)
                                     onCallBackListener.onApiCallBack(false);
                             }
                         }
            );
        } catch (Exception e) {
            // Only exceptions thrown while building or enqueuing the call land here; the callbacks
            // run later, outside this try.
            Log.e("e", e + "");
        }
    }

    public void setCallBackListener(OnCallBackListener callBackListener) {
        this.onCallBackListener = callBackListener;
    }

    public interface OnCallBackListener {
        void onApiCallBack(boolean isSuccess);
    }

    /**
     * Does the database sync on AsyncTask's background thread, so the listener's true result is
     * delivered from that thread, not the main thread.
     */
    private class FilesTask extends AsyncTask<ArchiveButtonBean, Integer, String> {
        private Response<ArchiveButtonBean> response;

        public FilesTask(Response<ArchiveButtonBean> response) {
            this.response = response;
        }

        @Override
        protected String doInBackground(ArchiveButtonBean... params) {
            List<ArchiveButtonItemBean> serverFiles = response.body().getArchive();


            //無任何加入的檔案/資料夾
            if (serverFiles == null || serverFiles.size() == 0) {
                // With no server items, every row of this button is marked dead and saved; folders
                // are then cleared recursively and files with File_needDownload set are removed,
                // while other file rows stay as dead rows.
                List<Table_File> files = fileDao.queryBuilder().where(Table_FileDao.Properties.Button_id.eq(button_id)).list();
                for (Table_File file : files) {
                    file.setIsAlive(false);
                    fileDao.update(file);

                    if (file.getType().equals("folder"))
                        clearFolder(file);
                    else if (file.getFile_needDownload())
                        clearFile(file);
                }
            } else {
                AbstractDao dao = DBManager.getInstance(context.getApplicationContext()).getFileDao();
                List<Table_File> storedFiles = dao.queryBuilder().where(Table_FileDao.Properties.Button_id.eq(button_id)).list();

                List<Table_File> dbFiles = new ArrayList<Table_File>();

                for (Table_File dbFile : storedFiles) {
                    // Mark phase: every row starts as unseen, and each server item sets its row's
                    // isAlive_temp back to true below, so rows still false afterwards are the ones
                    // the server dropped.
                    dbFile.setIsAlive_temp(false);
                }
                dao.updateInTx(storedFiles);

                //若為舊有的資料/檔案，或是新增的檔案
                for (int i = 0; i < serverFiles.size(); i++) {
                    Long serverId = (long) serverFiles.get(i).getId();

                    // The local primary key is the server item's id, so a known item is found by a
                    // direct load instead of a query.
                    Table_File dbFile = (Table_File) dao.load(serverId);
                    if (dbFile == null) {
                        dbFile = new Table_File();
                        dbFile.setId(serverId);
                        dbFile.setButton_id(button_id);
                        dbFile.setIsAlive(true);
                        dbFile.setIsAlive_temp(true);
                        dbFile.setIsLike(false);
                        dbFile.setType(serverFiles.get(i).getType());
                        // The new row is inserted with only its key and flags; the remaining
                        // fields set below reach the database through the later updateInTx.
                        dao.insert(dbFile);
                    } else {
                        dbFile.setIsAlive(true);
                        dbFile.setIsAlive_temp(true);
                        // Files not downloaded take the new thumbnail URL as the old one, as there
                        // is nothing to update; downloaded files keep the old one, so that a change
                        // is detected.
                        if (dbFile.getFile_needDownload())
                            dbFile.setOld_thumbnail_url(serverFiles.get(i).getThumbnailPublicUrl());
                    }

                    dbFile.setName(serverFiles.get(i).getName());
                    if (serverFiles.get(i).getDescription() == null)
                        dbFile.setDescription("");
                    else
                        dbFile.setDescription(serverFiles.get(i).getDescription());
                    dbFile.setDate(serverFiles.get(i).getUpdatedAt());
                    dbFile.setParent_id(1L);

                    // The server's parent path id becomes Parent_id, which is the link clearFolder
                    // follows to find a folder's children.
                    dbFile.setParent_id((long) serverFiles.get(i).getParentPathId());
                    dbFile.setOrder(serverFiles.get(i).getOrder());
                    dbFile.setShared(serverFiles.get(i).getShared());
                    dbFile.setThumbnail_url(serverFiles.get(i).getThumbnailPublicUrl());

                    //其他檔案類型
                    if (!dbFile.getType().equals("folder")) {
                        String fileUrl = serverFiles.get(i).getArchivePublicUrl();

                        // File id, URL, size, MIME type and extension are filled only the first
                        // time, while File_url is still null; later server changes to them are not
                        // copied onto an existing row.
                        if (dbFile.getFile_url() == null) {
                            dbFile.setFile_id((long) serverFiles.get(i).getFileId());
                            dbFile.setFile_url(fileUrl);

                            dbFile.setCurrentSize(0);
                            dbFile.setSize(serverFiles.get(i).getSize());
                            dbFile.setMime_type(serverFiles.get(i).getMimeType());
                            // The extension is the text after the last dot; for example,
                            // ".../docs/report.pdf" gives "pdf".
                            dbFile.setFile_extension(fileUrl.substring(fileUrl.lastIndexOf(".") + 1));
                            dbFile.setFile_needDownload(true);
                        }
                    } else {
                        // Folders get an empty extension, and the file fields above are left
                        // untouched.
                        dbFile.setFile_extension("");
                    }
                    dbFiles.add(dbFile);
                }
                // Saves the marks and the refreshed fields in one transaction before the sweep.
                // The sweep then reads the in-memory storedFiles list.
                dao.updateInTx(dbFiles);

                //刪除檔案
                for (Table_File file : storedFiles) {
                    // Sweep phase: a folder unseen on the server is removed with its whole
                    // subtree, while an unseen file is saved as dead and, if File_needDownload is
                    // set, deleted through clearFile; otherwise its row stays as a dead record.
                    if (!file.getIsAlive_temp()) {
                        //刪除資料夾
                        if (file.getType().equals("folder"))
                            clearFolder(file);
                        else {
                            //刪除檔案
                            file.setIsAlive(false);
                            dao.update(file);
                            if (file.getFile_needDownload())
                                clearFile(file);
                        }
                    }
                }
            }

            // Runs after both branches, so views are asked to refresh and the listener gets true
            // whether the server list was empty or not.
            EventBus.getDefault().post(new ArchiveRefreshViewEvent(""));
            if (onCallBackListener != null)
                onCallBackListener.onApiCallBack(true);

            return "";
        }

        @Override
        protected void onProgressUpdate(Integer... values) {
        }
    }
}
