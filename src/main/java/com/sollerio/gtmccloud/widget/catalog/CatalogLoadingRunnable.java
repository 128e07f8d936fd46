/*
 * Loads the page image list for one stored archive record, unzipping the archive once and caching
 * the result in the database. run() starts an AsyncTask whose background step looks up the first
 * file row matching fileId that no longer needs downloading. A non-empty cached JSON list is
 * reused as is; otherwise initDataInBackground unzips and sorts the pages, updatePath rewrites
 * info/info.json, and the row is saved with the new list. unzipImage sets unzipDir and
 * initDataInBackground reads tableFile, so both must run after the row is loaded and in that
 * order, and progress and completion go out as ArchiveUnZipEvent posts on the default EventBus.
 */
package com.sollerio.gtmccloud.widget.catalog;

import android.app.Activity;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.google.gson.Gson;
import com.sollerio.gtmccloud.Database.DBManager;
import com.sollerio.gtmccloud.Database.Table_File;
import com.sollerio.gtmccloud.Database.Table_FileDao;
import com.sollerio.gtmccloud.R;
import com.sollerio.gtmccloud.event.ArchiveUnZipEvent;
import com.sollerio.gtmccloud.widget.catalog.DataObject.FilePathList;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Enumeration;
import java.util.List;
import java.util.Random;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.greendao.AbstractDao;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CatalogLoadingRunnable implements Runnable {
    /**
     * Event codes carried by ArchiveUnZipEvent: Unzip_Process for each entry read, and Unzip_End
     * once the sorted list is ready.
     */
    public final static int Unzip_Process = 301;
    public final static int Unzip_End = 302;
    /**
     * Entry count of the archive being read, set by unzipImage and used as the progress
     * denominator.
     */
    private int total_size = 0;
    /**
     * Row loaded in doInBackground; initDataInBackground reads its name, so it must be set before
     * that call.
     */
    Table_File tableFile;
    /**
     * Output folder for the archive, set by unzipImage and read afterwards by updatePath; it is
     * null until an unzip has run.
     */
    String unzipDir;
    private int bigW;
    private int bigH;
    private int mInSampleSize = 1;
    private Activity activity;
    private String id;
    private String fileId;

    /**
     * id is parsed with Long.parseLong on every event post, so a non-numeric id ends the load as
     * an error.
     */
    public CatalogLoadingRunnable(Activity activity, String id, String fileId) {
        this.activity = activity;
        this.id = id;
        this.fileId = fileId;

    }

    /**
     * Shows a toast, so it must run on the UI thread, as it does from onPostExecute.
     */
    private void error(){
        Toast.makeText(activity, R.string.Message_Something_Error, Toast.LENGTH_SHORT).show();
    }

    /**
     * Extracts the archive into a folder next to it and returns the absolute paths of its
     * root-level jpg and png pages, in archive order.
     */
    private ArrayList<String> unzipImage(String path) {

        File archiveFile = new File(path);
        // Drops the extension to name the folder, so /sdcard/docs/book.zip gives
        // /sdcard/docs/book; the path needs a dot after its last slash, or substring throws before
        // the try is reached.
        unzipDir = path.substring(0, path.lastIndexOf("/")) + "/" + path.substring(path.lastIndexOf("/") + 1, path.lastIndexOf("."));

        ArrayList<String> dataPath = new ArrayList<String>();

        try (ZipFile zipFile = new ZipFile(archiveFile)) {

            // info/ receives the flattened nested entries and info.json.
            new File(unzipDir).mkdirs();
            new File(unzipDir + "/info").mkdirs();

            total_size = zipFile.size();
            int i = 0;
            for (Enumeration<? extends ZipEntry> entries = zipFile.entries(); entries.hasMoreElements(); ) {
                i = i + 1;
                // Progress is entries read over twice the total, so unzipping fills only the first
                // half: with 10 entries the 5th posts 0.25 and the last posts 0.5.
                EventBus.getDefault().post(new ArchiveUnZipEvent(Long.parseLong(id), Unzip_Process, (float) i / ((float) total_size * 2), archiveFile.getName()));
                ZipEntry entry = entries.nextElement();

                // Skips hidden root-level entries and macOS metadata.
                if (!entry.getName().substring(0, 1).equals(".") && !entry.getName().contains("__MACOSX") && !entry.getName().contains(".DS_Store")) {
                    // Backslash separators are turned into slashes so the slash checks below work.
                    String strFileName = entry.getName().replace('\\', '/');
                    if (!entry.isDirectory()) {
                        // unzip the file
                        File tmpFile = null;
                        // Nested entries are flattened into info/ by their last name segment, so
                        // pages/p1.jpg lands at info/p1.jpg; two nested files with the same name
                        // map to one target and the second is skipped by the exists check.
                        if (strFileName.contains("/") && !strFileName.equals("info/info.json"))
                            tmpFile = new File(unzipDir, "info/" + strFileName.substring(strFileName.lastIndexOf("/")));
                        else
                            tmpFile = new File(unzipDir, strFileName);
                        Log.e("path", "" + tmpFile.getAbsolutePath());
                        // Existing files are skipped without being rewritten, but they are still
                        // added to the returned list, so a second run over the same archive
                        // returns every page.
                        String file_path_ext = tmpFile.getAbsolutePath().substring(tmpFile.getAbsolutePath().lastIndexOf(".") + 1);
                        // Only jpg and png files outside info/ count as pages, whatever the case
                        // of the extension.
                        if ((file_path_ext.equalsIgnoreCase("jpg") || file_path_ext.equalsIgnoreCase("png")) && (!tmpFile.getAbsolutePath().contains("/info/"))) {
                            Log.e("path", "" + tmpFile.getAbsolutePath());
                            // Because every nested entry was moved into info/, only images at the
                            // archive root become pages.
                            dataPath.add(tmpFile.getAbsolutePath());
                        }
                        if (tmpFile.exists())
                            continue;

                        // Copies in 4096-byte chunks; try-with-resources closes both streams even
                        // when a read fails, and the failure then reaches the outer catch.
                        try (BufferedInputStream is = new BufferedInputStream(zipFile.getInputStream(entry));
                             BufferedOutputStream dest = new BufferedOutputStream(new FileOutputStream(tmpFile), 4096)) {
                            int count;
                            byte data[] = new byte[4096];

                            while ((count = is.read(data, 0, 4096)) != -1) {
                                dest.write(data, 0, count);
                            }

                            dest.flush();
                        }
                    }
                }
            }

        } catch (Exception e) {
            Log.e("ERROR: ", "" + e.getMessage());
            // A failed unzip has no pages, so no partial list is stored as the catalog.
            dataPath.clear();
        }
        return dataPath;
    }

    /**
     * Rewrites info/info.json so its urls point into this archive's unzip folder, and needs
     * unzipDir from unzipImage. Each item of the object array gets a url built from the current
     * time in ms and a random number below 100000, so time 1000 and random 42 give info/100042.
     * Each file_array entry that already has a url is pointed at info/ plus its path value. A
     * missing file or a JSON parse error leaves the file unchanged, and write failures are
     * ignored.
     */
    private void updatePath() {
        String str = JSONParser.readFileString(unzipDir + "/info/info.json");
        if (str != null) {
            JSONArray jsonArray;
            JSONObject obj;
            try {
                obj = new JSONObject(str);
                jsonArray = obj.getJSONArray("object");
                for (int i = 0; i < jsonArray.length(); i++) {
                    String filename = System.currentTimeMillis() + "" + new Random().nextInt(100000);
                    final JSONObject jsonObj = jsonArray.getJSONObject(i);
                    jsonObj.put("url", unzipDir + "/info/" + filename);
                    try {
                        // An item without file_array keeps only its new url.
                        JSONArray fileArr = jsonObj.getJSONArray("file_array");
                        for (int j = 0; j < fileArr.length(); j++) {
                            JSONObject objFileArr = fileArr.getJSONObject(j);
                            if (objFileArr.has("url")) {
                                objFileArr.put("url", unzipDir + "/info/" + objFileArr.getString("path"));
                            }
                        }
                    } catch (Exception e) {

                    }
                }

                // The file is written back once, after every item is updated, replacing its whole
                // content.
                try {
                    final File infoFile = new File(unzipDir + "/info/info.json");
                    final BufferedWriter writer = new BufferedWriter(new FileWriter(infoFile));
                    writer.write(obj.toString());
                    writer.close();
                } catch (final Exception e) {

                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Sorting is lexicographic and ignores case, so p10.jpg comes before p2.jpg. Unzip_End is
     * posted even when a failed unzip returned an empty list.
     */
    public ArrayList<String> initDataInBackground(String mCurZipFile) {

        ArrayList<String> dataPath = unzipImage(mCurZipFile);

        //require sorting the file path
        Collections.sort(dataPath, new Comparator<String>() {
            @Override
            public int compare(String s1, String s2) {
                return s1.compareToIgnoreCase(s2);
            }
        });

        // Reads tableFile, so doInBackground must have set it first.
        EventBus.getDefault().post(new ArchiveUnZipEvent(Long.parseLong(id), Unzip_End, 0, tableFile.getName()));

        return dataPath;
    }

    @Override
    public void run() {


        // filePaths is filled in the background and read in onPostExecute on the UI thread;
        // AsyncTask orders the two steps, so no extra locking is used.
        new AsyncTask() {
            ArrayList filePaths = new ArrayList();

            @Override
            protected void onPreExecute() {
                super.onPreExecute();

            }

            @Override
            protected Object doInBackground(Object[] params) {
                AbstractDao<Table_File, Long> imageDao = DBManager.getInstance(activity.getApplicationContext()).getFileDao();
                // Only rows whose download has finished are loaded, and only the first match is
                // used. No match leaves filePaths empty, so onPostExecute shows the error toast.
                List<Table_File> tableFiles = imageDao.queryBuilder().where(Table_FileDao.Properties.File_id.eq(fileId)).where(Table_FileDao.Properties.File_needDownload.eq(false)).list();
                if (tableFiles != null && tableFiles.size() > 0) {
                    try {
                        //reuse Path for loading
                        tableFile = tableFiles.get(0);
                        // A cached list from an earlier run skips the unzip entirely.
                        if (!TextUtils.isEmpty(tableFile.getUnzipFilesJsonString()))
                            filePaths.addAll(new Gson().fromJson(tableFile.getUnzipFilesJsonString(), FilePathList.class).filePathArrayList);

                        // An empty cached list also triggers the unzip, so an earlier failed
                        // attempt is retried on the next run.
                        if (filePaths.size() == 0 && !TextUtils.isEmpty(tableFile.getFile_path())) {
                            filePaths = initDataInBackground(tableFile.getFile_path());

                            tableFile.setUnzipFilesJsonString(new Gson().toJson(new FilePathList(filePaths)));
                            // Runs after initDataInBackground because unzipDir is only set there;
                            // the row update then stores the new list.
                            updatePath();
                            imageDao.update(tableFile);
                        }
                    } catch (Exception e) {

                        // Failures such as bad cached JSON are reported through runOnUiThread,
                        // because a toast cannot be shown from this background thread.
                        activity.runOnUiThread(() -> Toast.makeText(activity, activity.getResources().getText(R.string.Message_Something_Error), Toast.LENGTH_SHORT).show());
                    }
                }
                return null;
            }

            @Override
            protected void onPostExecute(Object o) {
                super.onPostExecute(o);

                // An empty list means no pages were found or loading failed.
                if (filePaths.size() == 0) {
                    error();
                }

            }
        }.execute();

    }
}
