/*
 * Takes a file id from the launching intent and starts the catalog unzip for it. It moves a
 * progress bar as unzip events for that id arrive. When the unzip ends, it checks the stored page
 * list, opens the reader screen if there are pages, and finishes.
 */
package com.sollerio.gtmccloud.activity;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.google.gson.Gson;
import com.sollerio.gtmccloud.Database.DBManager;
import com.sollerio.gtmccloud.Database.Table_File;
import com.sollerio.gtmccloud.Database.Table_FileDao;
import com.sollerio.gtmccloud.R;
import com.sollerio.gtmccloud.event.ArchiveUnZipEvent;
import com.sollerio.gtmccloud.widget.ActivityTag;
import com.sollerio.gtmccloud.widget.catalog.CatalogLoadingRunnable;
import com.sollerio.gtmccloud.widget.catalog.DataObject.FilePathList;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Unzips a downloaded catalog (extra "FileId") with its progress, then opens the reader on it.
 */
public class CatalogLoadingActivity extends BaseActivity {
    /**
     * Holds -1 when the intent carries no id, in which case the screen closes at once.
     */
    private long fileId;
    private ProgressBar progressBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_catalog_loading);
        progressBar = findViewById(R.id.progressBar);
        // A missing extra yields -1, which the check below treats as an error.
        fileId = getIntent().getLongExtra("FileId", -1);
        if (fileId == -1) {
            Toast.makeText(this, R.string.Message_Something_Error, Toast.LENGTH_SHORT).show();
            finish();
            return;
        }
        // run() is called directly, not on a new thread, so anything it does synchronously happens
        // on the UI thread here.
        new CatalogLoadingRunnable(this, String.valueOf(fileId), String.valueOf(fileId)).run();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventAsync(ArchiveUnZipEvent event) {
        // Unzip events for other files are dropped, so another file's unzip cannot move this bar
        // or open the reader.
        if (event.getFileId() != fileId) return;
        if (event.getState() == CatalogLoadingRunnable.Unzip_Process) {
            // Progress arrives as a fraction; for example, 0.42 becomes 42 on the bar, which the
            // end event sets to 100.
            progressBar.setProgress((int) (event.getProgress() * 100));
        } else if (event.getState() == CatalogLoadingRunnable.Unzip_End) {
            progressBar.setProgress(100);
            openReader();
        }
    }

    // The end event comes before the unzip task stores the page list. This task runs on the same
    // serial executor after it, so it reads the stored list.
    private void openReader() {
        new AsyncTask<Void, Void, Boolean>() {
            @Override
            protected Boolean doInBackground(Void... voids) {
                // Only the first row with this file id is read.
                List<Table_File> files = DBManager.getInstance(getApplicationContext()).getFileDao().queryBuilder()
                        .where(Table_FileDao.Properties.File_id.eq(fileId)).limit(1).list();
                if (files.isEmpty()) return false;
                String list = files.get(0).getUnzipFilesJsonString();
                // Returns true only when the stored JSON is non-empty and lists at least one path.
                // An empty string or an empty list gives false, so the reader is not opened.
                return !TextUtils.isEmpty(list) && !new Gson().fromJson(list, FilePathList.class).filePathArrayList.isEmpty();
            }

            @Override
            protected void onPostExecute(Boolean hasPages) {
                // The screen may have closed while the query ran; in that case nothing is started.
                if (isFinishing()) return;
                if (hasPages) {
                    try {
                        // The reader class is loaded by name, so if the class cannot be found the
                        // error is only logged.
                        Intent intent = new Intent(CatalogLoadingActivity.this, Class.forName(ActivityTag.CatalogReaderActivityName));
                        intent.putExtra("FileId", fileId);
                        startActivity(intent);
                    } catch (ClassNotFoundException e) {
                        e.printStackTrace();
                    }
                }
                // Finishes in every case, whether or not the reader opened.
                finish();
            }
        }.execute();
    }
}
