package com.sollerio.gtmccloud.message.ui.fragment;

import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.OpenableColumns;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.sollerio.gtmccloud.message.adapter.FileViewPagerAdapter;
import com.sollerio.gtmccloud.message.api.Bean.GetListing.FilesItem;
import com.sollerio.gtmccloud.message.module.UploadserviceLib.UploadTask;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * The picked files of a new post (phone and pad composers): the picker, the picked paths and
 * their pager in delete mode.
 */
public final class PostFiles {

    private PostFiles() {
    }

    public static Intent pickIntent() {
        // Any type, only openable documents (so they can be read as streams), several at a time.
        return new Intent(Intent.ACTION_GET_CONTENT).setType("*/*")
                .addCategory(Intent.CATEGORY_OPENABLE)
                .putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
    }

    /**
     * The pager of the picked files; deleting a page removes that file from the post.
     */
    public static FileViewPagerAdapter adapter(Activity activity, List<FilesItem> files, ArrayList<String> pathArray, ViewPager viewPager) {
        FileViewPagerAdapter adapter = new FileViewPagerAdapter(activity, files, true);
        adapter.setDeleteView(true);
        adapter.setDeleteListener((position, url) -> {
            // Both lists are removed at the same position, which keeps them aligned.
            files.remove(position);
            pathArray.remove(position);
            adapter.notifyDataSetChanged();
            viewPager.setVisibility(files.isEmpty() ? View.GONE : View.VISIBLE);
        });
        // The pager is hidden while no file is picked.
        viewPager.setVisibility(files.isEmpty() ? View.GONE : View.VISIBLE);
        return adapter;
    }

    /**
     * Adds the picker's result (one or more files) to the post.
     */
    public static void add(Activity activity, Intent data, List<FilesItem> files, ArrayList<String> pathArray,
                           FileViewPagerAdapter adapter, ViewPager viewPager) {
        List<Uri> uris = new ArrayList<>();
        // Several picks arrive as ClipData; a single one may come only as getData(). If neither is
        // present, nothing is added.
        ClipData clip = data.getClipData();
        if (clip != null) {
            for (int i = 0; i < clip.getItemCount(); i++) uris.add(clip.getItemAt(i).getUri());
        } else if (data.getData() != null) {
            uris.add(data.getData());
        }
        for (Uri uri : uris) {
            String path = pathOf(activity, uri);
            // A file that can't be read is skipped; the rest of the pick is still added.
            if (path == null) continue;
            // A picked file is shown as an attachment whose address is its path.
            JsonObject item = new JsonObject();
            item.addProperty("public_url", path);
            item.addProperty("mime_type", UploadTask.mimeType(path));
            item.addProperty("original_name", new File(path).getName());
            files.add(new Gson().fromJson(item, FilesItem.class));
            pathArray.add(path);
        }
        // Notified once, after all the picks are added.
        adapter.notifyDataSetChanged();
        viewPager.setVisibility(files.isEmpty() ? View.GONE : View.VISIBLE);
    }

    // A file Uri is used as it is; a content Uri (documents, photos) is copied into the cache,
    // since the upload reads files.
    private static String pathOf(Activity activity, Uri uri) {
        if ("file".equals(uri.getScheme())) return uri.getPath();
        // The last path segment is the name if the query fails or gives no display name.
        String name = uri.getLastPathSegment();
        try (Cursor cursor = activity.getContentResolver().query(uri, new String[]{OpenableColumns.DISPLAY_NAME}, null, null, null)) {
            if (cursor != null && cursor.moveToFirst() && cursor.getString(0) != null) name = cursor.getString(0);
        } catch (RuntimeException ignored) {
        }
        // A new directory for each file, so two picks with the same name don't overwrite each
        // other.
        File dir = new File(activity.getCacheDir(), "message_post/" + System.nanoTime());
        dir.mkdirs();
        // Only the last part of the name is kept, so a name containing slashes still lands in dir.
        File file = new File(dir, new File(name).getName());
        try (InputStream in = activity.getContentResolver().openInputStream(uri);
             OutputStream out = new FileOutputStream(file)) {
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) > 0) out.write(buffer, 0, n);
            return file.getPath();
        } catch (IOException | RuntimeException e) {
            return null;
        }
    }
}
