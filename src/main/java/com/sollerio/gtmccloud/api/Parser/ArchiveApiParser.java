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
    private Table_FileDao fileDao;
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
        Property fileidId = Table_FileDao.Properties.File_id;
        boolean FileSame = false;
        List<Table_File> files = dao.queryBuilder().where(fileidId.eq(file.getFile_id())).list();

        // A single alive match other than the row itself is enough to keep the file on disk, so
        // the loop stops at the first one.
        for (Table_File tmpfile : files) {
            FileSame = tmpfile.getIsAlive() && !tmpfile.getId().equals(file.getId());
            if (FileSame)
                break;
        }
        //刪除原始檔
        if (!FileSame && file.getFile_path() != null) {
            File originFile = new File(file.getFile_path());
            if (originFile.exists()) {
                originFile.delete();
            }
        }
        dao.delete(file);
    }

    /**
     * Deletes a folder and, depth first, every child under it within this button. Children are
     * found by Parent_id equal to the folder's row id.
     */
    public void clearFolder(Table_File folder) {
        AbstractDao dao = DBManager.getInstance(context.getApplicationContext()).getFileDao();
        Property button_idDao = Table_FileDao.Properties.Button_id;
        Property parent_idDao = Table_FileDao.Properties.Parent_id;
        List<Table_File> files = dao.queryBuilder().where(button_idDao.eq(button_id), parent_idDao.eq(folder.getId())).list();

        for (Table_File file : files) {
            if (file.getType().equals("folder")) {
                clearFolder(file);
            } else {
                clearFile(file);
            }
        }
        dao.delete(folder);
    }

    @Override
    public void run() {
        try {
            // A missing user is sent to the server as "-1" rather than as the text "null".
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
                                     // The database sync runs off the main thread. Both the
                                     // listener and the refresh event are fired from that
                                     // background thread.
                                     new FilesTask(response).execute();
                                 } else {
                                     // A reply counts as successful only when it has a body and
                                     // the HTTP message is exactly "OK".
                                     if (onCallBackListener != null)
                                         onCallBackListener.onApiCallBack(false);
                                 }
                             }

                             @Override
                             public void onFailure(Call<ArchiveButtonBean> call, Throwable t) {
                                 Toasty.error(context, "api error", 2000).show();
                                 if (onCallBackListener != null)
                                     onCallBackListener.onApiCallBack(false);
                             }
                         }
            );
        } catch (Exception e) {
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
     * Brings the local rows for this button in line with the server list, using a mark-and-sweep
     * on IsAlive_temp.
     */
    private class FilesTask extends AsyncTask<ArchiveButtonBean, Integer, String> {
        private Response<ArchiveButtonBean> response;

        public FilesTask(Response<ArchiveButtonBean> response) {
            this.response = response;
        }

        @Override
        protected String doInBackground(ArchiveButtonBean... params) {
            List<ArchiveButtonItemBean> files_new = response.body().getArchive();


            //無任何加入的檔案/資料夾
            if (files_new == null || files_new.size() == 0) {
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
                List<Table_File> tmp_dbFiles = dao.queryBuilder().where(Table_FileDao.Properties.Button_id.eq(button_id)).list();

                List<Table_File> dbFiles = new ArrayList<Table_File>();

                // First, every existing row is unmarked and the change is saved. Any row the
                // server list does not mark again is swept afterwards.
                for (Table_File tmp_dbFile : tmp_dbFiles) {
                    tmp_dbFile.setIsAlive_temp(false);
                }
                dao.updateInTx(tmp_dbFiles);

                //若為舊有的資料/檔案，或是新增的檔案
                for (int i = 0; i < files_new.size(); i++) {
                    // Server ids are used directly as local primary keys, so load finds the row
                    // that earlier syncs created.
                    Long id_dao = (long) files_new.get(i).getId();

                    Table_File tmp_dbFile = (Table_File) dao.load(id_dao);
                    if (tmp_dbFile == null) {
                        tmp_dbFile = new Table_File();
                        tmp_dbFile.setId(id_dao);
                        tmp_dbFile.setButton_id(button_id);
                        tmp_dbFile.setIsAlive(true);
                        tmp_dbFile.setIsAlive_temp(true);
                        tmp_dbFile.setIsLike(false);
                        tmp_dbFile.setType(files_new.get(i).getType());
                        dao.insert(tmp_dbFile);
                    } else {
                        tmp_dbFile.setIsAlive(true);
                        tmp_dbFile.setIsAlive_temp(true);
                        // Files not downloaded take the new thumbnail URL as the old one, as there
                        // is nothing to update; downloaded files keep the old one, so that a change
                        // is detected.
                        if (tmp_dbFile.getFile_needDownload())
                            tmp_dbFile.setOld_thumbnail_url(files_new.get(i).getThumbnailPublicUrl());
                    }

                    tmp_dbFile.setName(files_new.get(i).getName());
                    if (files_new.get(i).getDescription() == null)
                        tmp_dbFile.setDescription("");
                    else
                        tmp_dbFile.setDescription(files_new.get(i).getDescription());
                    tmp_dbFile.setDate(files_new.get(i).getUpdatedAt());
                    tmp_dbFile.setParent_id(1L);

                    tmp_dbFile.setParent_id((long) files_new.get(i).getParentPathId());
                    tmp_dbFile.setOrder(files_new.get(i).getOrder());
                    tmp_dbFile.setShared(files_new.get(i).getShared());
                    tmp_dbFile.setThumbnail_url(files_new.get(i).getThumbnailPublicUrl());

                    //其他檔案類型
                    if (!tmp_dbFile.getType().equals("folder")) {
                        String tmp_file_url = files_new.get(i).getArchivePublicUrl();

                        // Download details are set only the first time a file is seen, while
                        // File_url is still null. Later syncs never change File_id, size or URL.
                        if (tmp_dbFile.getFile_url() == null) {
                            tmp_dbFile.setFile_id((long) files_new.get(i).getFileId());
                            tmp_dbFile.setFile_url(tmp_file_url);

                            tmp_dbFile.setCurrentSize(0);
                            tmp_dbFile.setSize(files_new.get(i).getSize());
                            tmp_dbFile.setMime_type(files_new.get(i).getMimeType());
                            // The extension is the text after the last dot. For "a/b.pdf" this
                            // gives "pdf". A URL with no dot gives index -1 + 1 = 0, so the whole
                            // URL is used.
                            tmp_dbFile.setFile_extension(tmp_file_url.substring(tmp_file_url.lastIndexOf(".") + 1));
                            tmp_dbFile.setFile_needDownload(true);
                        }
                    } else {
                        tmp_dbFile.setFile_extension("");
                    }
                    dbFiles.add(tmp_dbFile);
                }
                // Saves the marks and the refreshed fields in one transaction before the sweep.
                // The sweep then reads the in-memory tmp_dbFiles list.
                dao.updateInTx(dbFiles);

                //刪除檔案
                for (Table_File file : tmp_dbFiles) {
                    // Rows still unmarked were absent from the server list. Folders are removed
                    // recursively, and files only when they were downloaded.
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

            // Views are told to refresh after both branches, including when everything was
            // removed.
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
