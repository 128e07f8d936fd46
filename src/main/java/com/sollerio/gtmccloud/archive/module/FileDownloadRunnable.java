package com.sollerio.gtmccloud.archive.module;

import android.os.Handler;
import android.os.Message;

import androidx.appcompat.app.AppCompatActivity;

import com.sollerio.gtmccloud.Database.DBManager;
import com.sollerio.gtmccloud.Database.Table_File;
import com.sollerio.gtmccloud.Database.Table_FileDao;
import com.sollerio.gtmccloud.archive.ArchiveAdapter;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.List;
import java.util.Map;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Downloads an archive file into filesDir/archive/<file_id>.<extension>, resuming from the bytes
 * already saved (currentSize). Progress goes to the shared progress map and the row's bar; every
 * row with the file id gets the saved size, and at the end the local path and needDownload false.
 * The handler then gets DOWNLOAD_END (obj: the file) or DOWNLOAD_FAIL. Catalogs are unzipped when
 * they are opened, so the unzip map is not used here.
 */
public class FileDownloadRunnable implements Runnable {
    public static final int DOWNLOAD_END = 1;
    public static final int DOWNLOAD_FAIL = 2;
    /**
     * One client shared by every download, so all of them use its connection pool.
     */
    private static final OkHttpClient client = new OkHttpClient();

    private final AppCompatActivity activity;
    private final Handler handler;
    private final Table_File file;
    private final Map<Long, DownloadProgreesData> progressMap;
    private final ArchiveAdapter.ViewHolder holder;
    private final String url;
    /**
     * stopDownload runs on another thread; volatile lets the read loop see the change.
     */
    private volatile boolean isStop = false;

    public FileDownloadRunnable(AppCompatActivity activity, Handler handler, Table_File file, Map<Long, DownloadProgreesData> progressMap, Map<Long, ?> unzipMap, ArchiveAdapter.ViewHolder holder) {
        this.activity = activity;
        this.handler = handler;
        this.file = file;
        this.progressMap = progressMap;
        this.holder = holder;
        this.url = file.getFile_url();
    }

    public void stopDownload() {
        isStop = true;
    }

    public String getUrl() {
        return url;
    }

    @Override
    public void run() {
        File dir = new File(activity.getFilesDir(), "archive");
        dir.mkdirs();
        File target = new File(dir, file.getFile_id() + "." + file.getFile_extension());
        // Resumes from the smaller of the recorded size and the real file length. A record of 5000
        // with 3000 bytes on disk resumes at 3000, and a deleted file resumes at 0.
        long done = Math.min(file.getCurrentSize(), target.length());
        // With done 3000 this asks for "bytes=3000-", the rest of the file; with 0 it asks for all
        // of it.
        Request request = new Request.Builder().url(url).header("Range", "bytes=" + done + "-").build();
        try (Response response = client.newCall(request).execute()) {
            // Any non-2xx answer is handled as a failure in the catch below.
            if (!response.isSuccessful()) throw new IOException("HTTP " + response.code());
            // A server that ignores the range sends the whole file again.
            if (response.code() != 206) done = 0;
            InputStream in = response.body().byteStream();
            // Appends only when resuming; with done 0 the file is truncated and written from the
            // start.
            try (OutputStream out = new FileOutputStream(target, done > 0)) {
                byte[] buffer = new byte[8192];
                int len, shown = -1;
                // Stopping is checked before each read, so a stopped download leaves a partial
                // file behind.
                while (!isStop && (len = in.read(buffer)) != -1) {
                    out.write(buffer, 0, len);
                    done += len;
                    // Looked up per chunk and skipped when null, since the entry may be missing.
                    DownloadProgreesData data = progressMap.get(file.getFile_id());
                    if (data != null) data.setCurrentSize(done);
                    // 4096 bytes done of 8192 gives 50.
                    final int percent = (int) ((double) done / file.getSize() * 100);
                    // Posts only when the percent changes, so at most about 101 updates, not one
                    // per 8 KiB chunk.
                    if (percent != shown) {
                        shown = percent;
                        handler.post(() -> {
                            // Runs on the handler's thread. The holder may be recycled for another
                            // row, so the bar is set only when it still shows this file.
                            if (holder.tablefile != null && file.getFile_id().equals(holder.tablefile.getFile_id()))
                                holder.progress.setProgress(percent);
                        });
                    }
                }
            }
        } catch (IOException e) {
            // Keeps the bytes counted so far so a retry can resume; no path is set.
            save(done, null);
            progressMap.remove(file.getFile_id());
            handler.sendMessage(Message.obtain(handler, DOWNLOAD_FAIL, file));
            return;
        }
        // A stopped download saves only its size. A finished one also saves its path and
        // needDownload false.
        save(done, isStop ? null : target.getAbsolutePath());
        // A stopped download sends no message and keeps its progress entry.
        if (!isStop) {
            progressMap.remove(file.getFile_id());
            handler.sendMessage(Message.obtain(handler, DOWNLOAD_END, file));
        }
    }

    // Stores the saved size in every row of this file, and the path once the file is complete.
    private void save(long size, String path) {
        Table_FileDao fileDao = DBManager.getInstance(activity.getApplicationContext()).getFileDao();
        List<Table_File> files = fileDao.queryBuilder().where(Table_FileDao.Properties.File_id.eq(file.getFile_id())).list();
        for (Table_File f : files) {
            f.setCurrentSize(size);
            if (path != null) {
                f.setFile_path(path);
                f.setFile_needDownload(false);
            }
        }
        // All rows are written in one transaction.
        fileDao.updateInTx(files);
    }
}
